/*
 * Builds the settings page from stored values and saves edited settings back. execute checks
 * authority, then calls showSettings or saveSettings. showSettings reads values through
 * SettingsDAO and fills in mode-dependent defaults before forwarding to the settings view.
 * saveSettings validates the form, checks device and job state, deletes spooled jobs when the mode
 * changes, stores a SystemSettings built from the form and writes change logs. Error message keys
 * go into a list kept in the session attribute "message", and the session attributes "last_path"
 * and "curMode" track the current screen and mode.
 */
package renverio.struts.action;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import renverio.struts.bean.Logs;
import renverio.struts.bean.SystemSettings;
import renverio.struts.bean.Users;
import renverio.struts.bean.View_device_status;
import renverio.struts.dao.DeviceStatusDAO;
import renverio.struts.dao.DiskDAO;
import renverio.struts.dao.LogsDAO;
import renverio.struts.dao.PublishJobDAO;
import renverio.struts.dao.SettingsDAO;
import renverio.struts.dao.UserDAO;
import renverio.struts.dao.UtilityDAO;
import renverio.struts.dao.ViewDeviceStatusDAO;
import renverio.struts.form.settingsForm;
import renverio.struts.resource.Constants;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Struts action for viewing and saving system settings, dispatched on the "do" request parameter.
 * Only users who pass hasAuthority(userId, Constants.ADMINISTRATOR) reach either branch.
 */
public class settingAction extends BaseAction {

	/**
	 * Forward names looked up in the Struts mapping: ERRORFOUND is used for refused access and
	 * unknown commands, ERROR for failed validation, state checks or saves.
	 */
	private static final String SUCCESS = "success";
	private static final String ERRORFOUND = "sendError";
	private static final String ERROR = "error";
	/**
	 * Values of the "do" request parameter that select showSettings or saveSettings.
	 */
	private static final String SHOW_SETTINGS = "showSettings";
	private static final String SAVE_SETTINGS = "saveSettings";
	/**
	 * Shared by all requests; used to convert the device name to UTF-8 when validating and saving
	 * it.
	 */
	private static final UtilityDAO utd = new UtilityDAO();

	/**
	 * Stacker codes that are stored: STACKER_USAGE_OUTPUT is the stacker 2 default outside batch
	 * and external modes, and STACKER_USAGE_DONOTUSE is written to stacker 3 for modes other than
	 * batch and external.
	 */
	private static final String STACKER_USAGE_DONOTUSE = "999";
	private static final String STACKER_USAGE_OUTPUT = "0";

	@Override
	protected ActionForward unspecified(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		// Returns the sendError forward.
		return mapping.findForward(ERRORFOUND);
	}

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
	throws Exception {
		ActionForward forward = null;
		final String parameter = request.getParameter("do");
		final HttpSession session = request.getSession();
		final Integer expired =  (Integer) session.getAttribute("sessionExpired");

		/** -------- check administrator authority START ---------- **/
		final Integer userId = (Integer) session.getAttribute("userid");
		// A non-administrator is logged through LogsDAO.noAdminAuth and sent to the error forward
		// before any setting is read or written.
		if(!hasAuthority(userId, Constants.ADMINISTRATOR)){
			final LogsDAO ld = new LogsDAO();
			ld.noAdminAuth(userId);
			return mapping.findForward(ERRORFOUND);
		}
		/** --------- check administrator authority END ----------- **/

		if (SHOW_SETTINGS.equals(parameter)) {
			forward = showSettings(mapping, form, request, response);
		}else if(SAVE_SETTINGS.equals(parameter)) {

			// When the session is flagged as expired, the submitted form is not saved: the flag is
			// reset and the stored settings are shown again.
			if(expired== 1){
				session.setAttribute("sessionExpired", 0);
				forward = showSettings(mapping, form, request, response);
			} else {
				forward = saveSettings(mapping, form, request, response);
			}

		} else {
			// A missing or unknown "do" value ends at the error forward.
			forward = mapping.findForward(ERRORFOUND);
		}

		return forward;
	}

	public ActionForward showSettings(ActionMapping mapping,
			ActionForm actionForm, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		final HttpSession session = request.getSession();
		// Resets the expiry flag and clears last_path, which is set again once the page data is
		// ready.
		session.setAttribute("sessionExpired", 0);
		session.removeAttribute("last_path");
		final settingsForm form = (settingsForm) actionForm;
		final SettingsDAO settingsDao = new SettingsDAO();
		final SystemSettings systemSettings = new SystemSettings();
		systemSettings.setDevName(settingsDao.retrieveDeviceName());
		final int opmode = settingsDao.retrieveOpMode();
		systemSettings.setMode(new Integer(opmode).toString());
		systemSettings.setStacker1(settingsDao.getStackerSetting("STACKER1"));

		String stack2 = "";
		final String tempStack2 = settingsDao.getStackerSetting("STACKER2");
		// An empty stored STACKER2 gets a mode-dependent default: "1" in batch or external mode,
		// otherwise STACKER_USAGE_OUTPUT ("0"). stack2 keeps the same value so the request
		// attribute matches the form.
		if(tempStack2.equals("")){
			if (opmode == Constants.BATCH || opmode == Constants.EXTERNAL) {
				systemSettings.setStacker2("1");
				stack2 = "1";
			} else {
				systemSettings.setStacker2(STACKER_USAGE_OUTPUT);
				stack2 = STACKER_USAGE_OUTPUT;
			}
		}else{
			systemSettings.setStacker2(tempStack2);
			stack2 = tempStack2;
		}

		systemSettings.setStacker3(settingsDao.getStackerSetting("STACKER3"));

		systemSettings.setJobSuspend(settingsDao.getSettingJobSuspend());
		systemSettings.setDriveUsed(settingsDao.getSettingDriveUsed());
		systemSettings.setCountErr(settingsDao.getSettingCountError());

		String errmark = settingsDao.getSettingDiskMark();
		// An empty disk mark defaults to "1" except in batch mode, where it stays empty. For
		// example, STANDARD mode with no stored mark shows "1".
		if (errmark.equals("") && opmode != Constants.BATCH) {
			systemSettings.setErrorMark("1");
			errmark = "1";
		} else {
			systemSettings.setErrorMark(errmark);
		}

		// The form carries the settings for field binding. The request attributes expose the
		// resolved stacker and mark values and the disk type map to the page, and curMode is kept
		// in the session.
		form.setSetting(systemSettings);
		request.setAttribute("err_mark", errmark);
		request.setAttribute("stacker2", stack2);
		request.setAttribute("stacker3", systemSettings.getStacker3());
		session.setAttribute("curMode", systemSettings.getMode());
		request.setAttribute("disktype", Constants.diskTypesMap);

		session.setAttribute("last_path", "systemSetting.do?do=showSettings");
		return mapping.findForward("showSystemSetting");
	}

	public ActionForward saveSettings(ActionMapping mapping,
			ActionForm actionForm, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		ArrayList msgs = new ArrayList();
		final HttpSession session = request.getSession();
		final SettingsDAO settingsDao = new SettingsDAO();
		final DeviceStatusDAO ds		= new DeviceStatusDAO();
		final settingsForm form = (settingsForm) actionForm;

		// Validation failure returns before any state changes; isValidRequestParams has already
		// added ERR-0012 to msgs.
		if (!isValidRequestParams((settingsForm) actionForm, msgs)) {
			session.setAttribute("message", msgs);
			return mapping.findForward(ERROR);
		}

		/*
		 * Mode change is settable from all modes to all modes.
		 */
		final int requestMode = Integer.parseInt(form.getMode());
		// The stored mode is compared with the requested one. The result decides which
		// device-state rules apply and whether spooled jobs are deleted.
		final int currentMode = settingsDao.retrieveOpMode();
		final boolean isModeChange = (requestMode != currentMode);

		if (!isUpdatableDeviceState(requestMode, isModeChange, msgs)) {
			session.setAttribute("message", msgs);
			return mapping.findForward(ERROR);
		}

		session.setAttribute("last_path", "systemSetting.do?do=showSettings");
		session.removeAttribute("message");
		// Marks the web app as editing settings. The finally block sets it back to NOSTATUS on
		// every exit after this point, exceptions included.
		ds.setWebAppStatus(Constants.EDIT_SETTING);

		try {
			if (currentMode != requestMode) {
				final DeleteJob deleteJob = DeleteJob.getInstance();

				// On a mode change, spooled jobs are deleted. If their size is above
				// DeleteJob.THRESHOLD, the deletion runs on a new thread and the request does not
				// wait. Otherwise it finishes before the settings are written.
				if (DeleteJob.THRESHOLD < deleteJob.getTargetSpooledSize()) {
					// Run the deletion on a separate thread.
					final Thread thread = new Thread(deleteJob);
					thread.start();
				} else {
					// Run the deletion in this thread.
					deleteJob.execute();
				}
			}
			// A false result from updateSystem gives ERR-0012 and the error forward; the change
			// logs are not written.
			if (settingsDao.updateSystem(getSaveReqSystemSetting(form))) {
				// Whenever the saved mode is security, send level and work flow are set to "1",
				// even if the mode did not change.
				if (requestMode == Constants.SECURITY) {
					settingsDao.setSendLevel("1");
					settingsDao.setWorkFlow("1");
				}
				final Integer userId = (Integer) session
				.getAttribute("userid");
				// Runs only after the settings were stored, so log entries and user changes follow
				// a successful update.
				saveChangeLog(userId, requestMode, currentMode);
				session.setAttribute("curMode", requestMode);

				return mapping.findForward(SUCCESS);
			} else {
				ds.setWebAppStatus(Constants.NOSTATUS);
				msgs.add("ERR-0012");
				session.setAttribute("message", msgs);
				return mapping.findForward(ERROR);
			}
		} finally {
			ds.setWebAppStatus(Constants.NOSTATUS);
		}
	}

	/**
	 * Checks in order: the device name is present and its UTF-8 converted length is at most 32;
	 * the mode is one of the five known modes; stacker 1 is CDMR, DVD or DVDDL; drive use is "1",
	 * "2" or "3"; and the error retry count is 0 to 9. The first check that fails leaves result
	 * false.
	 */
	private boolean isValidRequestParams(final settingsForm form, final ArrayList msgs) {
		boolean result = false;

		// validation
		String deviceName = form.getDevName();
		if(deviceName == null || utd.convertoUTF8(deviceName).length()>32){
			;
		}else{
			// A non-numeric mode here, or a non-numeric error count below, throws
			// NumberFormatException instead of returning false.
			final int publishMode = Integer.parseInt(form.getMode());
			// check valid opmode
			if (publishMode == Constants.EJECTION
					|| publishMode == Constants.SECURITY
					|| publishMode == Constants.BATCH
					|| publishMode == Constants.STANDARD
					|| publishMode == Constants.EXTERNAL) {

				final String stacker1 = form.getStacker1();
				// check valid stacker1
				if(stacker1.equals(Constants.CDMR.toString()) ||
				   stacker1.equals(Constants.DVD.toString()) ||
				   stacker1.equals(Constants.DVDDL.toString())){
					// check valid drive use
					String driveUse = form.getDrive();
					if(driveUse == null || !(driveUse.equals("1") || driveUse.equals("2") || driveUse.equals("3"))){
						;
					}else{
						// check valid disk error
						int retryCount = Integer.parseInt(form.getError());
						// For example, "9" passes and "10" fails.
						if(0 <= retryCount &&
						   retryCount <= 9){
							result = true;
						}
					}
				}
			}
		}

		if (!result) {
			// Every failure adds the same generic key, so the message does not name the field that
			// failed.
			msgs.add("ERR-0012");
		}
		return result;
	}

	/**
	 * Reads the device status view and the publish job counts, then applies one rule set when the
	 * mode changes and another when it stays the same. Message keys are added to msgs only when
	 * the result is false.
	 */
	private boolean isUpdatableDeviceState(final int requestMode, final boolean isModeChange, final ArrayList msgs) {
		boolean result = false;

		final ViewDeviceStatusDAO deviceStatusDao = new ViewDeviceStatusDAO();
		final View_device_status deviceStatus = deviceStatusDao.retrieveDeviceStatus();

		final PublishJobDAO publishJobDao = new PublishJobDAO();
		final boolean existsNotYetPublishJobs = publishJobDao.cntNotYetPublishJob();
		final boolean existsReceivingJobs     = publishJobDao.cntRecevingJob();
		final boolean existsPublishingJobs    = publishJobDao.cntPublishingJob();
		final boolean existsWaitToApproveJobs = publishJobDao.cntWaitToApproveJob();
		final boolean existsRegisterdJobs     = publishJobDao.cntRegisteredJob();

		final boolean execEjectingDiscs = (deviceStatus.getStatus_of_menu_operation() == 2);
		final int maintainStatus = deviceStatus.getStatus_of_maintenance();
		final int aldStatus = deviceStatus.getStatus_of_ald().intValue();
		final boolean isDiscCoverOpen = (0 != (aldStatus & Constants.ALD_OPEN));	//DISC COVER のビット
		boolean isRemainDiscs = false;
		boolean isDiscCoverUnocked = false;
		boolean isEjectingDiscs = false;
		boolean isNotYetTakenOutJobs = false;

		// The disc checks apply only when the target is security or ejection mode; otherwise these
		// flags stay false and cannot block the update.
		if(Constants.SECURITY == requestMode
		|| Constants.EJECTION == requestMode ){
			final DiskDAO diskDao = new DiskDAO();
			isRemainDiscs = (diskDao.geCntDisks() > 0);
			isDiscCoverUnocked = (0 == (aldStatus & Constants.SECU_PHYSI_LOCK));			//消磁ユニットのCHUCKING COVER状態
			isEjectingDiscs = (deviceStatus.getStatus_of_menu_operation() == 2);
			isNotYetTakenOutJobs = publishJobDao.cntNotYetTakenOutJob();
		}

		if (isModeChange) {
			// A mode change needs all of the following: no pending, receiving, publishing,
			// awaiting-approval or registered jobs; a closed disc cover; and no backup, restore,
			// factory reset or job deletion in progress. Security and ejection targets also need a
			// locked chucking cover, no remaining discs, no ejection in progress and no untaken
			// jobs.
			if ((!existsNotYetPublishJobs) &&
					(!existsReceivingJobs) &&
					(!existsPublishingJobs) &&
					(!existsWaitToApproveJobs) &&
					(!existsRegisterdJobs) &&
					(!isDiscCoverOpen) &&
					(maintainStatus != Constants.BACKINGUP) &&
					(maintainStatus != Constants.RESTORATION) &&
					(maintainStatus != Constants.FACTORYRESETTING) &&
					(maintainStatus != Constants.JOBDELETING) &&
					((!(requestMode == Constants.SECURITY || requestMode == Constants.EJECTION)
					  || (!isDiscCoverUnocked &&
								 !isRemainDiscs &&
								 !isEjectingDiscs &&
								 !isNotYetTakenOutJobs)))) {
				result = true;
			} else {
				// On failure, the full list of condition messages is returned rather than only the
				// one that failed. Security and ejection targets get the extra disc-related keys.
				if(requestMode == Constants.SECURITY
				|| requestMode == Constants.EJECTION ){
					msgs.add("msg.setting.msg-200_a");
					msgs.add("msg.setting.msg-200_b");
					msgs.add("msg.setting.msg-200_c");
					msgs.add("msg.setting.msg-200_d");
					msgs.add("msg.setting.msg-200_e");
					msgs.add("msg.setting.msg-200_f");
					msgs.add("msg.setting.msg-200_q");
					msgs.add("msg.setting.msg-200_h");
					msgs.add("msg.setting.msg-200_i");
					msgs.add("msg.setting.msg-200_k");
					msgs.add("msg.setting.msg-200_l");
					msgs.add("msg.setting.msg-200_m");
					msgs.add("msg.setting.msg-200_n");
				}else{
					msgs.add("msg.setting.msg-200_a");
					msgs.add("msg.setting.msg-200_b");
					msgs.add("msg.setting.msg-200_c");
					msgs.add("msg.setting.msg-200_p");
					msgs.add("msg.setting.msg-200_q");
					msgs.add("msg.setting.msg-200_h");
					msgs.add("msg.setting.msg-200_i");
					msgs.add("msg.setting.msg-200_k");
					msgs.add("msg.setting.msg-200_l");
				}
			}
		} else {
			// Without a mode change, the first matching condition in this chain adds one message.
			// The disc cover is not checked here. The ejection and untaken-job checks can only
			// fire when the current mode is security or ejection.
			if (maintainStatus == Constants.BACKINGUP) {
				msgs.add("msg.setting.msg-173");
			} else if (maintainStatus == Constants.RESTORATION) {
				msgs.add("msg.setting.msg-174");
			} else if (maintainStatus == Constants.FACTORYRESETTING) {
				msgs.add("msg.setting.msg-176");
			}else if (maintainStatus == Constants.JOBDELETING) {
				msgs.add("msg.setting.msg-175");
			} else if (existsReceivingJobs) {
				msgs.add("msg.setting.msg-319");
			} else if (existsPublishingJobs) {
				msgs.add("msg.setting.msg-320");
			} else if (existsNotYetPublishJobs
					|| existsRegisterdJobs
					|| existsWaitToApproveJobs) {
				msgs.add("msg.setting.msg-321");
			} else if (isEjectingDiscs) {
				msgs.add("msg.setting.msg-322");
			} else if (isNotYetTakenOutJobs) {
				msgs.add("msg.setting.msg-323");
			} else {
				result = true;
			}
		}
		return result;
	}

	/**
	 * Stacker 2 and 3 are taken from the form only in external mode. In batch mode, stacker 2
	 * copies stacker 1 and stacker 3 is output. In all other modes, stacker 2 is output and
	 * stacker 3 is do-not-use.
	 */
	private SystemSettings getSaveReqSystemSetting(final settingsForm form) {
		final SystemSettings systemSettings = new SystemSettings();
		systemSettings.setDevName(utd.convertoUTF8(form.getDevName()));
		systemSettings.setMode(form.getMode());
		systemSettings.setStacker1(form.getStacker1());

	 	if (Integer.parseInt(form.getMode()) == Constants.EXTERNAL) {
			systemSettings.setStacker2(form.getStacker2());
			systemSettings.setStacker3(form.getStacker3());
		}else if (Integer.parseInt(form.getMode()) == Constants.BATCH){
    		systemSettings.setStacker2(form.getStacker1());
    		systemSettings.setStacker3(STACKER_USAGE_OUTPUT);
		} else {
			systemSettings.setStacker2(STACKER_USAGE_OUTPUT);
			systemSettings.setStacker3(STACKER_USAGE_DONOTUSE);
		}

		systemSettings.setJobSuspend(form.getJobSuspend());
		systemSettings.setDriveUsed(form.getDrive());
		systemSettings.setCountErr(form.getError());

		// The mark field is stored as "1" for any non-empty value and as "0" when it is null or
		// empty.
		if (form.getMark() != null && !form.getMark().equals("")) {
			systemSettings.setErrorMark("1");
		} else {
			systemSettings.setErrorMark("0");
		}
		return systemSettings;
	}

	/**
	 * Switching into security mode raises the acting user to ADMINAPPROVER, saves the user and
	 * adds an information log entry. Moving from security to ejection, or from ejection to
	 * security, adds one information log entry each.
	 */
	private void saveChangeLog(final Integer userId, final int requestMode, final int currentMode) {

		final LogsDAO ld = new LogsDAO();
		if (requestMode == Constants.SECURITY
				&& currentMode != requestMode) {
			final UserDAO ud = new UserDAO();
			final Users u = ud.RetrieveInfo(userId);
			u.setEmail_address(u.getEmail_address());
			u.setFull_name(u.getFull_name());
			u.setAuthority(Constants.ADMINAPPROVER);
			// Saves the changed authority through UserDAO.Update in security mode before the log
			// entry is inserted.
			ud.Update(u,"edit",Constants.SECURITY);
			Logs l = new Logs();
			l.setDetail_id(137);
			l.setEvent_id(14);
			l.setExt_id1(userId);
			l.setExt_id2(userId);
			l.setLog_type(Constants.INFORMATION);
			ld.Insert(l);
		}

		if (currentMode == Constants.SECURITY
				&& (requestMode == Constants.EJECTION)) {
			final Logs	l = new Logs();
			l.setDetail_id(148);
			l.setEvent_id(30);
			l.setExt_id1(userId);
			l.setExt_id2(0);
			l.setLog_type(Constants.INFORMATION);
			ld.Insert(l);
		}

		if (currentMode == Constants.EJECTION
				&& (requestMode == Constants.SECURITY)) {
			final Logs	l = new Logs();
			l.setDetail_id(147);
			l.setEvent_id(30);
			l.setExt_id1(userId);
			l.setExt_id2(0);
			l.setLog_type(Constants.INFORMATION);
			ld.Insert(l);
		}
	}

}
