/*
 * Marks one user as deleted (a logical delete) after a chain of guard checks, logs the deletion
 * and sends the browser back to the user list. The target comes from the request parameter
 * "user_id", and the acting user comes from the session attribute "userid". Each failed check puts
 * a one-key message list into the session under "message" and forwards to "error". The settings op
 * mode decides which checks run. The session keys "sessionExpired", "last_path" and
 * "userlist_last_path" are shared with other screens and steer where the user goes next.
 */
package renverio.struts.action;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import renverio.struts.bean.Logs;
import renverio.struts.bean.Users;
import renverio.struts.bean.View_device_status;
import renverio.struts.dao.DeviceStatusDAO;
import renverio.struts.dao.LogsDAO;
import renverio.struts.dao.PublishJobDAO;
import renverio.struts.dao.SettingsDAO;
import renverio.struts.dao.UserDAO;
import renverio.struts.dao.ViewDeviceStatusDAO;
import renverio.struts.dao.ViewJobListDAO;
import renverio.struts.resource.Constants;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class userDeleteAction extends Action {


    /**
     * Forward names looked up in the Struts mapping; "sendError" is used only when the acting user
     * lacks admin authority.
     */
    private static final String SUCCESS = "success";
    private static final String ERRORFOUND = "sendError";
    private static final String ERROR = "error";
    /**
     * Instance used to read the op-mode, maintenance-state and log-type constants.
     */
    private static final Constants cons = new Constants();

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        // Message keys for the error page, stored in the session under "message"; every failure
        // path adds exactly one key before forwarding.
        ArrayList msgs = new ArrayList();


        SettingsDAO sd = new SettingsDAO();
        HttpSession session = request.getSession();
        Integer id = null;

        // The session must already hold "sessionExpired", because unboxing a missing attribute
        // throws NullPointerException.
        int expired = (Integer) session.getAttribute("sessionExpired");

        if (expired == 1)
        {
            // The expired flag is used once: it is reset so the next request goes through, and
            // this request deletes nothing.
            session.setAttribute("sessionExpired", 0);
            return mapping.findForward("success");
        }

        Integer user_id = (Integer) session.getAttribute("userid");

        // last_path is cleared here and set again below, so the error page's back link points to
        // the user list.
        session.removeAttribute("last_path");

        LogsDAO ld = new LogsDAO();
        Logs l = new Logs();

        if (user_id > 0 || user_id != null)
        {

            if (session.getAttribute("userlist_last_path") != null) {
                session.setAttribute("last_path", session.getAttribute("userlist_last_path").toString());
            }
            else{
                session.setAttribute("last_path", "userList.do");
            }
            UserDAO ud = new UserDAO();
            // Only administrators and admin-approvers may delete users; anyone else is logged
            // through noAdminAuth and sent to "sendError".
            int authlevel = ud.getAuthorityLevel(user_id);
            if (authlevel !=     Constants.ADMINISTRATOR && 
                    authlevel != Constants.ADMINAPPROVER)
            {
                LogsDAO lod = new LogsDAO();
                lod.noAdminAuth(user_id);        
                return mapping.findForward(ERRORFOUND);
            }      

            // Messages from an earlier request leave the session, so they are not shown again.
            session.removeAttribute("message");
            if (msgs != null) {
                msgs.clear();
            }

            // The op mode selects the checks: SECURITY adds the last-approver and
            // job-approver/proxy checks, and SECURITY or EJECTION adds the job-state and
            // maintenance checks.
            int opmode = Integer.valueOf(sd.retrieveOpMode());
            // A missing or non-numeric "user_id" parameter makes Integer.valueOf throw
            // NumberFormatException.
            id = Integer.valueOf(request.getParameter("user_id"));
            // The log's first extra id is the target user; the acting user is added as the second
            // id just before the insert.
            l.setExt_id1(id);
            // A nonzero flg_delete means the record is already deleted, so ERR-0026 is shown and
            // the back link is forced to userList.do.
            if (ud.RetrieveInfo(id).getFlg_delete() != 0)
            {

                if (msgs != null) {
                    msgs.clear();
                }

                session.setAttribute("last_path", "userList.do");
                msgs.add("ERR-0026");
                session.setAttribute("message", msgs);
                return mapping.findForward(ERROR);                  
            }

            /*Adding Errors start*/
            Integer id_auth = ud.RetrieveInfo(id).getAuthority();
            // Users cannot delete their own record.
            if (id.equals(user_id)) { 
                //user trying to delete own record
                msgs.add("ERR-0008");
                session.setAttribute("message", msgs);

                return mapping.findForward(ERROR);    
            } else if (ud.getNumberOfAdministrator() <= 1 && 
                    (id_auth == Constants.ADMINISTRATOR ||
                    id_auth == Constants.ADMINAPPROVER)){
                //number of administrator and need one administractor at least
                msgs.add("msg.user.msg-034");
                session.setAttribute("message", msgs);
                return mapping.findForward(ERROR);    
            } else if(opmode == cons.SECURITY &&
                    ud.getNumberOfApprover() <= 1 && 
                    (id_auth == Constants.APPROVER ||
                    id_auth == Constants.ADMINAPPROVER))
            {
                //number of APPROVER and need one APPROVER at least
                msgs.add("msg.user.msg-035");
                session.setAttribute("message", msgs);
                return mapping.findForward(ERROR);    
            } else if(opmode == cons.SECURITY ||
                    opmode == cons.EJECTION)
            {
                ViewJobListDAO vjd = new ViewJobListDAO();
                Integer cnt_wait_to_pub = vjd.CountJobMode(id, Constants.APPROVED).intValue();
                if (cnt_wait_to_pub != null && cnt_wait_to_pub > 0) {
                    msgs.add("msg.user.msg-036");
                    session.setAttribute("message", msgs);
                    return mapping.findForward(ERROR);    
                }
                Integer cnt_publishing = vjd.CountJobMode(id, Constants.PUBLISHING).intValue();
                if (cnt_publishing != null && cnt_publishing > 0) {
                    msgs.add("msg.user.msg-037");
                    session.setAttribute("message", msgs);
                    return mapping.findForward(ERROR);    
                }
                Integer cnt_wait_to_take = vjd.CountJobMode(id, Constants.WAITOTAKE).intValue();
                if (cnt_wait_to_take != null && cnt_wait_to_take > 0) {
                    msgs.add("msg.user.msg-038");
                    session.setAttribute("message", msgs);
                    return mapping.findForward(ERROR);    
                }
                Integer cnt_applied = vjd.CountJobMode(id, Constants.APPLIED).intValue();
                if (cnt_applied != null && cnt_applied > 0) {
                    msgs.add("msg.user.msg-334");
                    session.setAttribute("message", msgs);
                    return mapping.findForward(ERROR);    
                } else if(opmode == cons.SECURITY) {
                    // In SECURITY mode, a user still named as approver or proxy on any job cannot
                    // be deleted.
                    Integer cnt_job_approver = vjd.countJobApprover(id).intValue();
                    Integer cnt_job_proxy = vjd.countJobProxy(id).intValue();
                    if(cnt_job_approver > 0 || cnt_job_proxy > 0) {
                        msgs.add("msg.user.msg-039");
                        session.setAttribute("message", msgs);

                        return mapping.findForward(ERROR);    
                    }
                }
                DeviceStatusDAO dd = new DeviceStatusDAO();
                ViewDeviceStatusDAO vd = new ViewDeviceStatusDAO();
                // Deletion is blocked while the device is backing up, restoring or factory
                // resetting; any other maintenance state lets it continue.
                View_device_status dsb = vd.retrieveDeviceStatus();
                int maintain_stat = dsb.getStatus_of_maintenance();

                if(maintain_stat == cons.BACKINGUP)
                {
                    msgs.add("msg.user.msg-040");
                    session.setAttribute("message", msgs);

                    return mapping.findForward(ERROR);    

                }else if(maintain_stat == cons.RESTORATION)
                {
                    msgs.add("msg.user.msg-041");
                    session.setAttribute("message", msgs);
                    return mapping.findForward(ERROR);    

                }else if(maintain_stat == cons.FACTORYRESETTING){
                    msgs.add("msg.user.msg-043");
                    session.setAttribute("message", msgs);
                    return mapping.findForward(ERROR);    
                }
            }

            PublishJobDAO pd = new PublishJobDAO();

            // These publish-job checks run in every op mode; registered, paused and standby jobs
            // reuse msg-036, and pausing, recovering and canceling jobs reuse msg-037.
            if(pd.cntRegisteredJobOfUser(id)||pd.cntPausedJobOfUser(id)||pd.cntStandByJobOfUser(id))
            {
                msgs.add("msg.user.msg-036");
                session.setAttribute("message", msgs);

                return mapping.findForward(ERROR);    

            }else if(pd.cntPausingJobOfUser(id)||pd.cntRecoveringJobOfUser(id)||pd.cntCancelingJobOfUser(id))
            {
                msgs.add("msg.user.msg-037");
                session.setAttribute("message", msgs);
                return mapping.findForward(ERROR);    

            }

            /*Adding Errors END*/





            Users u = new Users();
            // Only the id and the delete flag are set; flg_delete = 1 is the value the
            // already-deleted check above looks for.
            u.setUser_id(id);
            u.setFlg_delete(1);


            // The update runs the "deleteUser" operation with the current op mode; a false result
            // reports ERR-0008.
            if (!ud.Update(u, "deleteUser",opmode)) // return false if error during update is encountered
            {


                msgs.add("ERR-0008");
                session.setAttribute("message", msgs);

                return mapping.findForward(ERROR);        
            }
        }

        //write log
        l.setDetail_id(134);
        // The log entry is written only after the update path has finished, as an INFORMATION
        // record with detail 134 and event 14.
        l.setEvent_id(14);
        l.setExt_id2(user_id);
        l.setLog_type(cons.INFORMATION);
        ld.Insert(l);

        // If the deleted id matches the acting user, the whole session is ended and the login page
        // is shown.
        if (user_id - id == 0)
        {

            session.removeAttribute("userid");
            session.removeAttribute("loginname");
            session.invalidate();
            return mapping.findForward("showLogin");
        }
        else
        {
            String to_show = SUCCESS;

            if (session.getAttribute("userlist_last_path") != null){
                // The stored list path gets a leading slash and is sent as a redirect, so
                // "userList.do" becomes "/userList.do".
                to_show = "/" + session.getAttribute("userlist_last_path").toString();
                return new ActionForward(to_show, true);
            }else {
                // With no stored list path, the mapping's "success" forward is used instead.
                return mapping.findForward(to_show);
            }
        }

    }
}
