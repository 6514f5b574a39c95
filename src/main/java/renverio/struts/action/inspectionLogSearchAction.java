/*
 * Searches the inspection logs for a date typed into three form fields, reading the fields in the
 * order set by the session date pattern. It validates the parts and stores the matching logs and
 * the entered strings in the session. An out-of-range part forwards to the error page with one
 * message key; otherwise the page shown depends on the authority level and the operation mode.
 */
package renverio.struts.action;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import renverio.struts.bean.Logs;
import renverio.struts.dao.LogsDAO;
import renverio.struts.dao.SettingsDAO;
import renverio.struts.dao.UserDAO;
import renverio.struts.form.inspectionLogSearchForm;
import renverio.struts.resource.Constants;
import renverio.struts.resource.SupportedLocale;
import renverio.struts.util.CustomDateFormat;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class inspectionLogSearchAction extends Action {
	private static final String SUCCESS = "success";
	private static final String ERROR = "error";

	public ActionForward execute (
			ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response)
		throws Exception {
		ArrayList msgs = new ArrayList();
		
		HttpSession session = request.getSession();
		Integer user_id = (Integer)session.getAttribute("userid");
		Integer expired = (Integer)session.getAttribute("sessionExpired");
		if ( msgs != null ) msgs.clear();
		// A flag of 1 means the session expired: it is reset and the user returns to the
		// inspection page before the form is read.
		if ( expired.intValue() == 1 ) {
			session.setAttribute("sessionExpired", 0);
			return (mapping.findForward("showInspection"));
		}
		inspectionLogSearchForm inspectlogsearch = (inspectionLogSearchForm) form;
		UserDAO ud = new UserDAO();
		SettingsDAO sd = new SettingsDAO();
		Integer opmode = sd.retrieveOpMode();
		session.removeAttribute("last_path");
		session.setAttribute("last_path", "inspectionLogSearch.do");
		String smonth = inspectlogsearch.getSmonth();
		String sday = inspectlogsearch.getSday();
		String syear = inspectlogsearch.getSyear();
		int iyear=0 , iday=0 , imonth=0;
		// Non-numeric input makes parseInt throw NumberFormatException, which propagates out of
		// execute.
		int tmp_iyear = Integer.parseInt(syear);
		int tmp_iday = Integer.parseInt(sday);
		int tmp_imonth = Integer.parseInt(smonth);
		// d_pat picks which field holds which part, and equals matches only an Integer attribute.
		// Pattern 1 reads syear, smonth and sday in that order; pattern 2 swaps year and day, so
		// syear 15, smonth 3, sday 2024 gives 15 March 2024; any other value reads sday as the
		// month and smonth as the day.
		if ( session.getAttribute("d_pat").equals(1) ) {
			iyear =tmp_iyear ;
			imonth = tmp_imonth;
			iday = tmp_iday;
		} else if ( session.getAttribute("d_pat").equals(2) ) {
			iyear = tmp_iday;
			imonth = tmp_imonth;
			iday = tmp_iyear;
		} else {
			iyear = tmp_iyear;
			imonth = tmp_iday;
			iday = tmp_imonth;
		}
		Calendar calendar = Calendar.getInstance( TimeZone.getTimeZone((String)session.getAttribute("tzText")) );
		// Calendar months are zero-based, hence imonth - 1; the time of day keeps the current time
		// taken by getInstance.
		calendar.set(iyear , imonth - 1 , iday);
		// The year must be 2008 to 2036, the month 1 to 12 and the day 1 to 31. The day is not
		// checked against the month, so the lenient calendar turns 31 February into a date in
		// March.
		if (iyear < 2008 || iyear > 2036){
			msgs.add("msg.setting.msg-020");
			session.setAttribute("message", msgs);
			return (mapping.findForward(ERROR));
		}else if (imonth <= 0 || imonth > 12){
			msgs.add("msg.setting.msg-022");
			session.setAttribute("message", msgs);
			return (mapping.findForward(ERROR));
		}else if (iday <= 0 || iday > 31){
			msgs.add("msg.setting.msg-023");
			session.setAttribute("message", msgs);
			return (mapping.findForward(ERROR));
		}
		// The raw strings are kept, not the reordered numbers, so the form can be redisplayed as
		// typed.
		session.setAttribute("syear", syear);
		session.setAttribute("smonth", smonth);
		session.setAttribute("sday", sday);
		session.setAttribute("search_type", 1);
		LogsDAO ld = new LogsDAO();
		Logs[] logs = ld.Retrieve(calendar.getTime());
		CustomDateFormat formatter = SupportedLocale.getDefaultDateFormat(request.getLocales(),(String) session.getAttribute("tzText"));
		for (int i = 0; i < logs.length; i++) {
			logs[i].setLog_timeStr( formatter.formatpls( logs[i].getLog_time() ) );
		}
		session.setAttribute("logs", logs);
		session.setAttribute("search_flag",Constants.SEARCH_FLAG);
		// An administrator always gets the log view and an admin approver only in security or
		// ejection mode; anyone else goes to the success forward.
		if( ud.getAuthorityLevel(user_id.intValue()).intValue() == Constants.ADMINISTRATOR ||
				(
					(ud.getAuthorityLevel(user_id.intValue()).intValue() == Constants.ADMINAPPROVER ) && 
					(opmode == Constants.SECURITY || opmode == Constants.EJECTION)
				)
			) {
				return (mapping.findForward("showInspectionLog"));
			}
		else {
			return (mapping.findForward("success"));
		}
	}
}
