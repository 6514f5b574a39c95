/*
 * Decides whether the activation page may be shown. It is allowed only in SECURITYMINUS or
 * EJECTIONMINUS mode, and only when no user is logged in and the stored user count is null or
 * below 1. On success the user count and mode go into the session and the request forwards to
 * showActivation; every other case goes to sendError.
 */
package renverio.struts.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import renverio.struts.dao.SettingsDAO;
import renverio.struts.dao.UserDAO;
import renverio.struts.resource.Constants;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class showActivationAction extends Action
{	
    private static final String SUCCESS = "showActivation";
    private static final String ERRORFOUND = "sendError";
    private static final Constants cons=new Constants();

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
    	HttpSession session = request.getSession();
    	SettingsDAO sd = new SettingsDAO();
    	Integer opmode=sd.retrieveOpMode(); //get opmode
    	// The expiry flag and last_path are reset before any check, so they change even when the
    	// request is then refused.
    	session.setAttribute("sessionExpired", 0);
    	Integer user_id=(Integer)session.getAttribute("userid");
    	session.removeAttribute("last_path");  
    	UserDAO ud=new UserDAO();
    	Long userno=ud.getNumberOfUsers();

    	//Check for correct use of mode
		if(opmode.intValue()==cons.EJECTIONMINUS.intValue()){
			System.out.println("EJECTION");
		}

		if(opmode.intValue()!=cons.SECURITYMINUS.intValue() && opmode.intValue()!=cons.EJECTIONMINUS.intValue()){
			return mapping.findForward(ERRORFOUND);	
		}

		if(user_id==null && (userno==null||userno<1))
		{
			if(user_id!=null){
				ud.getAuthorityLevel(user_id);
			}
			Long countrec = ud.getNumberOfUsers();
    	session.setAttribute("count_user" , countrec);
    	session.setAttribute("curMode", opmode);
		return mapping.findForward(SUCCESS);
		}
		else
			return mapping.findForward(ERRORFOUND);			
    }
}
