/*
 * Restores application data from an uploaded backup file in a Struts action. execute checks the
 * session-expiry flag and administrator authority, asks isExecutable whether any job, menu
 * operation or maintenance task blocks a restore, then saves the upload under the web root's
 * uploads directory and reads it with BackupFileReader. If isValidUserFile finds the logged-in
 * user's login name among the backup's non-deleted users, the device is marked as restoring and
 * the target tables are emptied. Users and settings are then written back, and job data is handed
 * to the RestoreJobInfo singleton, which runs on a new thread. A failure inside that sequence
 * resets the device status and calls reader.delete() before forwarding to the login page.
 */
package renverio.struts.action;

import java.io.File;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import renverio.struts.bean.Logs;
import renverio.struts.bean.Settings;
import renverio.struts.bean.Users;
import renverio.struts.bean.View_device_status;
import renverio.struts.dao.BasicJobDAO;
import renverio.struts.dao.DeviceStatusDAO;
import renverio.struts.dao.DiskDAO;
import renverio.struts.dao.DiskImageFilesDAO;
import renverio.struts.dao.LabelFilesDAO;
import renverio.struts.dao.LogsDAO;
import renverio.struts.dao.PublishJobDAO;
import renverio.struts.dao.SettingsDAO;
import renverio.struts.dao.UserDAO;
import renverio.struts.dao.UtilityDAO;
import renverio.struts.dao.ViewDeviceStatusDAO;
import renverio.struts.form.restoreForm;
import renverio.struts.resource.Constants;
import renverio.struts.util.BackupFileReader;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * <DL>
 * <DT>Description</DT>
 * <DD>
 * アップロードされたバックアップファイルからデータを復元するクラスです。
 * <br><br>
 * <b>戻り値：</b><br>
 * <code>LOGIN("login")</code><br>
 * 復元処理中に例外が発生した場合に使用されます。<br>
 * <code>ERRORFOUND("sendError")</code><br>
 * 権限が無い場合に使用されます。<br>
 * <code>ERROR("error")</code><br>
 * 復元が可能でない場合、またはファイルが不正な場合に使用されます。<br>
 * <code>SUCCESS("success")</code><br>
 * 処理が正しく終了した場合に使用されます。<br>
 * <code>"showDataMaintenance"</code><br>
 * セッションが切れていた場合に使用されます。<br>
 * <br><br>
 * <b>処理概要：</b><br>
 *  <ol>
 *  <li> isExecutableで復元が可能であるかを調べる。
 *  <li> BackupFileReaderにてバックアップファイルを読み込む。
 *  <li> isValidUserFileで読み込んだ情報が正しい物かを調べる。
 *  <li> 対象テーブルを初期化する。
 *  <li> restore・・・メソッドで対象テーブルを復元する。
 *  <li> RestoreJobInfoスレッドを起動する。（ジョブ関連の復元は、RestoreJobInfoスレッドの中で行う。）
 *  </ol>
 * </DD>
 * </DL>
 * @Session.key    sessionExpired
 * <DL>
 *   <DT><B>データタイプ </B></DT>
 *     <DD>Integer</DD>
 *   <DT><B>データの内容</B></DT>
 *     <DD>
 *      0・・・セッションが残っている場合に設定される。<br>
 *      1・・・セッションが切れた場合に設定される。
 *   </DD>
 * </DL>
 *
 * @Session.key    last_path
 * <DL>
 *   <DT><B>データタイプ </B></DT>
 *     <DD>String</DD>
 *   <DT><B>データの内容</B></DT>
 *     <DD>String型の値で保持されている。値は"dataMaintenance.do"
 *   </DD>
 * </DL>
 *
 * @Session.key    userid
 * <DL>
 *   <DT><B>データタイプ </B></DT>
 *     <DD>Integer</DD>
 *   <DT><B>データの内容</B></DT>
 *     <DD>-</DD>
 *     	<DL>
 *     		<DT><B>格納するタイミング</B></DT>
 * 			<DD>isValidUserFile で、バックアップ内にログインユーザと同じログイン名のユーザが見つかった場合に設定される。</DD>
 *     	</DL>
 *   </DD>
 * </DL>
 *
 * @Session.key    curMode
 * <DL>
 *   <DT><B>データタイプ </B></DT>
 *     <DD>Integer</DD>
 *   <DT><B>データの内容</B></DT>
 *     <DD>-</DD>
 *     	<DL>
 *     		<DT><B>格納するタイミング</B></DT>
 * 			<DD>RestoreJobInfoスレッドを起動した直後</DD>
 *     	</DL>
 *
 *   </DD>
 * </DL>
 *
 *
 * @Session.key    currentUser
 * <DL>
 *   <DT><B>データタイプ </B></DT>
 *     <DD>Users</DD>
 *   <DT><B>データの内容</B></DT>
 *     <DD>-</DD>
 *     	<DL>
 *     		<DT><B>使用するタイミング</B></DT>
 * 			<DD>isValidUserFile でログインユーザのログイン名を参照する際に使用される。<br></DD>
 *     	</DL>
 *   </DD>
 * </DL>
 */
public class restoreAction extends BaseAction {

	/**
	 * Forward names passed to mapping.findForward by execute.
	 */
	private static final String ERROR = "error";
	private static final String SUCCESS = "success";
	private static final String LOGIN =   "login";
	private static final String ERRORFOUND =   "sendError";


	public ActionForward execute(	ActionMapping mapping,
									ActionForm form,
									HttpServletRequest request,
									HttpServletResponse response)
			throws Exception
	{
		// Javabeansの宣言
		HttpSession session;
		Integer		userid;
		Logs log;
		LogsDAO	logdao;

		/* セッションの開始 */
		session = request.getSession();
		// The session must already hold sessionExpired as an Integer, because the cast and
		// unboxing need a non-null value; resetting it to 0 lets the next request pass this check.
		int expired = (Integer)session.getAttribute("sessionExpired");
		if( expired == 1 ) {
			session.setAttribute("sessionExpired", 0);
			return mapping.findForward("showDataMaintenance");
		}
		        /* メッセージ削除 */
        session.removeAttribute("last_path");
        session.setAttribute("last_path", "dataMaintenance.do");
        session.removeAttribute("message");

		/* ユーザIDの取得を取得 */
		userid = (Integer) session.getAttribute("userid");
		/* 権限を持っているか */
		if( !hasAuthority(userid, Constants.ADMINISTRATOR) ) {
			// ログへ格納
			logdao = new LogsDAO();
			// The refused user id is logged before the error forward.
			logdao.noAdminAuth(userid);
			return mapping.findForward(ERRORFOUND);
		}

		// 実行可能かに使用するメッセージリストを生成
		ArrayList message = new ArrayList();

		// 復元が実行できるかどうか
		if( !isExecutable(message) ) {
			// The list holds message keys rather than texts; isExecutable adds exactly one key
			// whenever it returns false.
			session.setAttribute("message", message);
			return(mapping.findForward(ERROR));
		}

		// ファイルを、システム内のディレクトリへアップロードする処理
		String abspath 	= getServlet().getServletContext().getRealPath("/");
		String path = abspath + "uploads/";

		// アップロードされたファイルからバックアップの内容を読み込むクラス呼ぶ
		UtilityDAO ud = new UtilityDAO();
		File uploadedFile= ud.saveFile(((restoreForm)form).getTheFile() , path, 1);
		BackupFileReader reader = new BackupFileReader(uploadedFile, path);

		// read() returns 0 on success; any other value is treated as an invalid backup file.
		if(  0 != reader.read() ) {	//ファイルが不正だった場合
			// メッセージを追加
			message.add("msg.data.msg-326");
			session.setAttribute("message", message);
			return(mapping.findForward(ERROR));
		}

		// ユーザ情報テーブルが正しくセットされているか確認
		if( !isValidUserFile(reader.getUsers(), session, message) ) {
			// The files extracted by the reader are removed before returning, because nothing is
			// restored.
			reader.delete(); //バックアップフォルダ削除
			// メッセージを追加
			session.setAttribute("message", message);
			// ERRORへ遷移
			return(mapping.findForward(ERROR));
		}

		// isValidUserFile has replaced the session's userid with the id that the login user has
		// inside the backup, so restoreUsers and the log entry below use that restored id.
		userid = (Integer) session.getAttribute("userid");
		DeviceStatusDAO ds = new DeviceStatusDAO();
		try {
			//復元中に変更
			ds.setDeviceStatus(Constants.RESTORATION);

			//restore対象テーブルを初期化する。
			clearTargetTables();

			//userテーブルのリストア
			restoreUsers(userid, reader.getUsers());

			//settingテーブルのリストア(stacker3の情報が無い場合は補う)
			restoreSettings(reader.getSettings());

			/* get info of restoration as singletone */
			RestoreJobInfo restoreJobInfo = RestoreJobInfo.getInstance();
			// The parameters must be set before thread.start so the runnable has the backup's job
			// data when it begins.
			restoreJobInfo.setParameter(reader.getBasicJobs(),
										reader.getPublishJobs(),
										reader.getXmlFiles() );

			/* 新たにスレッドを生成し、restoreを実行する。
			 */
			Thread thread = new Thread(restoreJobInfo);
			// execute does not wait for the thread: SUCCESS means the restore has started, and job
			// data keeps being restored after the response.
			thread.start();

			/* sessionの"curMode"に現在のモードを保存する。 */
			SettingsDAO sd = new SettingsDAO();
			// Read after restoreSettings, so curMode holds the operation mode from the backup.
			session.setAttribute( "curMode", sd.retrieveOpMode());

			log = new Logs();
			logdao = new LogsDAO();
			// The log table was emptied by clearTargetTables, so this entry is written into the
			// freshly cleared table.
			log.setDetail_id(144);	// ログ#L144へ格納
			log.setEvent_id(20);	//(訳) データのリストア
			log.setExt_id1(userid);
			log.setExt_id2(0);
			log.setLog_type( Constants.INFORMATION );
			logdao.Insert(log);

			message.add("msg.display.msg-189"); //メニューへ移動するように指示を出す。
			session.setAttribute("message", message);
			return(mapping.findForward(SUCCESS));

		}catch( Exception e ) {
			// Any exception from the steps above lands here; the device leaves the restoring state
			// and the extracted files are deleted.
			ds.setDeviceStatus(Constants.NOSTATUS);	//復元中を解除する。
			reader.delete();						//バックアップフォルダ削除
			e.printStackTrace();
			return(mapping.findForward(LOGIN));
		}
	}


	/**
	 * 復元が可能か調べます。
	 * 処理中のジョブやメンテナンス処理が無い場合に復元が可能です。
	 * @param message
	 * @return 復元が可能 = true, 不可能 = false
	 */
	private boolean isExecutable(ArrayList message) {
		// DAOはじめ
		DeviceStatusDAO 	dsd;

		// Stays false unless every check below passes.
		boolean confirmResult = false;/* result of confirmation */

		dsd = new DeviceStatusDAO();
		PublishJobDAO pjd = new PublishJobDAO();

		// The checks run in a fixed priority order, and only the first condition that matches adds
		// its message.
		if( pjd.cntRecevingJob() )// 受信中ジョブ?
			message.add("msg.data.msg-129");

		else if( pjd.cntPublishingJob() )//発行中ジョブ?
			message.add("msg.data.msg-130");

		else if ( pjd.cntWaitToApproveJob() ) //承認待ちジョブ?
			message.add("msg.data.msg-131");

		else if ( pjd.cntNotYetPublishJob() || pjd.cntRegisteredJob() ||
				  pjd.cntWaitToApproveJob() )    // 発行待ち/承認待ちジョブ?
			message.add("msg.data.msg-131");

		else if ( pjd.cntNotYetTakenOutJob() ) // 未取出ジョブ
			message.add("msg.data.msg-153");

		else {
			// デバイス状態テーブルを開いて状態を読み込む
			ViewDeviceStatusDAO vds = new ViewDeviceStatusDAO();
			// The checks below read the status values from this device status row.
			View_device_status dsb = vds.retrieveDeviceStatus();

			// The menu status is checked for 2 here, before the maintenance checks, and for 1 only
			// after them.
			if( dsb.getStatus_of_menu_operation() ==2 )	     //その他メニューを利用中
				message.add("msg.data.msg-132");

			else{
				int maintain_stat = dsb.getStatus_of_maintenance();

				if( maintain_stat == Constants.BACKINGUP.intValue() )		//既にバックアップ中だった
					message.add("msg.data.msg-134");

				else if( maintain_stat == Constants.RESTORATION.intValue() )	//既に復元中だった
					message.add("msg.data.msg-135");

				else if ( maintain_stat == Constants.FACTORYRESETTING.intValue())// ファクトリリセット中だった
					message.add("msg.data.msg-138");

				else if ( maintain_stat == Constants.JOBDELETING.intValue())// 一括削除の実行中だった
					message.add("msg.data.msg-137");


				else if (dsb.getStatus_of_menu_operation() == 1) 	//ジョブ運用(ジョブ取込・削除・変更)中だった
					message.add("msg.data.msg-158");

				else if ( dsb.getStatus_of_webapp() != Constants.NOSTATUS  ) //WebAPPからの利用中だった。
					message.add("msg.data.msg-139");

				else {

					//グローバル設定から内容読み込み
					SettingsDAO sd = new SettingsDAO();
					int opmode = sd.retrieveOpMode();

					// In SECURITY or EJECTION mode, any disk still recorded blocks the restore
					// with the same message as an untaken job.
					if( opmode == Constants.SECURITY.intValue() ||
						opmode == Constants.EJECTION.intValue() ) {

						DiskDAO dd = new DiskDAO();
						if (dd.geCntDisks() > 0) {
							//ディスク残あり
							message.add("msg.data.msg-153");//未取出ジョブ
							// Returns false at once, so confirmResult is never set to true.
							return confirmResult;		 	/* メソッドを抜ける。 */
						}
					}
					confirmResult =true;
				}
			}
		}
		return confirmResult;
	}

	/**
	 * 読み込んだバックアップファイル内のユーザ情報が
	 * 正しいものかを調べます。
	 * @param users
	 * @param session
	 * @param message
	 * @return 正しい = true, 正しくない = false
	 * @session.get currentUser
	 * @session.set userid
	 */
	private boolean isValidUserFile(Users[] users,
									HttpSession session,
									ArrayList message ) throws Exception{
		// Counts users in the backup whose login name matches the session user's and whose delete
		// flag is 0; an empty array gives 0.
		int   same=0;
		// The session must hold currentUser, because its login name is read on every iteration.
		Users sessionUser = (Users) session.getAttribute("currentUser");

			for( int x=0; x<users.length; x++ ){
				if( sessionUser.getLogin_name().equals( users[x].getLogin_name() ) &&
					users[x].getFlg_delete()==0 ){
					same++;
					// When several entries match, the session keeps the user id of the last match.
					session.setAttribute("userid", users[x].getUser_id());
				}
			}
		// Without a match the backup is rejected with one message key.
		if( same==0 ) {
				message.add("msg.user.msg-337");
			return false;
		}

		return true;
	}


	/**
	 * 復元対象のテーブルを初期化します。
	 *
	 */
	private void clearTargetTables() {
		// ディスク関連テーブル
		DiskDAO dd = new DiskDAO();
		// Disk, publish job, user, log, disk image, label and basic job tables are emptied;
		// settings are not cleared here but replaced by SettingsDAO.restoreSettings, and the
		// device status keeps RESTORATION.
		dd.delete();

		// パブリッシュジョブテーブル
		PublishJobDAO pd = new PublishJobDAO();
		pd.delete();

		// ユーザテーブル
		UserDAO uDao = 	new UserDAO();
		uDao.delete();

		// ログ関連テーブル
		LogsDAO lod = new LogsDAO();
		lod.delete();


		// ディスク画像関連テーブル
		DiskImageFilesDAO did = new DiskImageFilesDAO();
		did.delete();

		// ラベル関連テーブル
		LabelFilesDAO ld = new LabelFilesDAO();
		ld.delete();

		//ベーシックジョブテーブルの削除
		BasicJobDAO bd = new BasicJobDAO();
		bd.delete();

	}


	/**
	 * 復元ファイルに含まれる情報を元に、ユーザ情報を復元します。
	 *
	 * @param userid
	 * @param restoreUsers
	 */
	private void restoreUsers(Integer	userid, Users[] restoreUsers ) {

		UserDAO uDao = 	new UserDAO();

		//現在のオペレーションモード
		int publishMode = new SettingsDAO().retrieveOpMode();

		uDao.InsertMany( restoreUsers,
						 publishMode,
						 Constants.ADDUSERBYRESTORE,
						 userid
						 );

	}

	/**
	 * 復元ファイルに含まれる情報を元に、設定情報を復元します。
	 *
	 * @param restoreSettings
	 *
	 */
	private void restoreSettings(Settings[] restoreSettings )
	throws Exception {

		SettingsDAO sd = new SettingsDAO();
		// The settings are adjusted first, so a STACKER3 entry may be added before they are
		// stored.
		sd.restoreSettings(adjustRestoreSettingData(restoreSettings));
	}

	/**
	 * 復元データの設定情報にstacker3の情報が入っていない場合、<br>
	 * stacker3の情報を追加する。<br>
	 *
	 * @param restoreSettings 復元データ
	 * @return 調整後の復元データ
	 */
	private Settings[] adjustRestoreSettingData(Settings[] restoreSettings ){
		// -1 means not found; each loop match overwrites the position, so the last matching entry
		// wins.
		int nPublishModePos = -1;
		int	nStacker3Pos = -1;

		for ( int i = 0; i < restoreSettings.length; i++ ){
			if ( restoreSettings[i].getSection_name().equals("PUBLISH_MODE")){
				if ( restoreSettings[i].getKey_name().equals("MODE")){
					nPublishModePos = i;
				}else
				if ( restoreSettings[i].getKey_name().equals("STACKER3")){
					nStacker3Pos = i;
				}
			}
		}

		//publish modeが外部ではないうえで、stacker3の情報がみつからなかった場合、stacker3の情報を追加。
		if ((nStacker3Pos < 0) && (!restoreSettings[nPublishModePos].getValue().equals(Constants.EXTERNAL.toString()))) {
			//stacker3設定情報を追加する。
			Settings appendStacker3Setting = new Settings();
			appendStacker3Setting.setSection_name("PUBLISH_MODE");
			appendStacker3Setting.setKey_name("STACKER3");

			//バッチの場合、OUTPUTSTACKを設定する。
			if (restoreSettings[nPublishModePos].getValue().equals(Constants.BATCH.toString() )){
				// Example: ten settings with MODE equal to the BATCH value and no STACKER3 give an
				// eleven-element array whose last entry is STACKER3 set to OUTPUTSTACK.
				appendStacker3Setting.setValue(Constants.OUTPUTSTACK.toString());
			}
			//それ以外のモードの場合。
			else{
				//stacker3は設定できないため、999にする。
				appendStacker3Setting.setValue("999");
			}

			//新しく情報を追加した後の情報を作成
			Settings[] adjustedRestoreSettings = new Settings[restoreSettings.length+1];

			// The original entries keep their order, and the new STACKER3 entry is placed last.
			for( int i = 0; i<restoreSettings.length; i++ ){
				adjustedRestoreSettings[i] = restoreSettings[i];
			}
			adjustedRestoreSettings[adjustedRestoreSettings.length-1] = appendStacker3Setting;

			return adjustedRestoreSettings;
		}else{
			// The same array is returned unchanged when STACKER3 exists or the mode is EXTERNAL.
			return restoreSettings;
		}
	}

}
