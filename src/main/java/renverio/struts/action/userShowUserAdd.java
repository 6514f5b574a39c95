/*
 * Prepares the add-user form page: it sets the "sessionExpired" flag to 0 and saves the one-time
 * token that userRegistrationAction later checks. It applies the same access gate, allowing an
 * anonymous visitor only while no users exist and otherwise only an administrator. On success it
 * stores the user count, current mode and name-to-value maps that the form view reads.
 */
package renverio.struts.action;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import renverio.struts.dao.LogsDAO;
import renverio.struts.dao.SettingsDAO;
import renverio.struts.dao.UserDAO;
import renverio.struts.form.userRegistrationForm;
import renverio.struts.resource.Constants;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class userShowUserAdd extends Action {

	private final static String SUCCESS = "success";
	private final static String ERRORFOUND = "sendError";
	private final static Constants cons = new Constants();

	
	public ActionForward execute(ActionMapping mapping,
								ActionForm form,
								HttpServletRequest request,
								HttpServletResponse response)
									throws Exception{

		HttpSession session = request.getSession();
		// The registration action requires this flag to exist and be 0 before it processes a
		// submission.
		session.setAttribute("sessionExpired", 0);
		Integer user_id = (Integer)session.getAttribute("userid");
		session.removeAttribute("last_path");
		
		userRegistrationForm regForm = (userRegistrationForm) form;
		// Saved before any access check, so even a refused request replaces the session's token.
		saveToken(request);
	    UserDAO ud = new UserDAO();
	    Long userno = ud.getNumberOfUsers();

    	// Same rule as the registration action: anonymous access only while no users exist,
    	// otherwise a logged-in user who must be an administrator.
    	if((user_id == null && (userno == null || userno < 1)) || (user_id != null)){
    		
    		if(user_id !=null){	
    		
	    	Integer auth = ud.getAuthorityLevel(user_id);

			// 1 = administrator, 3 = administrator and approver
			if(auth != Constants.ADMINISTRATOR && auth != Constants.ADMINAPPROVER){ 
				//** Display error msg if user is not an administrator **//
	      		LogsDAO ld = new LogsDAO();
				ld.noAdminAuth(user_id);
	      		return(mapping.findForward(ERRORFOUND));
			}
		}

	    SettingsDAO sd = new SettingsDAO();
	    // The count and mode let the form view adjust for the first user and the operation mode.
	    Long countrec = ud.getNumberOfUsers();
	    int opmode = sd.retrieveOpMode();
	    session.setAttribute("count_user", countrec);
	    session.setAttribute("curMode", opmode);
	    
	    HashMap opmodes = new HashMap();
	    opmodes.put("STANDARD", cons.STANDARD);
		opmodes.put("EXTERNAL", cons.EXTERNAL);
		opmodes.put("BATCH", cons.BATCH);
		opmodes.put("SECURITY", cons.SECURITY);	
		opmodes.put("EJECTION", cons.EJECTION);	
		opmodes.put("SECURITYMINUS", cons.SECURITYMINUS);
		opmodes.put("EJECTIONMINUS", cons.EJECTIONMINUS);	
	    session.setAttribute("opmode", opmodes);

		HashMap authlevels = new HashMap();
		authlevels.put("PUBLISHER", Constants.PUBLISHER);
		authlevels.put("ADMINISTRATOR", Constants.ADMINISTRATOR);
		authlevels.put("APPROVER", Constants.APPROVER);
		authlevels.put("ADMINAPPROVER", Constants.ADMINAPPROVER);
		session.setAttribute("authlev", authlevels);

	    // Records the form path as the page to return to.
	    session.setAttribute("last_path", "showUserAdd.do");
	    return(mapping.findForward("showUserAdd"));
    }
    	else{
      		// No one is logged in and users already exist.
      		return(mapping.findForward(ERRORFOUND));
    	}
	}
}
