/*
 * Holds time settings as strings: the setting method, a date value, an NTP server, a timezone, DST
 * and an NTP setting, each stored and returned unchanged with no format check.
 */
package renverio.struts.bean;

public class TimeSettings {
  private String setting;      //時刻設定方式
  private String mDate;        //時刻設定日時
  private String ntpServer;    //NTPサーバ
  private String timezone;     //Timezone
  private String dst;          //DST
  /**
   * Separate from setting; changing one leaves the other as it was.
   */
  private String ntp_setting;  //NTPの設定

  public String getSetting() {
    return setting;
  }

  /**
   * Whatever value is passed becomes the setting.
   */
  public void setSetting(String setting) {
    this.setting=setting;
  }

  /**
   * Because the accessors are getMDate and setMDate, JavaBeans introspection names this property
   * MDate, not mDate.
   */
  public String getMDate() {
    return mDate;
  }

  public void setMDate(String mDate) {
    this.mDate=mDate;
  }

  public String getNtpServer() {
    return ntpServer;
  }

  public void setNtpServer(String ntpServer) {
    this.ntpServer=ntpServer;
  }

  public String getTimezone() {
    return timezone;
  }

  public void setTimezone(String timezone) {
    this.timezone=timezone;
  }

  public String getDst() {
    return dst;
  }

  public void setDst(String dst) {
    this.dst=dst;
  }

  public String getNtp_setting() {
    return ntp_setting;
  }

  public void setNtp_setting(String ntp_setting) {
    this.ntp_setting=ntp_setting;
  }
}
