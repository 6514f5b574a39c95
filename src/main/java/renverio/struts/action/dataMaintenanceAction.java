/*
 * Shows the data maintenance page to any logged-in user. It clears last_path and sends requests
 * without a valid userid to the error forward.
 */
package renverio.struts.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import renverio.struts.dao.UserDAO;
import renverio.struts.resource.Constants;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class dataMaintenanceAction extends Action {
	private final static String SUCCESS = "success";
	private final static String ERRORFOUND = "sendError";
	private final static Constants cons = new Constants();

    /*  (非 Javadoc)
     * @see org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionForm, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
     */
    public ActionForward execute(ActionMapping mapping,
            ActionForm form,
            HttpServletRequest request,
            HttpServletResponse response) throws Exception {
		HttpSession	session	=	request.getSession();
		Integer	user_id	=	(Integer)session.getAttribute("userid");
		// last_path is removed before the login check, so rejected requests lose it as well.
		session.removeAttribute("last_path");
		// A missing userid, or one of zero or below, counts as not logged in. No authority level
		// is checked here.
		if (user_id == null || user_id.intValue() <= 0) {
			return (mapping.findForward(ERRORFOUND));
		} 
		UserDAO	ud	=	new UserDAO();
		return	(mapping.findForward("showDataMaintenance"));
    }
}
