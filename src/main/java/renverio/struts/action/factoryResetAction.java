/*
 * Runs a factory reset of the device through a native library, but only for a user with the
 * required authority and only when no job or maintenance activity is in progress. execute handles
 * the expired-session and authority checks, then asks isExecutable whether the reset may run. When
 * it may not, isExecutable fills the message list with the reason, and execute stores that list in
 * the session for the error page.
 */
package renverio.struts.action;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import renverio.struts.JNI.FactoryResetJNI;
import renverio.struts.bean.View_device_status;
import renverio.struts.dao.DiskDAO;
import renverio.struts.dao.PublishJobDAO;
import renverio.struts.dao.SettingsDAO;
import renverio.struts.dao.ViewDeviceStatusDAO;
import renverio.struts.resource.Constants;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class factoryResetAction extends BaseAction {
	private static final String SUCCESS = "success";
	private static final String ERRORFOUND = "sendError";;
	private static final String ERROR = "error";
	
	public ActionForward execute (
			ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response)
		throws Exception {
		ArrayList msgs = new ArrayList();
		
		HttpSession session = request.getSession();
		// session expire check
		int expired = (Integer)session.getAttribute("sessionExpired");
		// A flag of 1 marks an expired session; it is reset to 0 and the user returns to the data
		// maintenance page without anything being reset.
		if ( expired == 1 ) {
			session.setAttribute("sessionExpired", 0);
			return (mapping.findForward("showDataMaintenance"));
		}
		session.setAttribute("last_path", "dataMaintenance.do");
		// メッセージの初期化
		session.removeAttribute("message");
		msgs.clear();
		
		// 管理者権限チェック
		if (hasAuthority((Integer)session.getAttribute("userid"), 1)) {
			// isExecutable either returns true with msgs empty or returns false with exactly one
			// message key, which is then shown on the error page.
			if(isExecutable(msgs) == true){
				// The library is loaded on each request before FactoryResetJNI is used.
				System.loadLibrary("FactoryResetJNI");
				FactoryResetJNI fr = new FactoryResetJNI();
				// A positive result from exec counts as a failed reset and shows msg-190; zero or
				// below continues to the final forward.
				if(fr.exec() > 0){
					//初期化失敗
					msgs.add("msg.display.msg-190");
					session.setAttribute("message",msgs);
					return (mapping.findForward(ERROR));
				}
			}else{
				//初期化しない場合(msgsにメッセージが入っている)
				session.setAttribute("message",msgs);
				return (mapping.findForward(ERROR));
			}
		} else {
			return (mapping.findForward(ERRORFOUND));
		}
		// Reached only after exec returned zero or less.
		return (mapping.findForward(ERRORFOUND));
	}
	
	/**
	 * Checks run in a fixed order, and the first condition found blocks the reset. The order is
	 * jobs being received, jobs being published, jobs not yet published, then menu operation
	 * status 2. After those, in every mode, the reset is also blocked by a job not yet taken out,
	 * a backup, restore or reset in maintenance, menu operation status 1, or a web-app status
	 * other than NOSTATUS.
	 */
	private boolean isExecutable(ArrayList msgs){
		boolean confirmResult = false;
		PublishJobDAO pjd = new PublishJobDAO();
		// 受信中のジョブあり check
		if (pjd.cntRecevingJob()) {
			msgs.add("msg.data.msg-140");
			
		// 出力中のジョブあり check
		} else if (pjd.cntPublishingJob()) {
			msgs.add("msg.data.msg-141");
			
		// 未出力のジョブあり check
		} else if (pjd.cntNotYetPublishJob()) {
			msgs.add("msg.data.msg-142");
			
		} else {
			ViewDeviceStatusDAO vds = new ViewDeviceStatusDAO();
			View_device_status dsb = vds.retrieveDeviceStatus();
			// メニュー操作中の対応要求あり check
			if (dsb.getStatus_of_menu_operation() == 2) {
				msgs.add("msg.data.msg-143");
			} else {
				DiskDAO dd = new DiskDAO();
				SettingsDAO sd = new SettingsDAO();
				// セキュリティモードだったら片切りディスクがセットされているか確認
				int opmode = sd.retrieveOpMode();
				// Only security and ejection modes check for set disks; every other mode skips
				// straight to the taken-out and status checks.
				if(opmode == Constants.SECURITY || opmode == Constants.EJECTION){
					// 片切りがあったら終了発行
					if(dd.geCntDisks() > 0){
						msgs.add("msg.data.msg-154");
						return confirmResult;
					}
					if(pjd.cntNotYetTakenOutJob()){
						//取出し未のジョブ
						msgs.add("msg.data.msg-154");
					}else{
						int maintain_stat = dsb.getStatus_of_maintenance();
						//未出力ジョブなし
						//データ保守メニューのバックアップ操作中 check
						if ( maintain_stat == Constants.BACKINGUP ) {
							msgs.add("msg.data.msg-145");
							
						//データ保守メニューの復元操作中 check
						} else if (maintain_stat == Constants.RESTORATION) {
							msgs.add("msg.data.msg-146");
							
						//データ保守メニューの初期化操作中 check
						} else if (maintain_stat == Constants.FACTORYRESETTING) {
							msgs.add("msg.data.msg-149");
							
						//運用メニューの操作中 check
						}else if (dsb.getStatus_of_menu_operation() == 1){
							msgs.add("msg.data.msg-159");
						
						//Web連携機能の動作中 check
						}else if (dsb.getStatus_of_webapp() != Constants.NOSTATUS) {
							msgs.add("msg.data.msg-147");
							
						} else {
							confirmResult = true;
						}
					}
				}else{
					// 搬送中のジョブあり check
					if(pjd.cntNotYetTakenOutJob()){
						//取出し未のジョブ
						msgs.add("msg.data.msg-154");
					}else{
						
						int maintain_stat = dsb.getStatus_of_maintenance();
						//未出力ジョブなし
						//データ保守メニューのバックアップ操作中 check
						if ( maintain_stat == Constants.BACKINGUP ) {
							msgs.add("msg.data.msg-145");
							
						//データ保守メニューの復元操作中 check
						} else if (maintain_stat == Constants.RESTORATION) {
							msgs.add("msg.data.msg-146");
							
						//データ保守メニューの初期化操作中 check
						} else if (maintain_stat == Constants.FACTORYRESETTING) {
							msgs.add("msg.data.msg-149");
							
						//運用メニューの操作中 check
						}else if (dsb.getStatus_of_menu_operation() == 1){
							msgs.add("msg.data.msg-159");
						
						//Web連携機能の動作中 check
						}else if (dsb.getStatus_of_webapp() != Constants.NOSTATUS) {
							msgs.add("msg.data.msg-147");
							
						} else {
							confirmResult = true;
						}
					}
					
				}
			}
		}
		return confirmResult;
	}

}
