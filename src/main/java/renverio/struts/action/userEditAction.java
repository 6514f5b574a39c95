package renverio.struts.action;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import renverio.struts.bean.Users;
import renverio.struts.dao.LogsDAO;
import renverio.struts.dao.SettingsDAO;
import renverio.struts.dao.UserDAO;
import renverio.struts.dao.UtilityDAO;
import renverio.struts.form.userEditForm;
import renverio.struts.resource.Constants;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

/**
 * userEditAction
 * 
 * Shows (do=editUser) and saves (do=saveUser) the full name, e-mail address and, for
 * administrators, the authority of a user. Non-administrators may edit only themselves.
 */
public class userEditAction extends DispatchAction {

	/** action forward for the edit page */
	private static final String SHOW_USER_EDIT = "showUserEdit";
	/** action forward for error */
	private static final String ERRORFOUND = "sendError";
	/** action forward for messages */
	private static final String ERROR = "error";
	/** show the edit page */
	private static final String EDIT_USER = "editUser";
	/** save the edited user */
	private static final String SAVE_USER = "saveUser";

	/*
	 * unspecified method
	 */
	protected ActionForward unspecified(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		return mapping.findForward(ERRORFOUND);
	}

	/**
	 * Dispatches on the request parameter "do". After an expired session the save is not
	 * replayed: the edit page is shown again.
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		HttpSession session = request.getSession();
		String parameter = request.getParameter("do");
		Integer expired = (Integer) session.getAttribute("sessionExpired");
		if (EDIT_USER.equals(parameter)) {
			return editUser(mapping, form, request, response);
		} else if (SAVE_USER.equals(parameter)) {
			if (expired == 1) {
				return editUser(mapping, form, request, response);
			}
			return saveUser(mapping, form, request, response);
		}
		return mapping.findForward(ERRORFOUND);
	}

	/**
	 * Fills the form with the user named by the parameter user_id (default: the session user).
	 */
	public ActionForward editUser(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		HttpSession session = request.getSession();
		session.removeAttribute("last_path");
		session.setAttribute("sessionExpired", 0);
		Integer user_id = (Integer) session.getAttribute("userid");
		if (user_id == null || user_id <= 0) {
			return mapping.findForward(ERRORFOUND);
		}
		Integer id = user_id;
		if (request.getParameter("user_id") != null) {
			id = Integer.valueOf(request.getParameter("user_id"));
		}
		UserDAO ud = new UserDAO();
		int authlevel = ud.getAuthorityLevel(user_id);
		// Only authority levels 1 and 3 may open another user.
		if (id.intValue() != user_id.intValue() && authlevel != Constants.ADMINISTRATOR && authlevel != Constants.ADMINAPPROVER) {
			LogsDAO ld = new LogsDAO();
			ld.noAdminAuth(user_id);
			return mapping.findForward(ERRORFOUND);
		}
		Users u = ud.RetrieveInfo(id);
		if (u.getFlg_delete() != 0) {
			ArrayList msgs = new ArrayList();
			msgs.add("ERR-0026");
			session.setAttribute("message", msgs);
			return mapping.findForward(ERROR);
		}
		// 1 or 3: administrator, 2 or 3: approver
		u.setAdmin(u.getAuthority() == Constants.ADMINISTRATOR || u.getAuthority() == Constants.ADMINAPPROVER ? 1 : 0);
		u.setApprover(u.getAuthority() == Constants.APPROVER || u.getAuthority() == Constants.ADMINAPPROVER ? 1 : 0);
		((userEditForm) form).setUser(u);
		session.setAttribute("selected_user", id);
		session.removeAttribute("fromUserInfo");
		session.removeAttribute("fromUserList");
		session.setAttribute("fromUserEdit", 1);
		session.setAttribute("last_path", "userEdit.do?do=editUser&user_id=" + id);
		return mapping.findForward(SHOW_USER_EDIT);
	}

	/**
	 * Saves full name and e-mail address; administrators also set the authority, keeping at least
	 * one administrator and, in SECURITY mode, one approver.
	 */
	public ActionForward saveUser(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		HttpSession session = request.getSession();
		session.setAttribute("sessionExpired", 0);
		session.removeAttribute("last_path");
		session.removeAttribute("message");
		// The processor saved this do=saveUser path; changePasswordAction must not replay it.
		session.removeAttribute("prevpath");
		ArrayList msgs = new ArrayList();
		int user_id = (Integer) session.getAttribute("userid");
		userEditForm f = (userEditForm) form;
		int id = f.getUser_id();
		UserDAO ud = new UserDAO();
		int authlevel = ud.getAuthorityLevel(user_id);
		if (id != user_id && authlevel != Constants.ADMINISTRATOR && authlevel != Constants.ADMINAPPROVER) {
			LogsDAO ld = new LogsDAO();
			ld.noAdminAuth(user_id);
			return mapping.findForward(ERRORFOUND);
		}
		session.setAttribute("last_path", "userEdit.do?do=editUser&user_id=" + id);
		Users user = ud.RetrieveInfo(id);
		if (user.getFlg_delete() != 0) {
			msgs.add("ERR-0026");
			session.setAttribute("message", msgs);
			return mapping.findForward(ERROR);
		}
		UtilityDAO uDao = new UtilityDAO();
		String full_name = uDao.convertoUTF8(f.getFull_name());
		if (full_name.length() > 128) {
			msgs.add("msg.user.msg-191");
			session.setAttribute("message", msgs);
			return mapping.findForward(ERROR);
		}
		if (f.getEmail().length() > 256) {
			msgs.add("msg.user.msg-192");
			session.setAttribute("message", msgs);
			return mapping.findForward(ERROR);
		}
		if (f.getEmail().length() != 0 && !uDao.validateEmail(f.getEmail())) {
			msgs.add("msg.user.msg-060");
			session.setAttribute("message", msgs);
			return mapping.findForward(ERROR);
		}
		int opmode = new SettingsDAO().retrieveOpMode();
		int old_auth = user.getAuthority();
		int new_auth = old_auth;
		// Only administrators change the authority.
		if (authlevel == Constants.ADMINISTRATOR || authlevel == Constants.ADMINAPPROVER) {
			new_auth = (f.getAdmin() == 1 ? 1 : 0) + (f.getApprover() == 1 ? 2 : 0);
			if ((old_auth == Constants.ADMINISTRATOR || old_auth == Constants.ADMINAPPROVER) && new_auth != Constants.ADMINISTRATOR && new_auth != Constants.ADMINAPPROVER
					&& ud.getNumberOfAdministrator() <= 1) {
				msgs.add("msg.user.msg-034");
				session.setAttribute("message", msgs);
				return mapping.findForward(ERROR);
			}
			if (opmode == Constants.SECURITY && (old_auth == Constants.APPROVER || old_auth == Constants.ADMINAPPROVER)
					&& new_auth != Constants.APPROVER && new_auth != Constants.ADMINAPPROVER && ud.getNumberOfApprover() <= 1) {
				msgs.add("msg.user.msg-035");
				session.setAttribute("message", msgs);
				return mapping.findForward(ERROR);
			}
		}
		Users u = f.getUser();
		u.setFull_name(full_name);
		u.setAuthority(new_auth);
		if (!ud.Update(u, Constants.EDITUSER, opmode)) {
			return mapping.findForward(ERRORFOUND);
		}
		if (id == user_id) {
			session.setAttribute("authval", new_auth);
		}
		// the saver's level as saved, which an edit of the own user may have changed
		int level = ud.getAuthorityLevel(user_id);
		if (level == Constants.ADMINISTRATOR || level == Constants.ADMINAPPROVER) {
			return mapping.findForward("showUserList");
		}
		return mapping.findForward("showUserInformation");
	}
}
