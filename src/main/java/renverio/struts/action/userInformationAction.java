/*
 * Shows the logged-in user's own information page. An administrator or admin approver is
 * redirected to the user list instead. For anyone else, the user record is loaded and its password
 * update time is replaced with the date the password expires. The record is placed in the form,
 * and session markers are set that identify the user info page as the current origin.
 */
package renverio.struts.action;

import java.util.Calendar;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import renverio.struts.bean.Users;
import renverio.struts.dao.UserDAO;
import renverio.struts.form.userInfoForm;
import renverio.struts.resource.Constants;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * userInformationAction
 * 
 * 
 */
public class userInformationAction extends Action {

	/** action forward for success */
	private static final String SUCCESS = "success";
	/** action forward for error */
	private static final String ERRORFOUND = "sendError";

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
		userInfoForm user = (userInfoForm) form;
		Integer user_id = (Integer) session.getAttribute("userid");  //get uid from session.
		session.removeAttribute("last_path");
		session.removeAttribute("user_edit_info_path");
		// A missing or non-positive id means no usable login, so nothing is loaded or stored in
		// the session.
		if (user_id == null || user_id <= 0) {
			return mapping.findForward(ERRORFOUND);
		} else {
			UserDAO ud = new UserDAO();
			// Display users information
			Users u = ud.RetrieveInfo(user_id);
			if ( u.getAuthority() == Constants.ADMINAPPROVER ||
						u.getAuthority() == Constants.ADMINISTRATOR) {
				return mapping.findForward("showUserList");
			}

			// From here on, passwd_update_time holds the expiry date, not the update date. For
			// example, an update on 1 March is shown as 27 August, 179 days later. userListAction
			// uses the same offset.
			Date expire = u.getPasswd_update_time();
			Calendar c1 = Calendar.getInstance();
			c1.setTime(expire);
			c1.add(Calendar.DATE, 179);
			expire = c1.getTime(); // 179 days after the last password update.
			u.setPasswd_update_time(expire); //set "valid status"
			user.setUser(u);
			session.setAttribute("selected_user", user_id);
			// Only one of fromUserInfo, fromUserEdit and fromUserList stays set. userListAction
			// clears the other two the same way when it sets fromUserList.
			session.removeAttribute("fromUserEdit");
			session.removeAttribute("fromUserList");
			session.setAttribute("fromUserInfo", 1);
			// The path keeps the user_id query, so a later return reopens this same user's page.
			session.setAttribute("last_path", "userInformation.do"
						  + "?user_id=" + user_id);

			return mapping.findForward("showUserInformation");
		}
	}

}
