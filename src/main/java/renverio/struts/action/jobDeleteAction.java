/*
 * Deletes the spool data of selected jobs, optionally with their job records, for an
 * administrator. execute checks the session and authority, then asks isExecutable whether the
 * device maintenance status allows deletion. It then reads the selected ids and the op parameter
 * and hands them to DeleteJob, which runs in the request or on a new thread depending on the
 * spooled size.
 */
package renverio.struts.action;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import renverio.struts.bean.View_device_status;
import renverio.struts.dao.LogsDAO;
import renverio.struts.dao.ViewDeviceStatusDAO;
import renverio.struts.resource.Constants;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class jobDeleteAction extends BaseAction {
	private static final String SUCCESS = "success";
	private static final String ERRORFOUND = "sendError";
	private static final Constants cons = new Constants();
	private static final String DEL_SPOOL = "deletespool";
	private static final String DEL_SPOOL_JOB = "deletespooljob";
	/**
	 * vds is static, so all requests share it.
	 */
	private static final ViewDeviceStatusDAO vds = new ViewDeviceStatusDAO();
	private static final String ERROR = "error";

	protected ActionForward unspecified (ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response)throws Exception {
		// Every call here forwards to the error page.
		return (mapping.findForward("sendError"));
	}

	public ActionForward execute (ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		ArrayList msgs = new ArrayList();
		ActionForward forward = null;
		View_device_status dsb = null;
		HttpSession session = request.getSession();

		// session expire check
		Integer expired = (Integer)session.getAttribute("sessionExpired");
		// The flag is cleared on both branches, so an expired session sends the user back to the
		// job delete page only once.
		if ( expired.intValue() == 1 ) {
			session.setAttribute("sessionExpired", 0);
			return (mapping.findForward("showJobDelete"));
		} else {
			session.setAttribute("sessionExpired", 0);
		}
		// ジョブ削除画面から遷移した場合はジョブ削除画面にリンクする
		if(session.getAttribute("dellist_last_path") != null){
			session.setAttribute("last_path",session.getAttribute("dellist_last_path").toString());
		}
		Integer userId = (Integer)session.getAttribute("userid");

		// admin authority check
		if (!hasAuthority(userId, Constants.ADMINISTRATOR)) {
			LogsDAO ld = new LogsDAO();
			ld.noAdminAuth(userId);
			return (mapping.findForward("sendError"));
		}
		session.removeAttribute("message");

		dsb = vds.retrieveDeviceStatus();

		if(isExecutable(dsb.getStatus_of_maintenance(), msgs) != true){
			session.setAttribute("message",msgs);
			return (mapping.findForward(ERROR));
		}

		// The selected ids arrive as one comma-separated parameter, e.g. 12,15 becomes the array
		// 12 and 15.
		String[] requestPublishJobIds = request.getParameter ("sel_ckbox").split("\\,");
		String parameter = request.getParameter("op");
		boolean deleteCondition;
		// op sets the scope: deletespool removes only the spool, deletespooljob also removes job
		// info, and any other value is rejected.
		if (DEL_SPOOL.equals(parameter)) {
			deleteCondition = DeleteJob.PARAM_SPOOL_ONLY;
		} else if (DEL_SPOOL_JOB.equals(parameter)) {
			deleteCondition = DeleteJob.PARAM_SPOOL_AND_JOBINFO;
		} else {
			return (mapping.findForward("sendError"));
		}

		DeleteJob deleteJob = DeleteJob.getInstance();
		// Parameters are set before the job runs, whether in this request or on the new thread.
		deleteJob.setParameter(requestPublishJobIds, deleteCondition);
		String to_show = "showJobDelete";
		// Above THRESHOLD the deletion runs on a new thread and the user sees a progress page.
		// Otherwise it finishes in this request, and the user goes to last_action if set, else to
		// the job delete page.
		if (DeleteJob.THRESHOLD < deleteJob.getTargetSpooledSize()) {
			Thread thread = new Thread(deleteJob);
			thread.start();
			to_show = "showDeletingProgress";
		} else {
			deleteJob.execute();
			if (session.getAttribute("last_action") != null) {
				to_show = session.getAttribute("last_action").toString();
			}
		}
		return (mapping.findForward(to_show));
	}

	/**
	 * Clears msgs, then returns false with one message key for the first matching status: backup,
	 * restore, factory reset or a deletion already running. Any other status allows deletion.
	 */
	private boolean isExecutable(int status, ArrayList msgs){
		boolean confirmResult = false;
		msgs.clear();
		//データ保守メニューのバックアップ操作中 check
		if ( status == cons.BACKINGUP ) {
			msgs.add("msg.job.msg-092");

		//データ保守メニューの復元操作中 check
		} else if (status == cons.RESTORATION) {
			msgs.add("msg.job.msg-093");

		//データ保守メニューの初期化操作中 check
		} else if (status == cons.FACTORYRESETTING) {
			msgs.add("msg.job.msg-095");

		//ジョブ削除操作中 check
		} else if (status == cons.JOBDELETING) {
			msgs.add("msg.job.msg-094");

		} else {
			confirmResult = true;
		}
		return confirmResult;
	}
}
