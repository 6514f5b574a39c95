/*
 * Handles the administrator time-setting page. execute reads the do request parameter and routes
 * to one of two handlers. showSettings loads the stored time, NTP, DST and time zone settings into
 * the form and into request attributes for the page. saveSettings validates the submitted form,
 * stores it, and sets the system clock through the SetTimeJNI native library. A sessionExpired
 * flag of 1 turns a save into a redisplay, and validation or outcome messages reach the view as a
 * list of message keys in the message session attribute.
 */
package renverio.struts.action;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import renverio.struts.JNI.SetTimeJNI;
import renverio.struts.bean.Logs;
import renverio.struts.bean.TimeSettings;
import renverio.struts.bean.Timezone;
import renverio.struts.bean.View_device_status;
import renverio.struts.dao.DeviceStatusDAO;
import renverio.struts.dao.LogsDAO;
import renverio.struts.dao.SettingsDAO;
import renverio.struts.dao.TimezoneDAO;
import renverio.struts.dao.UserDAO;
import renverio.struts.dao.UtilityDAO;
import renverio.struts.dao.ViewDeviceStatusDAO;
import renverio.struts.form.timeForm;
import renverio.struts.resource.Constants;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

/**
 * Action controller for the main page of Time Setting
 */
public class timeSettingAction extends DispatchAction {
    private static final String SUCCESS = "success";
    private static final String ERRORFOUND = "sendError";
    private static final String ERROR = "error";
    private static final Constants cons = new Constants();
    /**
     * One UserDAO instance is shared by every request this action serves; it is used only to look
     * up a user's authority level.
     */
    private static final UserDAO ud = new UserDAO();
    
    /**
     * These are the values of the do request parameter that execute recognises; anything else,
     * including no parameter at all, gets the sendError forward.
     */
    private static final String SHOW_SETTINGS = "showSettings";
    private static final String SAVE_SETTINGS = "saveSettings";

    /**
     * Returns the sendError forward; execute below does its own routing on the do parameter and
     * returns sendError for unknown values itself.
     */
    protected ActionForward unspecified(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception {
		    	
        return mapping.findForward(ERRORFOUND);		
    }

	/**
	 * Dispatches on the do parameter by hand rather than through DispatchAction's method lookup. A
	 * save request that arrives with sessionExpired equal to 1 clears the flag and shows the
	 * settings page instead of saving, so that submitted form is discarded.
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
	throws Exception {        

        ActionForward forward = null;

        // Create a session or retrieve one if it already exists.
        HttpSession session = request.getSession();
        Integer expired = (Integer)session.getAttribute("sessionExpired");
        String parameter = request.getParameter("do");

		if(SHOW_SETTINGS.equals(parameter)){
			forward = this.showSettings(mapping, form, request, response);
		}
		else if(SAVE_SETTINGS.equals(parameter)){
			if (expired == 1){
                session.setAttribute("sessionExpired", 0);
                forward = this.showSettings(mapping, form, request, response);
            }
			else
				forward = this.saveSettings(mapping, form, request, response);
		}
		else{
			return mapping.findForward(ERRORFOUND);
		}
		return forward;
    }

	/**
	 * Builds the settings page for an authorised admin. It copies the five stored time values into
	 * a TimeSettings bean on the form, then exposes DST, set method, time zone and NTP setting as
	 * integers in request attributes, along with the time zone list and the chosen zone's DST
	 * texts. Unauthorised users are logged through noAdminAuth and, like users with no session id,
	 * get sendError.
	 */
	public ActionForward showSettings(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		// Create a session or retrieve one if it already exists.
      	HttpSession session = request.getSession();
      	session.setAttribute("sessionExpired", 0);
      	Integer user_id = (Integer)session.getAttribute("userid");
		// Cleared up front so a rejected request leaves no return path behind; it is set again
		// only just before showTimeSetting is returned.
		session.removeAttribute("last_path");
      	
			if (user_id != null && user_id > 0){
				//if user is authorized admin (authority level 1 or 3)
				Integer authlev = ud.getAuthorityLevel(user_id);
				if (authlev == Constants.ADMINISTRATOR || authlev == Constants.ADMINAPPROVER){
					timeForm f = (timeForm) form;
					SettingsDAO sd = new SettingsDAO();
					UtilityDAO utd = new UtilityDAO();
					TimeSettings t = new TimeSettings();
					t.setNtpServer(sd.getTimeNtpServer());
					t.setNtp_setting(sd.getTimeNtpSetting());
					t.setSetting(sd.getTimeSetting());
					t.setDst(sd.getTimeDST());
					t.setTimezone(sd.getTimeTimeZone());
					f.setTime(t);

					TimezoneDAO td = new TimezoneDAO();
					int timezone_id = 0;
					// An empty or missing stored zone falls back to UTC_WESTERNEUROPE; otherwise
					// the stored string is parsed as the numeric zone id.
					if (t.getTimezone() == null || t.getTimezone().equals(""))
						timezone_id = cons.UTC_WESTERNEUROPE;
					else
						timezone_id = Integer.parseInt(t.getTimezone());

					// These parseInt calls need the stored DST, method and NTP values to be
					// numeric strings; a non-numeric value throws NumberFormatException out of the
					// action.
					request.setAttribute("dst", Integer.parseInt(t.getDst()));
					request.setAttribute("setMethod", Integer.parseInt(t.getSetting()));
					request.setAttribute("timezone", timezone_id);
					request.setAttribute("ntp_setting", Integer.parseInt(t.getNtp_setting()));
					request.setAttribute("defaultOff", td.retrieveDefaultOff());
					request.setAttribute("defaultOn", td.retrieveDefaultOn());
					//get timezone information
					Timezone tiz = td.RetrieveTimeZoneInfo(timezone_id);
					// dst_js is set once for each text that is present. When the zone has both
					// texts the later assignment wins and dst_js ends as 0; with only dst_on it is
					// 1; with neither, the attribute is left as it was.
					String dst_on = "";
					if (tiz.getDst_on() != null){
						dst_on = tiz.getDst_on();
						session.setAttribute("dst_js", 1);
					}
					String dst_off = "";
					if (tiz.getDst_off() != null){
						dst_off = tiz.getDst_off();
						session.setAttribute("dst_js", 0);
					}						
					request.setAttribute("tz_dst_on", dst_on);
					request.setAttribute("tz_dst_off", dst_off);

					Timezone[] timezones = td.retrieve();
					request.setAttribute("timezones", timezones);

					session.setAttribute("last_path", "timeSetting.do?do=showSettings");
					return mapping.findForward("showTimeSetting");
				}
				//if user is not authorized admin
				else{
					LogsDAO ld = new LogsDAO();
					ld.noAdminAuth(user_id);
					return mapping.findForward(ERRORFOUND);
				}
			}
			else{
				return mapping.findForward(ERRORFOUND);
			}
	}

	/**
	 * Validates and applies a time settings submission. The web application status is marked
	 * EDIT_TIME up front, and every return after that point first resets it to NOSTATUS. Checks
	 * run in this order: authorisation, maintenance state, time zone id, NTP server, manual hour
	 * and minute, then storage and clock setting. Each failure stores one message key and returns
	 * the error forward.
	 */
	public ActionForward saveSettings(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		ArrayList msgs = new ArrayList();
		// Create a session or retrieve one if it already exists.
		HttpSession session = request.getSession();
		Integer user_id = (Integer)session.getAttribute("userid");
		
		// Set before any check, so the error page can lead back to the settings page whatever the
		// outcome.
		session.setAttribute("last_path", "timeSetting.do?do=showSettings");
		
			//declare required objects and classes
			TimezoneDAO td = new TimezoneDAO();
			SettingsDAO sd = new SettingsDAO();
			DeviceStatusDAO ds = new DeviceStatusDAO();
			ViewDeviceStatusDAO vds = new ViewDeviceStatusDAO();
			// Device status is read once here, but its maintenance state is checked only after
			// authorisation.
			View_device_status dsb = vds.retrieveDeviceStatus();
			UtilityDAO utd = new UtilityDAO();
			boolean upresult = false;
			// Stays -1 unless a native exec call runs, and -1 counts as failure in the final
			// check.
			int result = -1;
			
			ds.setWebAppStatus(cons.EDIT_TIME);
			
			//if user is authorized admin (authority level 1 or 3)
			if (user_id != null && user_id > 0){
				Integer authlev = ud.getAuthorityLevel(user_id);
				if (authlev == Constants.ADMINISTRATOR || authlev == Constants.ADMINAPPROVER){
					session.removeAttribute("message");

					if (msgs != null){
						msgs.clear();
					}
					
					//do not allow changes while backup, restoration or factory reset is in progress
					int maintain_stat = dsb.getStatus_of_maintenance();
					// Only backing up, restoration and factory resetting block a save, each with
					// its own message key; any other maintenance state falls through to the save.
					if (maintain_stat == cons.BACKINGUP){
						ds.setWebAppStatus(cons.NOSTATUS);
						
						msgs.add("msg.setting.msg-180");
						session.setAttribute("message", msgs);
						return mapping.findForward(ERROR);
					}
					else if (maintain_stat == cons.RESTORATION){
						ds.setWebAppStatus(cons.NOSTATUS);
						
						msgs.add("msg.setting.msg-181");
						session.setAttribute("message", msgs);
						return mapping.findForward(ERROR);
					}
					else if (maintain_stat == cons.FACTORYRESETTING){
						ds.setWebAppStatus(cons.NOSTATUS);
						
						msgs.add("msg.setting.msg-183");
						session.setAttribute("message", msgs);
						return mapping.findForward(ERROR);
					}
					else{
						
						timeForm f = (timeForm) form;
						
						
						//retrieve old values
						Integer timezone_id = Integer.parseInt(sd.retrieveSettingVal("TIME_DIFFERENCE", "TIME"));
						Integer dst = Integer.parseInt(sd.retrieveSettingVal("SUMMER_TIME", "TIME"));
												
						
						//grab formdata and validate field values
						TimeSettings t = new TimeSettings();

						String stg = f.getSetting();
						String ntp_stg = f.getNtp_setting();
						String ntp_server = f.getNtpServer();

						t.setSetting(stg);
						t.setNtpServer(ntp_server);

						// A missing time zone field sends the request straight to the ERR-0015
						// failure at the end of this block.
						if (f.getTimezone() != null){
							Integer tzId = Integer.parseInt(f.getTimezone());
							//verify if given tid is a valid time zone id
							if (!td.tzIDExists(tzId)){
								ds.setWebAppStatus(cons.NOSTATUS);
								msgs.add("ERR-0015");
								session.setAttribute("message", msgs);
								return mapping.findForward(ERROR);	
							}

							t.setTimezone(f.getTimezone());

							String summertime = "";
							// A DST value of on (a checked checkbox) or 1 means DST on; anything
							// else, including no value, stores 0. For example, on gives dst 1 and
							// summertime "1".
							if (f.getDst() != null){
								if (f.getDst().equals("on") || f.getDst().equals("1")){
									dst = 1;
									summertime = "1";
								}
								else{
									dst = 0;
									summertime = "0";
								}
							}
							else{
								dst = 0;
								summertime = "0";
							}

							t.setDst(summertime);
							t.setNtp_setting(ntp_stg);

							// The NTP server is checked only when setting is 1 and ntp_setting is
							// 0. It must then be non-empty, at most 255 characters, pass
							// isValidServer's format check and then CheckServerVal, and each
							// failure has its own message key.
							if (stg.equals("1") && ntp_stg.equals("0")){
								if (ntp_server == null || ntp_server.equals("")){
									ds.setWebAppStatus(cons.NOSTATUS);
									
									msgs.add("msg.setting.msg-015");
									session.setAttribute("message", msgs);
									return mapping.findForward(ERROR);
								}
								else{
									if (ntp_server.length() > 255){
										ds.setWebAppStatus(cons.NOSTATUS);
										msgs.add("ERR-0015");
										session.setAttribute("message", msgs);
										return mapping.findForward(ERROR);
									}
									else{
										if (!utd.isValidServer(ntp_server)){ //validates the format of the server name
											ds.setWebAppStatus(cons.NOSTATUS);
											msgs.add("msg.setting.msg-017");
											session.setAttribute("message", msgs);
											return mapping.findForward(ERROR);
										}
										else{
											//further check of the NTP server value
											if (!utd.CheckServerVal(ntp_server)){
												ds.setWebAppStatus(cons.NOSTATUS);
												msgs.add("msg.setting.msg-330");
												session.setAttribute("message", msgs);
												return mapping.findForward(ERROR);
											}											
										}
									}
								}
							}

							String str_gHour = f.getHour();
							String str_gMin = f.getMinute();
							int gMin = 0;
							int gHour = 0;							

							// Manual time (setting 0 or empty) needs a numeric hour from 0 to 24
							// inclusive and a minute from 0 to 59; for any other setting gHour and
							// gMin stay 0.
							if (stg.equals("0") || stg.equals("")){
								//verify if hour is valid
								if ((str_gHour == null) || (str_gHour.trim().equals("")) || (utd.isNumeric(str_gHour) != true)){
									ds.setWebAppStatus(cons.NOSTATUS);
									
									msgs.add("msg.setting.msg-024");
									session.setAttribute("message", msgs);
									return mapping.findForward(ERROR);
								}
								else{
									gHour = Integer.parseInt(str_gHour);

									if(gHour < 0 || gHour > 24){
										ds.setWebAppStatus(cons.NOSTATUS);
										
										msgs.add("msg.setting.msg-024");
										session.setAttribute("message", msgs);
										return mapping.findForward(ERROR);
									}
								}	
								//verify if minute is valid
								if ((str_gMin == null) || (str_gMin.trim().equals("")) || (utd.isNumeric(str_gMin) == false)){
									ds.setWebAppStatus(cons.NOSTATUS);
									
									msgs.add("msg.setting.msg-025");
									session.setAttribute("message", msgs);
									return mapping.findForward(ERROR);
								}
								else{							
									gMin = Integer.parseInt(str_gMin);
									if(gMin < 0 || gMin > 59){
										ds.setWebAppStatus(cons.NOSTATUS);
										
										msgs.add("msg.setting.msg-025");
										session.setAttribute("message", msgs);
										return mapping.findForward(ERROR);
									}
								}
								//end of time validation
							}							
												
							//load the native SetTimeJNI library
							System.loadLibrary("SetTimeJNI");
							SetTimeJNI jni = new SetTimeJNI();
							//backup old values just in case something went wrong
							String oldTimeZone = sd.getTimeTimeZone();
							// Together with the line above, this captures the stored zone and DST
							// before updateTime overwrites them, so the failure branch can write
							// them back.
							String oldDST = sd.getTimeDST();
							
							// Settings are stored before the clock is set, so a failed clock
							// change has to be undone by a second updateTime.
							upresult= sd.updateTime(t);
							// get additional values
							timezone_id = Integer.parseInt(t.getTimezone());
							dst = Integer.parseInt(t.getDst());
							String tzText = null;
							// The column name passed to getTimezoneText selects the zone's DST-on
							// or DST-off text; a missing text becomes an empty string in tzText.
							if (dst == 1)
								tzText = td.getTimezoneText(timezone_id, "dst_on");
							else
								tzText = td.getTimezoneText(timezone_id, "dst_off");
							if (tzText == null)
								tzText = "";
			
							session.setAttribute("tzText", tzText);
							
							// Tests the form's setting directly; stg was read from the same
							// getter, so both branches agree.
							if(f.getSetting().equals("0")){
								// d_pat in the session picks the date field order and must be
								// present. Pattern 1 reads day, month and year in form order.
								// Pattern 2 takes the getDay value as the year and the getYear
								// value as the day. Any other value takes getDay as the month and
								// getMonth as the day.
								int pattern = (Integer)session.getAttribute("d_pat");
								int month = 0, day = 0, year = 0;
								String dformat = "";
								String d_date = "";

								if (pattern == 1){
									month = f.getMonth();
									day = f.getDay();
									year = f.getYear();
									
									dformat = "dd/MM/yyyy";
									d_date = day + "/" + month + "/" + year;
								}
								else if (pattern == 2){
									month = f.getMonth();
									year = f.getDay();
									day = f.getYear();
									dformat = "yyyy/MM/dd";
									d_date = year + "/" + month + "/" + day;
								}
								else{
									month = f.getDay();
									day = f.getMonth();
									year = f.getYear();
									dformat = "MM/dd/yyyy";
									d_date = month + "/" + day + "/" + year;
								}
								
								//validate date given by the UI: a date out of range leaves result at -1, so the
								//old time zone is put back below
								if (month >= 1 && month <= 12 && day >= 1 && day <= 31
											&& year >= 2008 && year <= 2036){
									// set the given date and time through the native library
									result = jni.exec(year, month, day, gHour, gMin); 
								}
							}
							else{
								// For any non-manual setting the native call runs with no
								// arguments.
								result = jni.exec();
							}
							
							// Success needs both the stored update and a non-negative native
							// result. It writes one log entry, plus a second one with different
							// detail and event ids when the setting is 1.
							if (upresult == true && result >= 0){
								Logs l = new Logs();
								LogsDAO ld = new LogsDAO();
								l.setDetail_id(142);
								l.setEvent_id(20);
								l.setExt_id1(user_id);
								l.setExt_id2(0);
								l.setLog_type(cons.INFORMATION);
								ld.Insert(l);
								if (stg.equals("1")){
									l.setDetail_id(143);
									l.setEvent_id(21);
									l.setExt_id1(user_id);
									l.setExt_id2(0);
									l.setLog_type(cons.INFORMATION);
									ld.Insert(l);
								}
								ds.setWebAppStatus(cons.NOSTATUS);
								
								//success
								return mapping.findForward(SUCCESS);
							}
							else{ //on failure revert back to old time zone and save								
								// Only the zone and DST are restored; the other fields of t keep
								// the submitted values when it is stored again.
								t.setTimezone(oldTimeZone);
								t.setDst(oldDST);
								
								sd.updateTime(t);									
								//retrieve timezone text
								timezone_id = Integer.parseInt(t.getTimezone());
								dst = Integer.parseInt(t.getDst());
								tzText = null;
								if (dst == 1)
									tzText = td.getTimezoneText(timezone_id, "dst_on");
								else
									tzText = td.getTimezoneText(timezone_id, "dst_off");
								if (tzText == null)
									tzText = "";
				
								session.setAttribute("tzText", tzText);
								ds.setWebAppStatus(cons.NOSTATUS);
								//failed
								msgs.add("ERR-0015");
								session.setAttribute("message", msgs);
								return mapping.findForward(ERROR);
							}
						}
						else{
							//failed
							ds.setWebAppStatus(cons.NOSTATUS);
							msgs.add("ERR-0015");
							session.setAttribute("message", msgs);
							return mapping.findForward(ERROR);	
						}
					}
				}
				else{
					// The user is signed in but not an admin; unlike showSettings, nothing is
					// logged here.
					ds.setWebAppStatus(cons.NOSTATUS);
					
					return mapping.findForward(ERRORFOUND);					
				}
			}
			else{
				ds.setWebAppStatus(cons.NOSTATUS);
				
				return mapping.findForward(ERRORFOUND);		
			}
		}
}
