/*
 * Carries out job workflow operations chosen by the request parameter "op": apply for approval,
 * approve, deny, cancel, republish and reproduce. Every handler takes the job id from
 * jobDetailForm and the user id from the session attribute "userid", records a return path in
 * "last_path", rejects delete-flagged jobs and jobs whose job_operation is 3, checks the stored
 * publish status, and then calls a PublishJobDAO method. Rejections put a list of message keys
 * into the session attribute "message" and forward to "error", while bad input, missing rights and
 * exceptions forward to "sendError". Apply, deny and admin cancel can send a notification through
 * the native MailJNI library when the WORKFLOW/SEND_EMAIL setting is "1", and reproduce also
 * checks the job's disc type against the stacker settings.
 */
package renverio.struts.action;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import renverio.struts.JNI.MailJNI;
import renverio.struts.bean.View_job_detail;
import renverio.struts.dao.PublishJobDAO;
import renverio.struts.dao.SettingsDAO;
import renverio.struts.dao.UserDAO;
import renverio.struts.dao.UtilityDAO;
import renverio.struts.dao.ViewJobDetailDAO;
import renverio.struts.dao.ViewJobListDAO;
import renverio.struts.form.jobDetailForm;
import renverio.struts.resource.Constants;
import renverio.struts.resource.SupportedLocale;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

/**
 * Extends DispatchAction but overrides execute without calling the superclass, so handler
 * selection comes only from the explicit op comparisons in execute, not from the superclass's
 * reflective dispatch.
 */
public class jobOperationAction extends DispatchAction {
	/**
	 * Logical forward names resolved through mapping.findForward; ERROR is always paired with a
	 * message list in the session, while ERRORFOUND is used for an unknown op, missing ids,
	 * job_operation 3, missing rights and caught exceptions.
	 */
	private static final String SUCCESS = "success";
	private static final String ERRORFOUND="sendError";
	private static final String ERROR = "error";

	/**
	 * These DAOs and the Constants instance are static, so one instance of each serves every
	 * request; the handlers also build their own per-request DAOs, for example a local
	 * PublishJobDAO named pjd beside this shared pj.
	 */
	private static final PublishJobDAO pj = new PublishJobDAO();
	private static final UserDAO ud = new UserDAO();
	private static final UtilityDAO util = new UtilityDAO();
	private static final SettingsDAO sd = new SettingsDAO();
	private static final Constants cons = new Constants();
	

	/**
	 * Values of the "op" request parameter; each one selects exactly one handler in execute.
	 */
	private static final String APPLY_JOB = "applyjob";
	private static final String APPROVE_JOB = "approvejob";
	private static final String DENY_JOB = "denyjob";
	private static final String CANCEL_JOB = "canceljob";
	private static final String REPUBLISH_JOB = "republishjob";
	private static final String REPRODUCE_JOB = "reproducejob";
	
	/**
	 * Placeholder token inside mail templates from the mail resource bundle; replaceFirst and
	 * replaceAll swap it for the device name, the acting user, the job name or the job URL.
	 */
	private static final String xxx = "XXXXX";
	
	/**
	 * Returns the sendError forward without doing any work.
	 */
	protected ActionForward unspecified(
		ActionMapping mapping,
	ActionForm form,
	HttpServletRequest request,
	HttpServletResponse response)
	throws Exception {
			
		return mapping.findForward(ERRORFOUND);
	}
		
	

	/**
	 * Resolves the session first, then runs at most one handler chosen by "op" and returns that
	 * handler's forward unchanged.
	 */
	public ActionForward execute(
		ActionMapping mapping,
		ActionForm form,
		HttpServletRequest request,
		HttpServletResponse response)
		throws Exception {
		ActionForward forward = null;
		
		HttpSession session = request.getSession();
		// A "sessionExpired" flag of 1 is consumed here: it is reset to 0 and the user is sent to
		// the job list without performing any operation, so the next request runs normally.
		Integer expired = (Integer)session.getAttribute("sessionExpired");
		if (expired == 1) {
			session.setAttribute("sessionExpired", 0);
			return mapping.findForward("showJobList"); 	
		}
		
		// A missing "op" is null; each constant's equals(null) is false, so it falls to the final
		// else like any unknown value.
		String parameter = request.getParameter("op");

		if (APPLY_JOB.equals(parameter)) {
			forward = applyjob(mapping, form, request, response);
		}  else if (APPROVE_JOB.equals(parameter)) {
			forward = approvejob(mapping, form, request, response);
		}  else if (DENY_JOB.equals(parameter)) {
			forward = denyjob(mapping, form, request, response);
		} else if (CANCEL_JOB.equals(parameter)) {
			forward = canceljob(mapping, form, request, response);
		} else if (REPUBLISH_JOB.equals(parameter)) {
			forward = republishjob(mapping, form, request, response); 
		} else if (REPRODUCE_JOB.equals(parameter)) {
			forward = reproducejob(mapping, form, request, response);
		} else {
			// For example op=denyjob reaches denyjob, while op=deletejob or no op at all returns
			// sendError here.
			return mapping.findForward(ERRORFOUND);
		}
		
		return forward;
	}

	/**
	 * Submits a job for approval. Only the job's publisher may do this, only in SECURITY mode, and
	 * only while the stored status is REGISTERED or DENIED. Approver and proxy must exist, and the
	 * reasons and publish count are checked before ApplyJob runs and the approver is notified by
	 * mail.
	 */
	public ActionForward applyjob(ActionMapping mapping, ActionForm form,
				HttpServletRequest request, HttpServletResponse response)
	throws Exception {
		// Message keys collected for the error page; the list is stored under the session
		// attribute "message" just before each ERROR forward.
		ArrayList msgs = new ArrayList();
		
		
		ActionForward forward = new ActionForward();
		HttpSession session = request.getSession();
		ViewJobListDAO vjl = new ViewJobListDAO();
		jobDetailForm job = (jobDetailForm) form;
		Integer user_id = (Integer)session.getAttribute("userid");
		session.removeAttribute("last_path");
		ViewJobDetailDAO vd = new ViewJobDetailDAO();
		PublishJobDAO pjd = new PublishJobDAO();
		try
		{
			// j is the stored job record (publisher, print mode, counts, basic job id), while job
			// holds the values the user submitted.
			View_job_detail j = vd.Retrieve(job.getPublish_job_id());
			session.removeAttribute("publish_job_id");
			
			Integer jobpub_id = job.getPublish_job_id();

			// A null or zero job id or user id stops the operation before any session path is
			// recorded.
			if(jobpub_id == null || jobpub_id == 0 || user_id == null || user_id == 0)
			{
				return mapping.findForward(ERRORFOUND);	
			}
			// On rejection the user returns to this job's detail page; the delete-flag branch
			// below replaces it with the job list.
			session.setAttribute("last_path", "jobDetail.do?pub="+jobpub_id);
			session.removeAttribute("message");
			if (msgs != null) msgs.clear();
			int pub_job_id = job.getPublish_job_id().intValue();
			
			// A non-zero result from delflagJob marks the job as deleted, so message ERR-0023 is
			// shown and last_path points to jobList.do, since the detail page no longer applies.
			if (vjl.delflagJob(pub_job_id) != 0) {
				session.setAttribute("last_path", "jobList.do");
				session.removeAttribute("message");
				if (msgs != null) msgs.clear();
				msgs.add("ERR-0023");
				session.setAttribute("message", msgs);			
				return mapping.findForward(ERROR);
			}
			
			// Jobs whose job_operation is 3 are refused through sendError rather than with a user
			// message.
			if (j.getJob_operation() == 3) {
				return mapping.findForward(ERRORFOUND);	
			}
			
			{
				Integer pubstatus = pjd.retrievePublishStatus(job.getPublish_job_id());
				
				Integer opmode = sd.retrieveOpMode();
				
				// The nested checks let REGISTERED pass directly and, when the status is not
				// REGISTERED, let only DENIED pass; any other status gives ERR-0003.
				if(pubstatus!= Constants.REGISTERED)
				{
					if (pubstatus != Constants.DENIED) {
						msgs.add("ERR-0003");
						session.setAttribute("message",msgs);			
						return mapping.findForward(ERROR);
					}

				}
				// The final else branches answer each failed test: a non-publisher gets ERR-0003,
				// a mode other than SECURITY gets ERR-0003, and a null or zero approver id gets
				// msg.job.msg-113.
				if(j.getPublisher_id().equals(user_id))
				{
					if(opmode == cons.SECURITY)
					{
						if(!(job.getWf_approver_id() == null || job.getWf_approver_id() == 0 || job.getWf_approver_id().equals(null)))
						{
							// checkExistApprover returning 0 means the chosen approver is not a
							// valid approver; the proxy gets the same check, but only when a
							// positive proxy id was submitted.
							if(ud.checkExistApprover(job.getWf_approver_id()) == 0)
							{
								
								msgs.add("msg.job.msg-114");
								session.setAttribute("message",msgs);			
								return mapping.findForward(ERROR);
							}
							if (job.getWf_proxy_id() > 0) {
								if (ud.checkExistApprover(job.getWf_proxy_id()) == 0) {
									msgs.add("msg.job.msg-115");
									session.setAttribute("message",msgs);			
									return mapping.findForward(ERROR);
								}
							}
										
							String reason_apply;
							String reason_dist;
							// Counts every job record that shares this job's basic job id; the
							// count decides whether the submitted publish count is validated or
							// replaced.
							long cnt_Bid = vjl.countBasicJobID(j.getBasic_job_id());
							
							// With print_mode 0 and more than one record sharing the basic id, the
							// count must be non-zero, numeric and at most 50; for example 60 gives
							// msg.job.msg-243. In every other case the stored count overrides
							// whatever was submitted.
							if ((j.getPrint_mode() == 0) && (cnt_Bid > 1)) {
								if (job.getPublish_count() == null || job.getPublish_count() == 0) {
									msgs.add("msg.job.msg-233");
									session.setAttribute("message",msgs);			
									return mapping.findForward(ERROR);
								}
								
								if (!util.isNumeric(job.getPublish_count().toString())){
									msgs.add("msg.job.msg-242");
									session.setAttribute("message",msgs);			
									return mapping.findForward(ERROR);
								}
								if (job.getPublish_count() > 50) {
									msgs.add("msg.job.msg-243");
									session.setAttribute("message",msgs);			
									return mapping.findForward(ERROR);
								}
							} else {
								job.setPublish_count(j.getPublish_count());
							}
								
							// The UTF-8 converted text is both measured and stored: more than 256
							// characters gives msg.job.msg-331, and a null reason is stored as an
							// empty string.
							reason_apply = job.getWf_requested_reason();
							if(reason_apply != null)
							{
								if(util.convertoUTF8(reason_apply).length()> 256)
								{
									msgs.add("msg.job.msg-331");
									session.setAttribute("message",msgs);	
									return mapping.findForward(ERROR);
								}
								else
								{
									job.setWf_requested_reason(util.convertoUTF8(reason_apply));
								}
							}
							else
							{
								job.setWf_requested_reason("");
							}
							// The distribution text follows the same rule as the reason with a
							// limit of 512 characters and message msg.job.msg-333; null becomes an
							// empty string.
							reason_dist = job.getWf_distribution();
							if(reason_dist != null)
							{
								if(util.convertoUTF8(reason_dist).length() > 512)
								{
									msgs.add("msg.job.msg-333");
									session.setAttribute("message",msgs);
									return mapping.findForward(ERROR);
								}
								else
								{
									job.setWf_distribution(util.convertoUTF8(reason_dist));
								}
							}
							else
							{
								job.setWf_distribution("");
							}
							View_job_detail vjd = job.getJob();
							// When the same user is both approver and proxy, the proxy id in the
							// record sent to ApplyJob becomes 0, so that user appears only once.
							if (job.getWf_approver_id().equals(job.getWf_proxy_id())) {
								vjd.setWf_proxy_id(0);
							}
							// Unlike the earlier count, this counts only the registered records
							// for the basic job id; ApplyJob takes it as its second argument.
							long cnt_RegJob_Bid = vjl.countBasicJobRegistered(j.getBasic_job_id());
							
							// A false result from ApplyJob returns ERR-0003; on success the job
							// list is shown whether or not any mail goes out.
							if (pj.ApplyJob(vjd,cnt_RegJob_Bid))
							{
                            	// A request addressed to localhost would produce a link back to
                            	// the mail recipient's own machine, so the server's own address is
                            	// used in the job URL instead.
                            	String hostIP = "";
                            	if (request.getServerName().equals("localhost")) {
                            		hostIP = InetAddress.getLocalHost().getHostAddress();
                            	} else {
                            		hostIP = request.getServerName(); 
                            	}
                            
	
					    	// Mail is sent only when the WORKFLOW/SEND_EMAIL setting is exactly
					    	// "1"; a null or any other value skips the whole notification block.
					    	String chk_wf = sd.retrieveSettingVal("WORKFLOW", "SEND_EMAIL");
						if (chk_wf != null && chk_wf.equals("1")) {
							String approver_email = ud.RetrieveInfo(job.getWf_approver_id()).getEmail_address();
							String approver_fullname = ud.RetrieveInfo(job.getWf_approver_id()).getFull_name();
							String proxy_email = "";
							String proxy_fullname = "";
							ResourceBundle res = SupportedLocale.getMailResourceBundle();

							// The proxy is optional; with no proxy the empty name and address are
							// passed to sendMail.
							if (job.getWf_proxy_id() != null && job.getWf_proxy_id() != 0) {
								proxy_email = ud.RetrieveInfo(job.getWf_proxy_id()).getEmail_address();
								proxy_fullname = ud.RetrieveInfo(job.getWf_proxy_id()).getFull_name();
							}
							
							String subject_email = res.getString("ML-APPROVE-120");
							// Replaces the first placeholder in the subject template with the
							// device name from the settings.
							subject_email =subject_email.replaceFirst(xxx, sd.retrieveDeviceName());
							
							String url_email = res.getString("ML-APPROVE-135_d");
							// In SECURITY and EJECTION modes the template is discarded and a
							// direct https link is built; for host H, context path /C and job 42
							// it reads https, H, /C and then /jobDetail.do?pub=42. Other modes
							// keep the template and put the same host, path and query in place of
							// its placeholder.
							if( opmode == cons.SECURITY || opmode == cons.EJECTION) {
			    				url_email = "https://"+hostIP+request.getContextPath()+"/jobDetail.do?pub="+job.getPublish_job_id();
			    			
							}
							else{
								url_email = url_email.replaceFirst(xxx, hostIP+request.getContextPath()+"/jobDetail.do?pub="+job.getPublish_job_id());
			    			}
											
							ud.RetrieveInfo(user_id).getEmail_address();
							String applicant = "";
							// The applicant reads "login (full name)" when a full name is on
							// record, otherwise the login name alone.
							String fullname= j.getPublisher_full_name();
							if(fullname != null && !fullname.equals("")){
								applicant = j.getPublisher_login_name()+" ("+fullname+")";
							}else{
								applicant = j.getPublisher_login_name();
							}
							
							// The body is part a, a blank line, then part b; replaceAll puts the
							// applicant into every placeholder in both parts, and part c and the
							// URL are appended afterwards, so they keep their own text.
							String msg_email = res.getString("ML-APPROVE-135_a")+" \n"+" \n";
							msg_email = msg_email + res.getString("ML-APPROVE-135_b")+" \n";
							msg_email = msg_email.replaceAll(xxx, applicant);
							msg_email = msg_email+" \n"+res.getString("ML-APPROVE-135_c")+" \n";
							msg_email = msg_email + url_email;
							
							// Mail goes out only when the approver has an address; the proxy is
							// passed as a second recipient.
							if (approver_email != null) {
								
								// System.loadLibrary has no further effect once the library is
								// loaded, so repeating it on each request is harmless; an
								// Exception from sending is ignored, so a mail failure does not
								// change the forward.
								try{
									System.loadLibrary("MailJNI");
									MailJNI mj = new MailJNI();
									mj.sendMail(approver_email, approver_fullname,
											proxy_email, proxy_fullname,subject_email, msg_email);
							
								}
								catch (Exception e) {
								}
							}
							
						}
						
                            	
						
							}
							else
							{
								msgs.add("ERR-0003");
								session.setAttribute("message",msgs);			
								return mapping.findForward(ERROR);
							}

							forward = mapping.findForward("showJobList");
						}
						else
						{
							msgs.add("msg.job.msg-113"); 
							session.setAttribute("message",msgs);			
							forward = mapping.findForward(ERROR);
						}
					}
					else
					{
						msgs.add("ERR-0003");
						session.setAttribute("message",msgs);			
						forward = mapping.findForward(ERROR);
					}
				}
				else
				{
					msgs.add("ERR-0003");
					session.setAttribute("message",msgs);			
					forward = mapping.findForward(ERROR);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			forward = mapping.findForward(ERRORFOUND);
		}
		return forward;
	}
	
	/**
	 * Approves an APPLIED job on behalf of its assigned approver or proxy. The DAO call happens
	 * only in SECURITY mode; in any other mode a valid request ends on the job list with nothing
	 * changed.
	 */
	public ActionForward approvejob(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
	throws Exception {
		ArrayList msgs = new ArrayList();
		
		ActionForward forward = new ActionForward();
		HttpSession session = request.getSession();
		ViewJobListDAO vjl = new ViewJobListDAO();
		ViewJobDetailDAO vd = new ViewJobDetailDAO();
		PublishJobDAO pjd = new PublishJobDAO();
		jobDetailForm job = (jobDetailForm) form;
		Integer user_id = (Integer)session.getAttribute("userid");
		session.removeAttribute("last_path");

		try {
			// The stored record supplies the approver and proxy ids checked below, so the rights
			// check uses stored values rather than form input.
			View_job_detail j = vd.Retrieve(job.getPublish_job_id());
			Integer jobpub_id = job.getPublish_job_id();
			Integer opmode = sd.retrieveOpMode();
			if(jobpub_id == null || jobpub_id == 0 || user_id == null || user_id == 0)
			{
				return mapping.findForward(ERRORFOUND);	
			}
			Integer approverid = j.getWf_approver_id();
			Integer proxyid = j.getWf_proxy_id();				
			// Users who are neither the stored approver nor the proxy are sent to sendError before
			// any session path or message changes.
			if (!(user_id.equals(approverid) || user_id.equals(proxyid))) {
				return mapping.findForward(ERRORFOUND);
			}
	
			session.setAttribute("last_path", "jobDetail.do?pub="+jobpub_id);	
			session.removeAttribute("message");
			if (msgs != null) msgs.clear();
			
			// As in the other handlers, a delete-flagged job gives ERR-0023 with the job list as
			// the return path.
			if (vjl.delflagJob(job.getPublish_job_id()) != 0) {
			
				session.setAttribute("last_path", "jobList.do");
				session.removeAttribute("message");
				if (msgs != null) msgs.clear();
				msgs.add("ERR-0023");
				session.setAttribute("message", msgs);			
				return mapping.findForward(ERROR);
			}
			if (j.getJob_operation() == 3) {
				return mapping.findForward(ERRORFOUND);	
			}
			
			Integer pubstatus = pjd.retrievePublishStatus(job.getPublish_job_id());
			// Only a job in APPLIED status can be approved; any other status gives
			// msg.job.msg-108.
			if(pubstatus!= Constants.APPLIED)
			{
				msgs.add("msg.job.msg-108");
				session.setAttribute("message",msgs);			
				return mapping.findForward(ERROR);
			} else {
				
				if(opmode == cons.SECURITY)
				{
					// A user who is no longer a valid approver is quietly returned to the job list
					// without an error message.
					if(ud.checkExistApprover(user_id) == 0)
					{
								return mapping.findForward("showJobList");
					}
					if (approverid != null && approverid.equals(user_id)||
							proxyid != null && proxyid.equals(user_id)) {
						View_job_detail vjd = job.getJob();
							// Counts the completed records sharing the basic job id; ApproveJob
							// takes this as its third argument, along with the approving user.
							long cnt_RegJob_Bid = vjl.countBasicJobIDCompleted(j.getBasic_job_id());
						// Success has no extra work and falls through to the job list; failure
						// gives ERR-0005.
						if (pj.ApproveJob(vjd,user_id,cnt_RegJob_Bid)) {
												
						}
						else
						{
							msgs.add("ERR-0005");
							session.setAttribute("message",msgs);			
							return mapping.findForward(ERROR);
						}
					}
				}
				forward = mapping.findForward("showJobList");
			}
		} catch (Exception e) {
			e.printStackTrace();
			return mapping.findForward(ERRORFOUND);
		}
		
		return forward;
	}
		
	/**
	 * Denies an APPLIED job on behalf of its approver or proxy in SECURITY mode, requiring a
	 * reason of at most 256 characters, and then notifies the publisher. Any path that passes none
	 * of the returns inside reaches the final sendError.
	 */
	public ActionForward denyjob(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
	throws Exception {
		ArrayList msgs = new ArrayList();
		
		jobDetailForm job = (jobDetailForm) form;
		HttpSession session = request.getSession();
		ViewJobListDAO vjl = new ViewJobListDAO();
		session.removeAttribute("last_path");
		ViewJobDetailDAO vd = new ViewJobDetailDAO();
		PublishJobDAO pjd = new PublishJobDAO();
		Integer user_id = (Integer)session.getAttribute("userid");
		try
		{
			Integer pubjobid = job.getPublish_job_id();
			
			// This handler checks the ids before loading the job, so the record is fetched only
			// for a valid request.
			if(pubjobid == null || pubjobid == 0 || user_id == null || user_id == 0)
			{
				return mapping.findForward(ERRORFOUND);	
			}
			
			session.setAttribute("last_path", "jobDetail.do?pub="+pubjobid);
			session.removeAttribute("message");
			if (msgs != null) msgs.clear();
			
			View_job_detail j = vd.Retrieve(pubjobid);
			if (vjl.delflagJob(pubjobid) != 0) {
				
				session.setAttribute("last_path", "jobList.do");
				session.removeAttribute("message");
				if (msgs != null) msgs.clear();
				msgs.add("ERR-0023");
				session.setAttribute("message", msgs);			
				return mapping.findForward(ERROR);
			}
			if (j.getJob_operation() == 3) {
				return mapping.findForward(ERRORFOUND);	
			}
	
			Integer pubstatus = pjd.retrievePublishStatus(job.getPublish_job_id());
			View_job_detail vjd = job.getJob();
			Integer opmode = sd.retrieveOpMode();
			// A status other than APPLIED gives msg.job.msg-111, the same key used when DenyJob
			// itself fails.
			if(pubstatus == Constants.APPLIED)
			{
				Integer approverid = j.getWf_approver_id();
				Integer proxyid = j.getWf_proxy_id();
				// When the user is neither approver nor proxy, or the mode is not SECURITY, no
				// branch returns and control reaches the sendError at the end of the method.
				if (user_id.equals(approverid) || user_id.equals(proxyid)) {
					if(opmode == cons.SECURITY)
					{
						// A user who is no longer a valid approver gets sendError here, whereas
						// approvejob returns to the job list in this case.
						if(ud.checkExistApprover(user_id) == 0)
						{
							return mapping.findForward(ERRORFOUND);
						}
						if (approverid != null && approverid.equals(user_id) ||
								proxyid != null && proxyid.equals(user_id)) {
							String reason_deny = job.getWf_denied_reason();
							// The deny reason is mandatory: a null or empty reason gives
							// msg.job.msg-109, and a converted reason over 256 characters gives
							// msg.job.msg-332.
							if(reason_deny != null && !reason_deny.equals(""))
							{
								if(util.convertoUTF8(reason_deny).length()>256)
								{
									msgs.add("msg.job.msg-332");
									session.setAttribute("message",msgs);			
									return mapping.findForward(ERROR);
								}
								else
								{
									job.setWf_denied_reason(util.convertoUTF8(reason_deny));
									// The reason is converted and stored on the form before
									// DenyJob runs, and the mail body below reads it back from the
									// form.
									if (pj.DenyJob(vjd,user_id))
									{
                                            	String hostIP = "";
                                            	if (request.getServerName().equals("localhost")) {
                                            		hostIP = InetAddress.getLocalHost().getHostAddress();
                                            	} else {
                                            		hostIP = request.getServerName(); 
                                            	}

										ResourceBundle res = SupportedLocale.getMailResourceBundle();
								    	String chk_wf = sd.retrieveSettingVal("WORKFLOW", "SEND_EMAIL");
						    			if (chk_wf != null && chk_wf.equals("1")) {
						    				// The notice goes only to the job's publisher; null is
						    				// passed for both proxy fields in sendMail.
						    				String publisher_email = ud.RetrieveInfo(j.getPublisher_id()).getEmail_address();
						    				String publisher_fullname = ud.RetrieveInfo(j.getPublisher_id()).getFull_name();
						    				String subject_email = res.getString("ML-WFDENY-120");
						    				subject_email =subject_email.replaceFirst(xxx, sd.retrieveDeviceName());
						    				
						    				String url_email = res.getString("ML-WFDENY-133_e");
											if( opmode == cons.SECURITY || opmode == cons.EJECTION) {
							    				url_email = "https://"+hostIP+request.getContextPath()+"/jobDetail.do?pub="+job.getPublish_job_id();
											}
											else{
												url_email = url_email.replaceFirst(xxx, hostIP+request.getContextPath()+"/jobDetail.do?pub="+job.getPublish_job_id());
							    			}
						    				
						    				// The denier reads "login  (full name)", with two
						    				// spaces, when a full name exists, otherwise the login
						    				// name alone.
						    				String denier = "";
											String fullname = ud.RetrieveInfo(user_id).getFull_name();
											if(fullname != null && !fullname.equals("")){
												denier = ud.RetrieveInfo(user_id.intValue()).getLogin_name()+"  ("+fullname+")";
											}else{
												denier = ud.RetrieveInfo(user_id).getLogin_name();
											}
						    				// replaceFirst runs on the text built so far, so the
						    				// denier fills the first placeholder found in parts a
						    				// and b; parts c and d, the reason and the URL are
						    				// appended afterwards and are not searched.
						    				String msg_email = res.getString("ML-WFDENY-133_a")+" \n"+" \n";
						    				msg_email = msg_email + res.getString("ML-WFDENY-133_b")+" \n"+" \n";
						    				msg_email = msg_email.replaceFirst(xxx, denier);
						    				msg_email = msg_email+res.getString("ML-WFDENY-133_c")+" \n";
						    				msg_email = msg_email+job.getWf_denied_reason()+" \n"+" \n";
						    				msg_email = msg_email+res.getString("ML-WFDENY-133_d")+" \n";
						    				msg_email = msg_email+url_email;
						    				
						    				if (publisher_email != null) {
						    								    					
						    					try{
						    						System.loadLibrary("MailJNI");
						    						MailJNI mj = new MailJNI();
						    						mj.sendMail(publisher_email,
						    								publisher_fullname, 
						    								null, 
						    								null,
						    								subject_email,
						    								msg_email);
						    						
						    					}
						    					catch (Exception e) {
						    					}
						    					
						    				}
						    			}
						    			// The job list is returned after a successful deny whether
						    			// mail was sent, skipped or failed.
						    			return mapping.findForward("showJobList");
									}
									else
									{
										msgs.add("msg.job.msg-111");
										session.setAttribute("message",msgs);			
										return mapping.findForward(ERROR);
									}
								}
							}
							else
							{
								msgs.add("msg.job.msg-109");
								session.setAttribute("message",msgs);		
								return mapping.findForward(ERROR);
							}
						}
						else
						{
							return mapping.findForward(ERRORFOUND);
																	
						}
					}	
				}
			}
			else
			{
				msgs.add("msg.job.msg-111");
				session.setAttribute("message",msgs);			
				return mapping.findForward(ERROR);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return mapping.findForward(ERRORFOUND);
		}
		
		return mapping.findForward(ERRORFOUND);
	}
	
	/**
	 * Republishes a REGISTERED or DENIED job after checking the publish count against a limit that
	 * depends on the operation mode and the load stacker. An invalid user or job id returns the
	 * final sendError.
	 */
	public ActionForward republishjob(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
	throws Exception {
		ArrayList msgs = new ArrayList();
		
		HttpSession session = request.getSession();
		ViewJobDetailDAO vd = new ViewJobDetailDAO();
		ViewJobListDAO vjl = new ViewJobListDAO();
		// Clears the previous job id, path and messages before any check, so a rejected request
		// never leaves stale values in the session.
		session.removeAttribute("publish_job_id");
		jobDetailForm job = (jobDetailForm) form;
		View_job_detail vjd = job.getJob();
		Integer user_id = (Integer)session.getAttribute("userid");
		session.removeAttribute("last_path");
		Integer opmode = sd.retrieveOpMode();
		Integer pubcount;
		Integer pubstat = null;
		PublishJobDAO pjd = new PublishJobDAO();
		session.removeAttribute("message");
		if (msgs != null) msgs.clear();
		try {
			if (user_id != null && user_id != 0) {
				
				Integer pubjobid = job.getPublish_job_id();
				
				if(pubjobid != null && pubjobid != 0)
				{
					session.setAttribute("last_path", "jobDetail.do?pub="+pubjobid);
					
					View_job_detail j = vd.Retrieve(pubjobid);
					if (vjl.delflagJob(pubjobid) != 0) {
						
						session.setAttribute("last_path", "jobList.do");
						session.removeAttribute("message");
						if (msgs != null) msgs.clear();
						msgs.add("ERR-0023");
						session.setAttribute("message", msgs);			
						return mapping.findForward(ERROR);
					}	
					
					if (j.getJob_operation() == 3) {
						return mapping.findForward(ERRORFOUND);	
					}
					
					pubstat = pjd.retrievePublishStatus(pubjobid);
					pubcount = job.getPublish_count();
					Integer activeUser = user_id;
					Integer load_stacker = j.getLoad_stacker();
					Integer print_mode = j.getPrint_mode();
					Integer flg_republishable_job = j.getFlg_republishable_job();
					// Because && binds tighter than ||, the publisher test applies only in
					// EJECTION mode; in STANDARD, BATCH and EXTERNAL any user passes, SECURITY
					// never passes, and the status must still be REGISTERED or DENIED in every
					// case.
					if ((j.getPublisher_id().equals(activeUser) && opmode == cons.EJECTION || opmode == cons.STANDARD || opmode == cons.BATCH || opmode == cons.EXTERNAL)
							&& (pubstat == Constants.REGISTERED || pubstat == Constants.DENIED)) {
							// With print_mode 0 the submitted count must be present and numeric;
							// otherwise the stored count is copied onto the record sent to
							// RepublishJob.
							if (print_mode == 0) {
								if (pubcount == null || pubcount == 0) {
									msgs.add("msg.job.msg-233");
									session.setAttribute("message",msgs);			
									return mapping.findForward(ERROR);
								}
								
								if (!util.isNumeric(pubcount.toString())){
									msgs.add("msg.job.msg-242");
									session.setAttribute("message",msgs);			
									return mapping.findForward(ERROR);
								}
								
								// Limits by mode: EXTERNAL with a fixed stacker and EJECTION allow
								// 50, STANDARD allows 1000, and EXTERNAL with automatic stacker
								// and BATCH allow 100; for example a BATCH count of 150 gives
								// msg.job.msg-256.
								if (opmode == cons.EXTERNAL && load_stacker != cons.LOADSTACKER_AUTO ||
									opmode == cons.EJECTION) {
									if (pubcount > 50) {
										msgs.add("msg.job.msg-243");
										session.setAttribute("message",msgs);			
										return mapping.findForward(ERROR);
									}
								}
								
								if (opmode == cons.STANDARD && pubcount > 1000) {
									msgs.add("msg.job.msg-244");
									session.setAttribute("message",msgs);			
									return mapping.findForward(ERROR);
								}
								if (opmode == cons.EXTERNAL && load_stacker == cons.LOADSTACKER_AUTO ||
										opmode == cons.BATCH) {
										if (pubcount > 100) {
											msgs.add("msg.job.msg-256");
											session.setAttribute("message",msgs);			
											return mapping.findForward(ERROR);
										}
									}
							} else {
								vjd.setPublish_count(j.getPublish_count());
							}
							
							// RepublishJob gets the number of completed records sharing the basic
							// job id; a false result gives ERR-0007.
							long cnt_RegJob_Bid = vjl.countBasicJobIDCompleted(j.getBasic_job_id());
							if (pj.RepublishJob(vjd,cnt_RegJob_Bid)) {
							}
							else
							{
								msgs.add("ERR-0007");
								session.setAttribute("message",msgs);			
								return mapping.findForward(ERROR);
							}
							return mapping.findForward("showJobList");
						}
						else
						{
							// When the mode, user or status test fails, a job flagged
							// REPUBLISHABLE gets msg.job.msg-260; any other job is simply returned
							// to the list.
							if (flg_republishable_job == cons.REPUBLISHABLE) {
								msgs.add("msg.job.msg-260");
								session.setAttribute("message",msgs);			
								return mapping.findForward(ERROR);
							} else {
								return mapping.findForward("showJobList");
							}
						}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return mapping.findForward(ERRORFOUND);
		}
		return mapping.findForward(ERRORFOUND);
	}

	
	/**
	 * Cancels a REGISTERED, APPLIED or DENIED job on behalf of its publisher or an administrator.
	 * When the canceller has administrator authority, the publisher is told by mail.
	 */
	public ActionForward canceljob(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
	throws Exception {
		ArrayList msgs = new ArrayList();

		jobDetailForm job = (jobDetailForm) form;
		ViewJobDetailDAO vd = new ViewJobDetailDAO();
		// This lookup, and the mode lookup below, run before the try block, so a failure here
		// propagates to the caller instead of becoming the sendError forward.
		View_job_detail j = vd.Retrieve(job.getPublish_job_id());
		HttpSession session = request.getSession();
		ViewJobListDAO vjl = new ViewJobListDAO();
		Integer user_id = (Integer)session.getAttribute("userid");
		session.removeAttribute("last_path");
		PublishJobDAO pjd = new PublishJobDAO();
		Integer opmode = sd.retrieveOpMode();
		
		Integer jobpub_id = job.getPublish_job_id();
		try
		{
			if(jobpub_id == null || jobpub_id == 0 || user_id == null || user_id == 0)
			{
				return mapping.findForward(ERRORFOUND);	
			}
			
			session.removeAttribute("message");
			session.setAttribute("last_path", "jobDetail.do?pub="+jobpub_id);
			if (msgs != null) msgs.clear();
			
			// The status is read before the delete-flag check; it is used only after that check
			// passes.
			Integer pubstatus = pjd.retrievePublishStatus(jobpub_id);
			
			if (vjl.delflagJob(jobpub_id) != 0) {
				
				session.setAttribute("last_path", "jobList.do");
				session.removeAttribute("message");
				if (msgs != null) msgs.clear();
				msgs.add("ERR-0023");
				session.setAttribute("message", msgs);			
				return mapping.findForward(ERROR);
			}	
			if (j.getJob_operation() == 3) {
				return mapping.findForward(ERRORFOUND);	
			}
			
			View_job_detail vjd = job.getJob();
			// The publisher or a user with ADMINISTRATOR or ADMINAPPROVER authority level may
			// cancel; anyone else gets ERR-0004.
			if(j.getPublisher_id().equals(user_id) || 
				ud.getAuthorityLevel(user_id)==Constants.ADMINISTRATOR || 
				ud.getAuthorityLevel(user_id)==Constants.ADMINAPPROVER)
			{
				// Only the three pre-completion statuses can be cancelled; any other status gives
				// msg.job.msg-104.
				if(pubstatus!= Constants.REGISTERED && pubstatus!= Constants.APPLIED && pubstatus!= Constants.DENIED)						
				{
					msgs.add("msg.job.msg-104");
					session.setAttribute("message",msgs);			
					return mapping.findForward(ERROR);
				}
					
					if(pj.CancelJob(vjd))
					{
						// Mail is tied to the canceller's authority, so a publisher cancelling
						// their own job with ordinary authority sends no notice.
						if (ud.RetrieveInfo(user_id).getAuthority() == Constants.ADMINAPPROVER 
								|| ud.RetrieveInfo(user_id).getAuthority() == Constants.ADMINISTRATOR){
				            
		                    	String hostIP = "";
		                    	if (request.getServerName().equals("localhost")) {
		                    		hostIP = InetAddress.getLocalHost().getHostAddress();
		                    	} else {
		                    		hostIP = request.getServerName(); 
		                    	}

								ResourceBundle res = SupportedLocale.getMailResourceBundle();
								ResourceBundle appres = SupportedLocale.getAppResourceBundleDependMail();
						    	String chk_wf = sd.retrieveSettingVal("WORKFLOW", "SEND_EMAIL");
						    	if (chk_wf != null && chk_wf.equals("1")) {

			    					String publisher_email = ud.RetrieveInfo(j.getPublisher_id()).getEmail_address();
			    					String publisher_fullname = ud.RetrieveInfo(j.getPublisher_id()).getFull_name();
			    					String subject_email = res.getString("ML-WFCANCEL-120");
			    					// A null device name empties the placeholder instead of
			    					// passing null to replaceFirst.
			    					if (sd.retrieveDeviceName() != null) {
			    						subject_email =	subject_email.replaceFirst(xxx, sd.retrieveDeviceName());
			    					} else {
			    						subject_email =	subject_email.replaceFirst(xxx, "");
			    					}
			    					
			    					String url_email = res.getString("ML-WFCANCEL-132_e");
									if( opmode == cons.SECURITY || opmode == cons.EJECTION) {
					    				url_email = "https://"+hostIP+request.getContextPath()+"/jobDetail.do?pub="+job.getPublish_job_id();
					    			}
									else{
										url_email = url_email.replaceFirst(xxx, hostIP+request.getContextPath()+"/jobDetail.do?pub="+job.getPublish_job_id());
					    			}
					    			
			    					String admin = "";
			    					String fullname = ud.RetrieveInfo(user_id).getFull_name();
			    					if(fullname != null && !fullname.equals("")){
			    						admin = ud.RetrieveInfo(user_id.intValue()).getLogin_name()+"  ("+fullname+")";
			    					}else{
			    						admin = ud.RetrieveInfo(user_id).getLogin_name();
			    					}
			    					// The administrator fills the first placeholder in parts a and
			    					// b; the job name then fills the next placeholder left after
			    					// part c is appended, with the localized untitled label when
			    					// the name is null or empty.
			    					String msg_email = res.getString("ML-WFCANCEL-132_a")+" \n"+" \n";
			    					msg_email = msg_email + res.getString("ML-WFCANCEL-132_b")+" \n"+" \n";
			    					msg_email = msg_email.replaceFirst(xxx, admin);
			    					msg_email = msg_email+res.getString("ML-WFCANCEL-132_c")+" \n"+" \n";
			    					if (j.getJob_name() != null && !j.getJob_name().equals("")) {
			    						msg_email = msg_email.replaceFirst(xxx, j.getJob_name());
			    					} else {
			    						msg_email = msg_email.replaceFirst(xxx, appres.getString("label.jobname.untitled"));
			    					}
			    					
			    					if (publisher_email != null) {

			    						
			    						try{
				    						System.loadLibrary("MailJNI");
				    						MailJNI mj = new MailJNI();
				    						mj.sendMail(publisher_email, publisher_fullname,
				    								null, 
				    								null,
				    								subject_email, msg_email);
				    					}
				    					catch (Exception e) {
				    					}
			    						
			    						
			    					}
								}
							}
						// Returns to the job list after any successful cancel, with or without
						// mail; a false CancelJob result gives ERR-0004.
						return mapping.findForward("showJobList");
						}
						else{
							msgs.add("ERR-0004");
							session.setAttribute("message",msgs);			
							return mapping.findForward(ERROR);
						}
			}
			else
			{
				msgs.add("ERR-0004");
				session.setAttribute("message",msgs);			
				return mapping.findForward(ERROR);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return mapping.findForward(ERRORFOUND);
		}
	}
	
	/**
	 * Creates a new job from a finished one when its disc type fits the stacker settings. The new
	 * publish id is then handed to the job detail page through the session.
	 */
	public ActionForward reproducejob(ActionMapping mapping, ActionForm form,
		HttpServletRequest request, HttpServletResponse response)
	throws Exception {
		ArrayList msgs = new ArrayList();
		
		HttpSession session = request.getSession();
		ViewJobDetailDAO vd = new ViewJobDetailDAO();
		ViewJobListDAO vjl = new ViewJobListDAO();
		Integer pubstat;
		Integer user_id = (Integer)session.getAttribute("userid");
		session.removeAttribute("last_path");
		PublishJobDAO pjd = new PublishJobDAO();
		jobDetailForm job = (jobDetailForm) form;
		Integer opmode = sd.retrieveOpMode();
		
		if (msgs != null) msgs.clear();
		try {
			Integer publish_job_id = job.getPublish_job_id();
			if (publish_job_id != null && !publish_job_id.equals("") && publish_job_id != 0 &&
					user_id != null && !user_id.equals("") && user_id != 0) {
				
				session.setAttribute("last_path", "jobDetail.do?pub="+publish_job_id);
				session.removeAttribute("message");
				View_job_detail jobDetail = vd.Retrieve(publish_job_id);
				pubstat = pjd.retrievePublishStatus(job.getPublish_job_id());
				
				if (vjl.delflagJob(publish_job_id) != 0) {
					
					session.setAttribute("last_path", "jobList.do");
					session.removeAttribute("message");
					if (msgs != null) msgs.clear();
					msgs.add("ERR-0023");
					session.setAttribute("message", msgs);			
					return mapping.findForward(ERROR);
				}
				if (jobDetail.getJob_operation() == 3) {
					return mapping.findForward(ERRORFOUND);	
				}

				// The PUBLISH_MODE setting of each stacker is parsed as a disc type number; a
				// missing or non-numeric value throws in the helper, and the catch turns that into
				// sendError.
				String as1DiscType = sd.retrieveSettingVal("STACKER1","PUBLISH_MODE");
				String as2DiscType = sd.retrieveSettingVal("STACKER2","PUBLISH_MODE");
				boolean discTypeMaching = isRepublishableConbination(jobDetail, as1DiscType, as2DiscType);
				
				Integer jobtype = jobDetail.getJob_type();
				Integer adminAuth = 0;
				Integer republishable = jobDetail.getFlg_republishable_job();
				// PRINT jobs skip the disc type match; any other job type needs a matching
				// stacker, otherwise msg.job.msg-259.
				if (jobtype == Constants.PRINT ||
						(jobtype != Constants.PRINT && discTypeMaching))  {
					// EJECTION and SECURITY accept COMPLETED or WAITOTAKE (msg.job.msg-235
					// otherwise); STANDARD, BATCH and EXTERNAL accept only COMPLETED
					// (msg.job.msg-255 otherwise); any other mode has no status check.
					if (opmode == cons.EJECTION || opmode == cons.SECURITY) {
						if (pubstat == Constants.COMPLETED || pubstat == Constants.WAITOTAKE) {
							;
						} else {
							msgs.add("msg.job.msg-235");
							session.setAttribute("message",msgs);
							return mapping.findForward(ERROR);
						}
					} else if (opmode == cons.STANDARD || opmode == cons.BATCH || opmode == cons.EXTERNAL) {
						if (pubstat == Constants.COMPLETED) {
							;
						} else {
							msgs.add("msg.job.msg-255");
							session.setAttribute("message",msgs);
							return mapping.findForward(ERROR);
						}
					}
					if (republishable == cons.NOTREPUBLISHABLE) {
						msgs.add("msg.job.msg-260");
						session.setAttribute("message",msgs);
						return mapping.findForward(ERROR);
					}
					
					adminAuth = ud.RetrieveInfo(user_id).getAuthority();
					// In EJECTION and SECURITY only the publisher or an administrator may
					// reproduce; the other modes let any logged-in user continue.
					if (opmode == cons.EJECTION || opmode == cons.SECURITY) {
						if (jobDetail.getPublisher_id().equals(user_id) ||
								adminAuth == Constants.ADMINISTRATOR || adminAuth == Constants.ADMINAPPROVER) {
							;
						}else {
							return mapping.findForward(ERRORFOUND);
						}
					}
					// ReproduceJob returns the id of the new job; null or 0 means it failed, which
					// gives ERR-0007.
					Integer pub_id = pj.ReproduceJob(jobDetail,user_id,adminAuth);
					if (pub_id != null && pub_id != 0) {
						
						// The detail page reads the new id, a reproduce flag of 1 and the current
						// mode from the session, so these must be set before the showJobDet
						// forward.
						session.setAttribute("publish_job_id", pub_id);
						session.setAttribute("reproduce", 1);
						session.setAttribute("curMode", sd.retrieveOpMode());
						return mapping.findForward("showJobDet");
						
					} else {
						msgs.add("ERR-0007");
						session.setAttribute("message",msgs);
						return mapping.findForward(ERROR);
					}
				}else{
					msgs.add("msg.job.msg-259");
					session.setAttribute("message",msgs);
					return mapping.findForward(ERROR);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return mapping.findForward(ERRORFOUND);			
		}		
		return mapping.findForward(ERRORFOUND);
	}
		/**
		 * Chooses the stacker to compare by the job's load stacker: STACKER1 or STACKER2 alone, or
		 * both for AUTO, where each must match. The non-short-circuit & evaluates both sides, with
		 * the same result as &&. Any other load stacker value gives false.
		 */
		private boolean isRepublishableConbination(View_job_detail jobDetail, String st1DiscTypeStr, String st2DiscTypeStr) {
			boolean confirmResult = false;
			Integer jobDiscType = jobDetail.getDisk_type();
			Integer jobLoadStacker = jobDetail.getLoad_stacker();
			// new Integer throws NumberFormatException for a null or non-numeric setting;
			// reproducejob's catch turns that into sendError.
			Integer st1DiscType = new Integer(st1DiscTypeStr);
			Integer st2DiscType = new Integer(st2DiscTypeStr);

			if (jobLoadStacker.equals(cons.LOADSTACKER_STACKER1)) {
				confirmResult = isRepublishableDiscTypeConbination(jobDiscType, st1DiscType);
			} else if(jobLoadStacker.equals(cons.LOADSTACKER_STACKER2)) {
				confirmResult = isRepublishableDiscTypeConbination(jobDiscType, st2DiscType);
			} else if(jobLoadStacker.equals(cons.LOADSTACKER_AUTO)) {
				// For example an AUTO job whose disc type matches stacker 1 but not stacker 2
				// gives false.
				confirmResult = isRepublishableDiscTypeConbination(jobDiscType, st1DiscType) &
								isRepublishableDiscTypeConbination(jobDiscType, st2DiscType);
			}			
			return confirmResult;
		}

		// DVD and DVD-DL match their -R / +R variants in either direction
		private boolean isRepublishableDiscTypeConbination(Integer jobDiscType, Integer stackerDiscType) {
			// Equal codes always match; any pair not covered by the rules below, such as DVD
			// against DVDDL, stays false.
			boolean confirmResult = false;
			
			if (jobDiscType.equals(stackerDiscType)) {
				confirmResult = true;
			} else if (jobDiscType.equals(cons.DVD) && 
						(stackerDiscType.equals(cons.DVDMR) ||
						stackerDiscType.equals(cons.DVDPR))) {
				confirmResult = true;
			} else if (jobDiscType.equals(cons.DVDDL) && 
					(stackerDiscType.equals(cons.DVDMRDL) ||
					stackerDiscType.equals(cons.DVDPRDL))) {
					confirmResult = true;
			} else if (stackerDiscType.equals(cons.DVD) &&
					(jobDiscType.equals(cons.DVDMR) ||
					jobDiscType.equals(cons.DVDPR))) { 
				confirmResult = true;				
			} else if (stackerDiscType.equals(cons.DVDDL) &&
					(jobDiscType.equals(cons.DVDMRDL) ||
					jobDiscType.equals(cons.DVDPRDL))) {
					confirmResult = true;
				}
			return confirmResult;
		}

}
