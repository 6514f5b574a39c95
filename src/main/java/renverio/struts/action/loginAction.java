/*
 * Handles a login form post. With no password, a session that already holds a user id goes to the
 * success view, and any other goes to the login page. Otherwise the password is MD5-hashed and
 * UserDAO authenticates it, and the numeric result picks the branch. Codes 1 and 0 set up the
 * session and forward through forwardAfterLogin, and -3 sets it up but forwards to the password
 * change view. -2 and -5 write an inspection log and a failure message, with -5 also mailing
 * administrators. setSessionEnvironment fills the attributes later actions read, such as userid,
 * authval and sessionExpired.
 */
package renverio.struts.action;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import renverio.struts.JNI.MailJNI;
import renverio.struts.bean.Logs;
import renverio.struts.bean.Users;
import renverio.struts.dao.LogsDAO;
import renverio.struts.dao.SettingsDAO;
import renverio.struts.dao.TimezoneDAO;
import renverio.struts.dao.UserDAO;
import renverio.struts.dao.UtilityDAO;
import renverio.struts.form.loginForm;
import renverio.struts.resource.Constants;
import renverio.struts.resource.SupportedLocale;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class loginAction extends Action {
	private static final String SUCCESS = "success";
	private static final String ERROR = "error";
	private static final String CHANGEPASSWORD = "changePassword";
	private static final String LOGIN = "login";

	public ActionForward execute(ActionMapping mapping, ActionForm actionForm,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		HttpSession session = request.getSession();

		// Set before any branch, so a failed login also leaves index.do as the last path.
		session.setAttribute("last_path", "index.do");
		loginForm form = (loginForm) actionForm;
		UserDAO userDao = new UserDAO();
		UtilityDAO uDao = new UtilityDAO();

		if (form.getPassword() == null) {
			if (session.getAttribute("userid") != null) {
				return mapping.findForward("success");
			}
			return mapping.findForward("login");
		}

		String password = form.getPassword();

		// The same lower-cased MD5 string is used both to authenticate and to load the user again
		// in the branches below.
		password = uDao.convertToMD5(password).toLowerCase();
		int result = userDao.authenticateUser(form.getUsername(), password);
		Users loginUser;
		// Codes -1 and -4 only set the failure message, and any other unlisted code just forwards
		// to error with no message; none of these write a log.
		switch (result) {
		case 1:
			loginUser = userDao.RetrieveUser(form.getUsername(), password);
			saveInspectionLog(1, loginUser);
			setSessionEnvironment(request, loginUser, result);
			return forwardAfterLogin(session, loginUser, mapping);
		case 0:
			loginUser = userDao.RetrieveUser(form.getUsername(), password);
			saveInspectionLog(result, loginUser);
			setSessionEnvironment(request, loginUser, result);
			return forwardAfterLogin(session, loginUser, mapping);
		case -3:
			loginUser = userDao.RetrieveUser(form.getUsername(), password);
			saveInspectionLog(result, loginUser);
			setSessionEnvironment(request, loginUser, result);
			return mapping.findForward("changePassword");
		case -2:
			// -2 and -5 load the user by name alone, not by name and password, for the log entry
			// and the lock mail.
			saveInspectionLog(result, userDao.RetrieveByUserName(form.getUsername()));
			setLoginFailMessage(session);
			return mapping.findForward("error");
		case -5:
			loginUser = userDao.RetrieveByUserName(form.getUsername());
			notifyAccountLockByMail(loginUser);
			saveInspectionLog(result, loginUser);
			setLoginFailMessage(session);
			return mapping.findForward("error");
		case -1:
		case -4:
			setLoginFailMessage(session);
			return mapping.findForward("error");
		default:
			return mapping.findForward("error");
		}
	}

	/**
	 * Called only for codes 1, 0 and -3. Stores the user's identity, the result code and the
	 * operating mode, lookup maps of constants, and the time zone text; sessionExpired starts at 0
	 * here and forwardAfterLogin may raise it to 1.
	 */
	private void setSessionEnvironment(HttpServletRequest request,
			Users loginUser, int authResult) throws Exception {
		// A new session id after authentication, so an id known before the login is worth nothing.
		request.changeSessionId();
		HttpSession session = request.getSession();

		session.setAttribute("sessionExpired", Integer.valueOf(0));
		session.setAttribute("audioXSL", "filelist/audio_xsl.xsl");
		session.setAttribute("videoXSL", "filelist/video_xsl.xsl");

		SettingsDAO settingsDao = new SettingsDAO();
		int publishMode = settingsDao.retrieveOpMode();
		session.setAttribute("curMode", Integer.valueOf(publishMode));
		session.setAttribute("authval", loginUser.getAuthority());
		session.setAttribute("userid", loginUser.getUser_id());
		session.setAttribute("loginname", loginUser.getLogin_name());
		session.setAttribute("loginResult", Integer.valueOf(authResult));
		session.setAttribute("currentUser", loginUser);
		session.setAttribute("LanguageCode", SupportedLocale.getLanguageCode(request.getLocales()));

		// In these three modes days_exp is fixed at 1; in every other mode it is the days left of
		// a 180-day password period.
		if ((publishMode == Constants.STANDARD.intValue())
				|| (publishMode == Constants.EXTERNAL.intValue())
				|| (publishMode == Constants.BATCH.intValue())) {
			session.setAttribute("days_exp", Integer.valueOf(1));
		} else {
			// Both dates are formatted to yyyy-MM-dd and parsed back, dropping the time of day so
			// the difference counts calendar days.
			String DATE_FORMAT = "yyyy-MM-dd";
			SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);

			Date startDate = loginUser.getPasswd_update_time();
			String str_startDate = sdf.format(startDate);
			startDate = sdf.parse(str_startDate);
			session.setAttribute("pwd_update", startDate);
			Date endDate = new Date();

			String str_endDate = sdf.format(endDate);
			endDate = sdf.parse(str_endDate);

			// The added hour lets a difference up to an hour short of whole days, as across a
			// daylight saving change, still count as whole days. E.g. an update 10 days ago gives
			// (10 days + 1 hour) / 24 hours = 10, so days_exp is 170; beyond 180 days the value is
			// negative.
			long ONE_HOUR = 3600000L;
			Long daysInterval = Long.valueOf((endDate.getTime()
					- startDate.getTime() + ONE_HOUR)
					/ (ONE_HOUR * 24L));
			Long daysLeft = Long.valueOf(180L - daysInterval.longValue());
			session.setAttribute("days_exp", daysLeft);
		}

		// Name-to-value maps of the mode, publish status and authority constants, stored in the
		// session for lookup by name.
		HashMap opmodes = new HashMap();
		opmodes.put("STANDARD", Constants.STANDARD);
		opmodes.put("EXTERNAL", Constants.EXTERNAL);
		opmodes.put("BATCH", Constants.BATCH);
		opmodes.put("SECURITY", Constants.SECURITY);
		opmodes.put("EJECTION", Constants.EJECTION);
		opmodes.put("SECURITYMINUS", Constants.SECURITYMINUS);
		opmodes.put("EJECTIONMINUS", Constants.EJECTIONMINUS);
		session.setAttribute("opmode", opmodes);

		HashMap pubstats = new HashMap();
		pubstats.put("APPLY", Integer.valueOf(Constants.APPLY));
		pubstats.put("REGISTERED", Integer.valueOf(Constants.REGISTERED));

		pubstats.put("APPLIED", Integer.valueOf(Constants.APPLIED));
		pubstats.put("DENIED", Integer.valueOf(Constants.DENIED));
		pubstats.put("APPROVED", Integer.valueOf(Constants.APPROVED));
		pubstats.put("PUBLISHING", Integer.valueOf(Constants.PUBLISHING));
		pubstats.put("WAITOTAKE", Integer.valueOf(Constants.WAITOTAKE));
		pubstats.put("COMPLETED", Integer.valueOf(Constants.COMPLETED));
		pubstats.put("SUSPENDED", Integer.valueOf(Constants.SUSPENDED));
		pubstats.put("PAUSING", Integer.valueOf(Constants.PAUSING));
		pubstats.put("STANDBY", Integer.valueOf(Constants.STANDBY));
		pubstats.put("RECOVERING", Integer.valueOf(Constants.RECOVERING));
		pubstats.put("CANCELING", Integer.valueOf(Constants.CANCELING));
		session.setAttribute("pubstat", pubstats);

		HashMap authlevels = new HashMap();
		authlevels.put("PUBLISHER", Integer.valueOf(Constants.PUBLISHER));
		authlevels.put("ADMINISTRATOR", Integer.valueOf(Constants.ADMINISTRATOR));
		authlevels.put("APPROVER", Integer.valueOf(Constants.APPROVER));
		authlevels.put("ADMINAPPROVER", Integer.valueOf(Constants.ADMINAPPROVER));
		session.setAttribute("authlev", authlevels);

		session.removeAttribute("fromJobList");

		TimezoneDAO td = new TimezoneDAO();
		// Both settings go through Integer.parseInt, so a non-numeric value throws
		// NumberFormatException out of execute.
		Integer timezone_id = 
				Integer.parseInt(settingsDao
						.retrieveSettingVal("TIME_DIFFERENCE", "TIME"));
		
		Integer dst = 
				Integer.parseInt(settingsDao
						.retrieveSettingVal("SUMMER_TIME", "TIME"));

		String tzText; 
		// dst 1 selects the dst_on text for the configured zone, any other value dst_off.
		if (dst.intValue() == 1)
			tzText = td.getTimezoneText(timezone_id, "dst_on");
		else {
			tzText = td.getTimezoneText(timezone_id, "dst_off");
		}
		if (tzText == null) {
			tzText = "";
		}

		session.setAttribute("tzText", tzText);
	}

	/**
	 * Stores the user count, then picks where to go. A pending showUserAdd marker is honoured only
	 * for the two admin authorities, and is then cleared. Otherwise a saved path sends the user
	 * back there by redirect, except that jobDetail.do paths without publish_job_id and logout
	 * paths go to success.
	 */
	private ActionForward forwardAfterLogin(HttpSession session,
			Users loginUser, ActionMapping mapping) {
		UserDAO userDao = new UserDAO();
		Long countrec = userDao.getNumberOfUsers();

		session.setAttribute("count_user", countrec);
		if ((session.getAttribute("showUserAdd") != null)
				&& ((loginUser.getAuthority() == Constants.ADMINISTRATOR) || (loginUser
						.getAuthority() == Constants.ADMINAPPROVER))) {
			session.setAttribute("showUserAdd", null);
			return mapping.findForward("showUserAdd");
		}

		// sessionExpired 1 makes the next job search request show the plain list; it goes back to
		// 0 for any jobDetail.do path, either by the check for pub or publish_job_id or by the
		// branch that returns success.
		if (session.getAttribute("path") != null) {
			session.setAttribute("sessionExpired", Integer.valueOf(1));
			String path = (String) session.getAttribute("path");
			if (((path.contains("pub")) || (path.contains("publish_job_id")))
					&& (path.contains("jobDetail.do")))
				session.setAttribute("sessionExpired", Integer.valueOf(0));
			if ((!path.contains("publish_job_id"))
					&& (path.contains("jobDetail.do"))) {
				session.setAttribute("sessionExpired", Integer.valueOf(0));
				return mapping.findForward("success");
			}

			if (path.contains("logout")) {
				return mapping.findForward("success");
			}

			// The saved path is cleared only on this branch; the earlier returns leave it in the
			// session.
			ActionForward af = new ActionForward(
					(String) session.getAttribute("path"), true);
			session.setAttribute("path", null);
			return af;
		} else {
			return mapping.findForward("success");
		}
	}

	/**
	 * Writes rows for event 12 only, with the detail id set by the result code: 120 for 1, 121 for
	 * -2, 124 for -3, 125 for -5, and for 0 two rows, 126 then 120, from the same Logs object.
	 * Codes 1 and 0 log INFORMATION, the rest WARNING, and any other code writes nothing.
	 */
	private void saveInspectionLog(int eventId, Users user) {
		LogsDAO logsDao = new LogsDAO();
		Logs log = new Logs();

		switch (eventId)
		{
		case 1:
			log.setLog_type(Constants.INFORMATION);
			log.setEvent_id(12);
			log.setDetail_id(120);
			log.setExt_id1(user.getUser_id());
			log.setExt_id2(0);
			logsDao.Insert(log);
			break;
		case -5:
			log.setLog_type(Constants.WARNING);
			log.setEvent_id(12);
			log.setDetail_id(125);
			log.setExt_id1(user.getUser_id());
			log.setExt_id2(0);
			logsDao.Insert(log);
			break;
		case -3:
			log.setLog_type(Constants.WARNING);
			log.setEvent_id(12);
			log.setDetail_id(124);
			log.setExt_id1(user.getUser_id());
			log.setExt_id2(0);
			logsDao.Insert(log);
			break;
		case -2:
			log.setLog_type(Constants.WARNING);
			log.setEvent_id(12);
			log.setDetail_id(121);
			log.setExt_id1(user.getUser_id());
			log.setExt_id2(0);
			logsDao.Insert(log);
			break;
		case 0:
			log.setLog_type(Constants.INFORMATION);
			log.setEvent_id(12);
			log.setDetail_id(126);
			log.setExt_id1(user.getUser_id());
			log.setExt_id2(0);
			logsDao.Insert(log);

			log.setLog_type(Constants.INFORMATION);
			log.setEvent_id(12);
			log.setDetail_id(120);
			log.setExt_id1(user.getUser_id());
			log.setExt_id2(0);
			logsDao.Insert(log);
		}
	}

	/**
	 * Returns at once when the SECURITY SEND_EMAIL setting is 0. The first XXXXX in the subject
	 * becomes the device name, and the first in the body becomes the login name, followed by the
	 * full name in parentheses when it is non-empty.
	 */
	private void notifyAccountLockByMail(Users lockedUser) {
		SettingsDAO settingsDao = new SettingsDAO();
		int isSecurtyMailSend = 
				Integer.parseInt(settingsDao
						.retrieveSettingVal("SECURITY", "SEND_EMAIL"));
		if (0 == isSecurtyMailSend) {
			return;
		}

		ResourceBundle resource = SupportedLocale.getMailResourceBundle();
		String subjectString = resource
				.getString("ML-ACCOUNTLOCK-020");
		subjectString = subjectString.replaceFirst("XXXXX",
				settingsDao.retrieveDeviceName());
		String messageString = resource
				.getString("ML-ACCOUNTLOCK-033_a")
				+ " \n"
				+ resource.getString("ML-ACCOUNTLOCK-033_b");
		if ((null == lockedUser.getFull_name())
				|| ("".equals(lockedUser.getFull_name()))) {
			messageString = messageString.replaceFirst("XXXXX",
					lockedUser.getLogin_name());
		} else {
			messageString = messageString.replaceFirst("XXXXX",
					lockedUser.getLogin_name() + "  ("
							+ lockedUser.getFull_name() + ")");
		}

		UserDAO userDao = new UserDAO();
		Users[] adminUsers = userDao.RetrieveAdmins();

		// Only administrators with a non-empty address are included; addresses and display names
		// stay index-aligned, with a null full name sent as an empty string.
		ArrayList addressList = new ArrayList();
		ArrayList dispNameList = new ArrayList();
		for (int i = 0; i < adminUsers.length; i++) {
			if ((adminUsers[i].getEmail_address() != null)
					&& (!adminUsers[i].getEmail_address().equals(""))) {
				addressList.add(adminUsers[i].getEmail_address());
				dispNameList.add(null == adminUsers[i].getFull_name() ? ""
						: adminUsers[i].getFull_name());
			}
		}
		// Any exception from sending is caught and ignored, so the failure message and forward
		// still follow.
		try {
			MailJNI s = new MailJNI();
			s.sendMail((String[]) addressList.toArray(new String[0]),
					(String[]) dispNameList.toArray(new String[0]), null, null,
					subjectString, messageString);
		} catch (Exception ex) {
		}
	}

	/**
	 * Every failure code that calls this gets the same message: msg-005 in SECURITY or EJECTION
	 * mode, msg-339 otherwise.
	 */
	private void setLoginFailMessage(HttpSession session) {
		SettingsDAO settingsDao = new SettingsDAO();

		ArrayList msgs = new ArrayList();
		if ((settingsDao.retrieveOpMode() == Constants.SECURITY.intValue())
				|| (settingsDao.retrieveOpMode() == Constants.EJECTION
						.intValue()))
			msgs.add("msg.user.msg-005");
		else {
			msgs.add("msg.user.msg-339");
		}
		session.setAttribute("message", msgs);
	}
}
