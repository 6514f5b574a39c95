package renverio.struts.form;

import javax.servlet.http.HttpServletRequest;

import renverio.struts.bean.TimeSettings;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

/**
 * Form bean for the time page. Setting, date, NTP server, timezone, DST and NTP setting pass
 * straight through to the TimeSettings. The date and time parts below are held on the form itself.
 */
public class timeForm extends ActionForm {

	private TimeSettings time;
	/**
	 * The int fields read 0 until set, so an unset date part shows as 0, not as missing.
	 */
	private int month;
	private int day;
	private int year;
	private String minute;
	private String hour;

	public timeForm() {
		super();
		time = new TimeSettings();
	}

	public TimeSettings getTime() {
		return this.time;
	}

	public void setTime(TimeSettings time) {
		this.time = time;
	}

	/**
	 * @return the setting
	 */
	public String getSetting() {
		// If setTime was given null, this and every other delegating accessor throws
		// NullPointerException.
		return time.getSetting();
	}

	/**
	 * @param setting
	 *            the setting to set
	 */
	public void setSetting(String setting) {
		time.setSetting(setting);
	}

	/**
	 * @return the mDate
	 */
	public String getMDate() {
		return time.getMDate();
	}

	/**
	 * @param mDate
	 *            the mDate to set
	 */
	public void setMDate(String mDate) {
		time.setMDate(mDate);
	}

	/**
	 * @return the ntpServer
	 */
	public String getNtpServer() {
		return time.getNtpServer();
	}

	/**
	 * @param ntpServer
	 *            the ntpServer to set
	 */
	public void setNtpServer(String ntpServer) {
		time.setNtpServer(ntpServer);
	}

	/**
	 * @return the timezone
	 */
	public String getTimezone() {
		return time.getTimezone();
	}

	/**
	 * @param timezone
	 *            the timezone to set
	 */
	public void setTimezone(String timezone) {
		time.setTimezone(timezone);
	}

	/**
	 * @return the dst
	 */
	public String getDst() {
		return time.getDst();
	}

	/**
	 * @param dst
	 *            the dst to set
	 */
	public void setDst(String dst) {
		time.setDst(dst);
	}

	/**
	 * Only the TimeSettings is replaced here. Month, day, year, hour and minute are fields of the
	 * form and keep whatever the last request set.
	 */
	public void reset(ActionMapping mapping, HttpServletRequest request) {
		time = new TimeSettings();
	}

	/**
	 * @return the month
	 */
	public int getMonth() {
		return month;
	}

	/**
	 * @param month
	 *            the month to set
	 */
	public void setMonth(int month) {
		this.month = month;
	}

	/**
	 * @return the day
	 */
	public int getDay() {
		return day;
	}

	/**
	 * @param day
	 *            the day to set
	 */
	public void setDay(int day) {
		this.day = day;
	}

	/**
	 * @return the year
	 */
	public int getYear() {
		return year;
	}

	/**
	 * @param year
	 *            the year to set
	 */
	public void setYear(int year) {
		this.year = year;
	}

	/**
	 * @return the minute
	 */
	public String getMinute() {
		return minute;
	}

	/**
	 * @param minute
	 *            the minute to set
	 */
	public void setMinute(String minute) {
		this.minute = minute;
	}

	/**
	 * @return the hour
	 */
	public String getHour() {
		return hour;
	}

	/**
	 * @param hour
	 *            the hour to set
	 */
	public void setHour(String hour) {
		this.hour = hour;
	}

	/**
	 * @return the ntp_setting
	 */
	public String getNtp_setting() {
		return time.getNtp_setting();
	}

	/**
	 * @param ntpSetting
	 *            the ntp_setting to set
	 */
	public void setNtp_setting(String ntpSetting) {
		time.setNtp_setting(ntpSetting);
	}

}
