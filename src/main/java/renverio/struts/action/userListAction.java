/*
 * Builds the user list for an administrator or admin approver. It checks the session's user id and
 * authority level, then loads all users. For each user it computes a password validity date, 179
 * days after the last update, and formats it for the request's locales and the session's tzText.
 * The array is stored in the form and the session, and fromUserList is marked as the current
 * origin.
 */
package renverio.struts.action;

import java.util.Calendar;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import renverio.struts.bean.Users;
import renverio.struts.dao.UserDAO;
import renverio.struts.form.userListForm;
import renverio.struts.resource.Constants;
import renverio.struts.resource.SupportedLocale;
import renverio.struts.util.CustomDateFormat;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * userListAction 
 * 
 * 
 */
public class userListAction extends Action {

	/** action forward for success */
	private static final String SUCCESS = "success";
	/** action forward for error */
	private static final String ERRORFOUND = "sendError";
	/** action forward for error */
	private static final String ERROR = "error";


	/*
	 * (non-Javadoc)
	 * 
	 * @see org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping, 
	 * org.apache.struts.action.ActionForm, javax.servlet.http.HttpServletRequest, 
	 * javax.servlet.http.HttpServletResponse)
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form,
						HttpServletRequest request, HttpServletResponse response)
				  throws Exception {

		HttpSession session = request.getSession();
		// last_path is removed before any check and set again only once the user passes as an
		// admin, so the redirect paths leave none.
		session.removeAttribute("last_path");
		Integer user_id = (Integer) session.getAttribute("userid");
		if (user_id == null || user_id <= 0) {
			return mapping.findForward(ERRORFOUND);
		}

		userListForm funcForm = (userListForm) form;
		UserDAO ud = new UserDAO();


		int authlevel = ud.getAuthorityLevel(user_id);
		if ((authlevel != Constants.ADMINISTRATOR) && (authlevel != Constants.ADMINAPPROVER)) {
			// Among non-admin levels, only level 4 goes to the login page; every other level,
			// including an unknown one, gets the error forward.
			if(authlevel == 4){ //Valid application.
				return mapping.findForward("showLogin");
			}else{	//No authority or invalid user information.
				return mapping.findForward(ERRORFOUND);
			}
		}

		session.setAttribute("last_path", "userList.do");
		session.removeAttribute("userlist_last_path");
		session.removeAttribute("message");
//		 Calendar standard
		CustomDateFormat formatter = SupportedLocale.getSimpleDateFormat(2,request.getLocales(), (String)session.getAttribute("tzText"));

		Users[] users = ud.Retrieve();
		Calendar calendar = Calendar.getInstance();
		// The one Calendar instance is reset by setTime for each user, so the added 179 days never
		// build up across iterations.
		for(int i=0; i<users.length; i++){
			calendar.setTime(users[i].getPasswd_update_time());
			calendar.add(Calendar.DATE, 179);
			users[i].setValidityStr(formatter.formatpls(calendar.getTime()));

		}

		session.removeAttribute("fromUserInfo");
		session.removeAttribute("fromUserEdit");
		session.setAttribute("fromUserList", new Integer(1));

		funcForm.setUsers(users);
		// The same array goes into the form and into the session attribute "user", so later
		// requests can reach the list without reloading it.
		session.setAttribute("user", users);

		return mapping.findForward("showUserList");
	}

}
