/*
 * Handles a request to unlock the account named by the user_id request parameter, acting as the
 * user whose id is in the session. It passes through several gates in order: a session-expired
 * flag, a positive session user id, no backup, restoration or factory reset in progress, and
 * administrator or admin-approver authority. Only after all of these does it call UserDAO.Unlock.
 * It then writes one information log entry for each lock that was set, so the lock state must be
 * read before the unlock.
 */
package renverio.struts.action;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import renverio.struts.bean.Logs;
import renverio.struts.bean.Users;
import renverio.struts.bean.View_device_status;
import renverio.struts.dao.LogsDAO;
import renverio.struts.dao.UserDAO;
import renverio.struts.dao.ViewDeviceStatusDAO;
import renverio.struts.resource.Constants;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class userUnlockAction extends Action{
	private static final String SUCCESS = "success";
	private static final String ERRORFOUND = "sendError";
	private static final Constants cons = new Constants();
	private static final String ERROR = "error";	
		
	public ActionForward execute(
            ActionMapping mapping,
            ActionForm form,
            HttpServletRequest request,
            HttpServletResponse response) throws Exception {
			HttpSession session = request.getSession();
			// Unboxing assumes the sessionExpired attribute is present. A value of 1 is reset to 0
			// and the request goes to the success forward without unlocking anything.
			int expired = (Integer) session.getAttribute("sessionExpired");
			if (expired == 1){
				session.setAttribute("sessionExpired", 0);
				return mapping.findForward(SUCCESS);
		}
  		Integer user_id = (Integer)session.getAttribute("userid");
		
		// Integer.valueOf throws NumberFormatException if the user_id parameter is missing or not
		// numeric.
		Integer id = Integer.valueOf(request.getParameter("user_id"));
		
		session.removeAttribute("last_path");		
		ArrayList msgs = new ArrayList();
		String last_path = null;
		last_path = "userList.do";
		session.setAttribute("last_path", last_path);
		// Any message list left from an earlier request is removed, so only a key added below
		// reaches the error page.
		session.removeAttribute("message");
		if( msgs != null) {
			msgs.clear();
		}
		// A missing or non-positive session user id goes straight to the sendError forward.
		if( user_id != null && user_id.intValue() > 0){
			ViewDeviceStatusDAO vds = new ViewDeviceStatusDAO();
			View_device_status dsb = vds.retrieveDeviceStatus();
			int maintain_stat = dsb.getStatus_of_maintenance();
			// Each maintenance state stores its own message key in the session under "message" and
			// returns the error forward, so no account is unlocked while one of these states is
			// reported.
			if(maintain_stat == Constants.BACKINGUP) {
				msgs.add("msg.user.msg-044");
				session.setAttribute("message", msgs);
				return mapping.findForward(ERROR);
			}
			if(maintain_stat == Constants.RESTORATION) {
				msgs.add("msg.user.msg-045");
				session.setAttribute("message", msgs);
				return mapping.findForward(ERROR);
			}
			if(maintain_stat == Constants.FACTORYRESETTING) {
				msgs.add("msg.user.msg-047");
				session.setAttribute("message", msgs);
				return mapping.findForward(ERROR);
			} 
			
			UserDAO ud = new UserDAO();
			Integer auth = ud.getAuthorityLevel(user_id);
			Users user = ud.RetrieveInfo(id);
			// 1: account lock, 2: AD account lock, 3: both
			int lockFlag = 0;
			// The flags are read from the record before Unlock runs. For example, account_locked 1
			// and ad_account_locked 0 give lockFlag 1, so only the first log entry below is
			// written.
			if(user.getAccount_locked() == 1 && user.getAd_account_locked() == 1){
				lockFlag = 3;
			}
			else if(user.getAccount_locked() == 1){
				lockFlag = 1;
			}
			else if(user.getAd_account_locked() == 1){
				lockFlag = 2;
			}
			
			// A caller without either authority gets a noAdminAuth log entry and the sendError
			// forward, and the target account is left unchanged.
			if((auth != Constants.ADMINISTRATOR) && (auth != Constants.ADMINAPPROVER)){
				LogsDAO ld = new LogsDAO();
				ld.noAdminAuth(user_id);				
				return mapping.findForward(ERRORFOUND);	
			}
			
			ud.Unlock(id);
			LogsDAO ld = new LogsDAO();
			// lockFlag 3 passes both tests, so a user with both locks gets two entries: the first
			// for the account lock and the second for the AD lock. Each entry records the unlocked
			// user as ext_id1 and the acting user as ext_id2.
			if(lockFlag == 1 || lockFlag == 3){
				Logs l = new Logs();
				l.setDetail_id(127);
				l.setEvent_id(13);
				l.setExt_id1(id);
				l.setExt_id2(user_id);
				l.setLog_type(Constants.INFORMATION);
				ld.Insert(l);
			}
			if(lockFlag == 2 || lockFlag == 3){				
				Logs l = new Logs();
				l.setDetail_id(119);
				l.setEvent_id(11);
				l.setExt_id1(id);
				l.setExt_id2(user_id);
				l.setLog_type(Constants.INFORMATION);
				ld.Insert(l);
			}
			return mapping.findForward(SUCCESS);
		} else{
			return mapping.findForward(ERRORFOUND);	
		}
	}
}
