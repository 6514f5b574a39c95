/*
 * Opens the inspection log page for administrators and admin approvers when the device runs in
 * security or ejection mode. It loads the logs retrieved for the current time, with timestamps
 * formatted for the session time zone and the request locales. A missing or non-positive user id,
 * any other authority level or any other operation mode gets the error forward instead.
 */
package renverio.struts.action;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import renverio.struts.bean.Logs;
import renverio.struts.dao.LogsDAO;
import renverio.struts.dao.SettingsDAO;
import renverio.struts.dao.UserDAO;
import renverio.struts.resource.Constants;
import renverio.struts.resource.SupportedLocale;
import renverio.struts.util.CustomDateFormat;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class inspectionLogAction extends Action {
	private static final String SUCCESS = "success";
	private static final String ERRORFOUND = "sendError";

	public ActionForward execute (
			ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response)
		throws Exception {
		
		HttpSession session = request.getSession();
		Integer user_id = (Integer)session.getAttribute("userid");
		LogsDAO lg = new LogsDAO();
		session.removeAttribute("last_path");
		session.setAttribute("last_path", "inspectionLog.do");
		SettingsDAO sd = new SettingsDAO();
		Integer opmode = sd.retrieveOpMode();
		
		if (user_id != null && user_id.intValue() > 0){
			UserDAO ud = new UserDAO();
			int authlevel = ud.getAuthorityLevel(user_id);
			if( ( authlevel == Constants.ADMINISTRATOR || authlevel == Constants.ADMINAPPROVER ) && (opmode == Constants.SECURITY || opmode == Constants.EJECTION )){
				// The calendar is built in the session time zone, but getTime still returns the
				// current instant, so the zone only matters to the formatter below.
				Calendar calendar = Calendar.getInstance( TimeZone.getTimeZone((String) session.getAttribute("tzText")) );
				calendar.setTime( new Date() );
				Logs[] logs = lg.Retrieve(calendar.getTime());
				CustomDateFormat formatter = SupportedLocale.getDefaultDateFormat(request.getLocales(),(String) session.getAttribute("tzText"));
				for (int i = 0; i < logs.length; i++) {
					// Each log gets its display string here, so the page shows pre-formatted
					// times.
					logs[i].setLog_timeStr( formatter.formatpls( logs[i].getLog_time() ) );
				}
				session.setAttribute("logs", logs);
				// Clearing the stored search fields and type makes the page show the default list
				// rather than the last result saved by inspectionLogSearchAction.
				session.removeAttribute("syear");
				session.removeAttribute("smonth");
				session.removeAttribute("sday");
				session.removeAttribute("search_type");
				int count_user = (int) ud.getNumberOfUsers();
				session.setAttribute("count_user", count_user);
				session.setAttribute("mosArr", SupportedLocale.getFormattedMonths( request.getLocales() ) );
				return (mapping.findForward("showInspectionLog"));
			}
		}
		return (mapping.findForward(ERRORFOUND));
	}
}
