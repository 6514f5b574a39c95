/*
 * Prepares the CSV user import page. It sets sessionExpired to 0 and saves a transaction token,
 * then forwards to the upload page only for a logged-in user whose authority level is
 * administrator or admin approver; anyone else is logged and sent to the error forward.
 * userImportAction reads both values: sessionExpired 0 lets it past its login and redisplay
 * branches, and its isTokenValid check expects the token saved here.
 */
package renverio.struts.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import renverio.struts.dao.LogsDAO;
import renverio.struts.dao.UserDAO;
import renverio.struts.form.userImportForm;
import renverio.struts.resource.Constants;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * userImportCSVAction
 *
 *
 */
public class userImportCSVAction extends Action {

	/** action forward for success */
	private static final String SUCCESS = "showUserImportCSV";
	/** action forward for error */
	private static final String ERRORFOUND = "sendError";
	/** constants for table retrieval */
	private static final Constants cons = new Constants();

	/* (non-Javadoc)
	 * @see org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionForm, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
	 */
	public ActionForward execute(  ActionMapping mapping,ActionForm form,
			  HttpServletRequest request,HttpServletResponse response ) throws Exception {

		HttpSession session = request.getSession();
		session.setAttribute("sessionExpired", 0);
		userImportForm f = (userImportForm)form;
		saveToken(request);
		Integer user_id = (Integer)session.getAttribute("userid");  //get uid from session.
		// last_path is cleared before the checks and set again only for a valid uid, so the error
		// forward leaves none in the session.
		session.removeAttribute("last_path");
		// The null test must come first, because comparing with 0 unboxes user_id and would throw
		// on a missing id.
		if( user_id == null || user_id == 0){
			return mapping.findForward(ERRORFOUND);
		} else {   //valid uid.
			UserDAO ud = new UserDAO();
			session.setAttribute("last_path", "showUserImport.do");
			if(ud.getAuthorityLevel(user_id) == Constants.ADMINISTRATOR
				|| ud.getAuthorityLevel(user_id) == Constants.ADMINAPPROVER  ){
				return mapping.findForward(SUCCESS);
			} else {
				LogsDAO ld = new LogsDAO();
				ld.noAdminAuth(user_id);
				return mapping.findForward(ERRORFOUND);
			}
		}
	}


}
