/*
 * Builds a backup file of users, settings and jobs and streams it to an administrator as a
 * download. execute first handles a session flagged as expired, then checks administrator
 * authority and isExecutable's preconditions, and turns any refusal into a forward. Only when
 * every check passes does it call getStreamInfo. That method marks the device as backing up,
 * collects the data through the DAOs, writes it with BackupFileWriter into a temp folder under the
 * web root and always resets the status. execute then copies the file into the response.
 */
package renverio.struts.action;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import renverio.struts.bean.Basic_job;
import renverio.struts.bean.Publish_job;
import renverio.struts.bean.Settings;
import renverio.struts.bean.Users;
import renverio.struts.bean.View_device_status;
import renverio.struts.dao.BasicJobDAO;
import renverio.struts.dao.DeviceStatusDAO;
import renverio.struts.dao.LogsDAO;
import renverio.struts.dao.PublishJobDAO;
import renverio.struts.dao.SettingsDAO;
import renverio.struts.dao.UserDAO;
import renverio.struts.dao.ViewDeviceStatusDAO;
import renverio.struts.resource.Constants;
import renverio.struts.util.BackupFileWriter;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DownloadAction;

/**
 * 
 * バックアップ実行のアクションクラス
 *
 **/
public class backupAction extends BaseDownloadAction {
	private static final String ERRORFOUND = "sendError";
	/**
	 * 表示用forward先
	 */
	private static final String ERROR = "error";
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		ArrayList msgs = new ArrayList();
		HttpSession session = request.getSession();
		// The session must already hold sessionExpired, because the value is unboxed to int; a
		// missing attribute throws before any check runs.
		int expired = (Integer) session.getAttribute("sessionExpired");
		if (expired == 1) {
			session.setAttribute("sessionExpired", 0);
			// An expired session only clears the flag and returns to the maintenance screen, so
			// the backup starts on the next request.
			return mapping.findForward("showDataMaintenance");
		}
		Integer userId = (Integer) session.getAttribute("userid");
		if (!hasAuthority(userId, Constants.ADMINISTRATOR)) {
			// ログデータベース操作
			LogsDAO ld = new LogsDAO();
			// A caller without administrator authority is recorded in the log before being sent to
			// the error page.
			ld.noAdminAuth(userId);
			// エラーページ遷移
			return mapping.findForward(ERRORFOUND);
		}
		// isExecutable fills msgs with a single message key when the backup must not run; the key
		// is shown through the session on the error page.
		if (!isExecutable(msgs)) {
			session.setAttribute("message", msgs);
			return mapping.findForward(ERROR);
		}
		session.setAttribute("last_path", "dataMaintenance.do");
		response.setHeader("Cache-Control", "cache");
		response.setHeader("Pragma", "cache");
		// The download may be cached for ten seconds from now.
		response.setDateHeader("Expires", new Date().getTime() + 10000);
		DownloadAction.StreamInfo streamInfo = null;
		InputStream backupstream = null;
		// The whole backup is built here before any byte is sent; an exception from getStreamInfo
		// leaves execute, because it is outside the try.
		streamInfo = getStreamInfo(mapping, form, request, response);
		backupstream = streamInfo.getInputStream();
		try {
			response.setContentType(streamInfo.getContentType());
			copy(backupstream, response.getOutputStream());
		} catch (Exception e) {
			// A failure while copying is swallowed; the finally block still closes the file
			// stream.
			return null;
		} finally {
			if (backupstream != null) {
				backupstream.close();
			}
		}
		// Returning null tells Struts not to forward, since the response body has already been
		// written.
		return null;
	}

	protected DownloadAction.StreamInfo getStreamInfo(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		File backupFile = null;
		String webLocation = this.getServlet().getServletContext().getRealPath(
				"/");
		// BackupFileWriter receives this temp directory under the web application root as the
		// place to write the file.
		webLocation = webLocation + "/temp/";
		// ステータス情報操作のDAOクラスインスタンス生成
		DeviceStatusDAO deviceStatusDao = new DeviceStatusDAO();
		// バックアップ中状態へ更新
		deviceStatusDao.setDeviceStatus(Constants.BACKINGUP);
		// The status is set to BACKINGUP before this try, so isExecutable in other requests
		// refuses a second backup while this one runs. The finally block resets it to NOSTATUS
		// whether writing succeeds or throws.
		try {
			// 業務ユーザ情報操作のDAOクラスインスタンス生成
			UserDAO userDao = new UserDAO();
			// バックアップ用ユーザ情報配列の取得
			Users[] users = userDao.RetrieveForBackUp();
			// 動作モード操作のDAOクラスインスタンス生成
			SettingsDAO settingsDao = new SettingsDAO();
			// バックアップ用設定情報配列の取得
			Settings[] settings = settingsDao.retrieveBackupSettings();
			// 起票ジョブ操作のDAOクラスインスタンス生成
			PublishJobDAO publishJobDao = new PublishJobDAO();
			// バックアップ用起票ジョブ情報配列の取得
			Publish_job[] publishJobs = publishJobDao.retrieveBackUp();
			// Publish job ids are turned into strings to look up their basic job ids, for example
			// ids 3 and 7 become {"3", "7"}. Only the basic jobs referenced by exported publish
			// jobs are written.
			List jobs = new ArrayList();
			for (int i = 0; i < publishJobs.length; i++) {
				jobs.add(String.valueOf(publishJobs[i].getPublish_job_id()));
			}
			String[] pid = (String[]) jobs.toArray(new String[0]);
			int[] bid = publishJobDao.RetrieveAllBasicID(pid);
			BasicJobDAO bd = new BasicJobDAO();
			Basic_job[] basicJobs = bd.retrieveTargetJobs(bid);
			// The writer is given the operation mode and the output directory. Users, settings,
			// basic jobs and publish jobs are added in that order, and write() returns the path of
			// the produced file.
			BackupFileWriter writer = new BackupFileWriter(
					settingsDao.retrieveOpMode(), webLocation);
			writer.add(users);
			writer.add(settings);
			writer.add(basicJobs);
			writer.add(publishJobs);
			// バックアップファイル取得
			String backupFileName = writer.write();
			backupFile = new File(backupFileName);
			// The attachment header is set here, before execute sets the content type and starts
			// copying.
			response.setHeader("Content-disposition", "attachment; filename="
					+ backupFile.getName());
		} catch (Exception e) {
			e.printStackTrace();
			// The exception is rethrown after printing, so the status reset still runs and the
			// request fails.
			throw e;
		}
		finally {
			// ステータスを元に戻す
			deviceStatusDao.setDeviceStatus(Constants.NOSTATUS);
		}
		// The returned FileStreamInfo reads the file just written, as a generic binary download.
		return new DownloadAction.FileStreamInfo("application/octet-stream", backupFile);
	}

	/**
	 * Checks run in a fixed order, and the first blocking condition adds exactly one message key
	 * and stops. Job states come first, then the device status: menu operation 2, the maintenance
	 * states, menu operation 1, and a web app status other than NOSTATUS. The method returns true
	 * only when no condition matched; msgs is cleared first, so it never carries earlier keys.
	 */
	private boolean isExecutable(ArrayList msgs) {
		msgs.clear();
		boolean confirmResult = false;
		// 起票ジョブ操作DAOクラスインスタンス生成
		PublishJobDAO pjd = new PublishJobDAO();
		// 受信中ジョブ件数確認
		if (pjd.cntRecevingJob()) {
			msgs.add("msg.data.msg-119");
		}
		// 出力中ジョブ件数確認
		else if (pjd.cntPublishingJob()) {
			msgs.add("msg.data.msg-120");
		}
		// 承認待ちジョブ件数確認
		else if (pjd.cntWaitToApproveJob()) {
			msgs.add("msg.data.msg-121");
		}
		// 出力待ちジョブ件数確認
		else if (pjd.cntNotYetPublishJob()||pjd.cntRegisteredJob()||pjd.cntWaitToApproveJob()) {
			msgs.add("msg.data.msg-121");
		}
		//搬出待ちジョブが１件でもあるかないかチェック
		else if(pjd.cntNotYetTakenOutJob()){
			msgs.add("msg.data.msg-152");
		}
		else {
			// 表示情報取得のDAOクラス生成
			ViewDeviceStatusDAO vds = new ViewDeviceStatusDAO();
			// ステータス情報取得
			View_device_status dsb = vds.retrieveDeviceStatus();
			// 他の端末で操作中
			if (dsb.getStatus_of_menu_operation() == 2) {
				msgs.add("msg.data.msg-122");
			} else {
				// リストア中、バックアップ中の場合
				int maintain_stat = dsb.getStatus_of_maintenance();
				// バックアップ操作可否判定
				if (maintain_stat == Constants.BACKINGUP) {
					msgs.add("msg.data.msg-123");
				} else if (maintain_stat == Constants.RESTORATION) {
					msgs.add("msg.data.msg-124");
				}
				else if (maintain_stat == Constants.FACTORYRESETTING) {
					msgs.add("msg.data.msg-127");
				}
				// ジョブ削除中の場合
				else if (maintain_stat == Constants.JOBDELETING) {
					msgs.add("msg.data.msg-126");
				}

				else if (dsb.getStatus_of_menu_operation() == 1) {
					msgs.add("msg.data.msg-157");
				} else if (dsb.getStatus_of_webapp() != Constants.NOSTATUS) {
					msgs.add("msg.data.msg-128");
				} else {
					confirmResult = true;
				}
			}
		}

		return confirmResult;
	}
}
