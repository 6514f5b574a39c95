/*
 * Changes the password, and in some operation modes the administrator password, of a user on the
 * device. execute dispatches on the "do" request parameter: showUser loads the target user into
 * changePasswordForm and records in the session where to return after re-login, and saveUser
 * validates, hashes and stores the new values. Both methods refuse when a user without
 * administrator or admin-approver authority targets another user, and log that refusal. The DAO
 * and Constants instances are static fields, so every request handled by this class shares them.
 */
package renverio.struts.action;

import java.util.ArrayList;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import renverio.struts.bean.Logs;
import renverio.struts.bean.Users;
import renverio.struts.bean.View_device_status;
import renverio.struts.dao.LogsDAO;
import renverio.struts.dao.SettingsDAO;
import renverio.struts.dao.UserDAO;
import renverio.struts.dao.UtilityDAO;
import renverio.struts.dao.ViewDeviceStatusDAO;
import renverio.struts.form.changePasswordForm;
import renverio.struts.resource.Constants;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

/**
 * 
 　 * ナビゲーションバーのユーザ名クリックの「パスワード変更」のパスワード変更のアクションクラス
 *
 **/
public class changePasswordAction extends DispatchAction {
	/**
	 * 表示用forward先
	 */
	private static final String SUCCESS = "success";
	/**
	 * 表示用forward先
	 */
	private static final String SUCCESSPASS = "successpass";
	/**
	 * 表示用forward先
	 */
	private static final String JOBLIST = "jobList";
	/**
	 * SettingsのDAOインスタンス
	 */
	private static final SettingsDAO sd = new SettingsDAO();
	/**
	 * UserのDAOインスタンス
	 */
	private static final UserDAO ud = new UserDAO();
	/**
	 * 表示エラー用forward先
	 */
	private static final String ERRORFOUND = "sendError";
	/**
	 * 表示用forward先
	 */
	private static final String ERROR = "error";
	/**
	 * Constantsのインスタンス
	 */
	private static final Constants cons = new Constants();
	/**
	 * 選択画面へ
	 */
	private static final String SHOW_USER = "showUser";
	/**
	 * 更新実行
	 */
	private static final String SAVE_USER = "saveUser";

	/*
	 * unspecified method
	 * 
	 */
	protected ActionForward unspecified(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		// Any dispatch without a known method goes to the error page.
		return mapping.findForward(ERRORFOUND);
	}

	/**
	 * 
	 * 契機毎にロジック処理に振り分ける
	 * 
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		ActionForward forward = null;
		// セッション
		HttpSession session = request.getSession();
		String parameter = request.getParameter("do");
		// The value is unboxed only in the saveUser branch, so the attribute must be present when
		// do=saveUser.
		Integer expired = (Integer) session.getAttribute("sessionExpired");
		if (SHOW_USER.equals(parameter)) {
			forward = showUser(mapping, form, request, response);
		} else if (SAVE_USER.equals(parameter)) {
			if (expired == 1) {
				// After a session expiry a save is not performed; the form is shown again instead,
				// and showUser clears the flag.
				forward = showUser(mapping, form, request, response);
			} else {
				forward = saveUser(mapping, form, request, response);
			}
		} else {
			forward = mapping.findForward(ERRORFOUND);
		}
		return forward;
	}

	/**
	 * 
	 * 初期表示のロジック処理
	 * 
	 */
	public ActionForward showUser(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		ArrayList msgs = new ArrayList();
		// セッション
		HttpSession session = request.getSession();
		session.removeAttribute("last_path");
		// セッションからuser_id取得
		Integer user_id = (Integer) session.getAttribute("userid");
		// The target user comes from the user_id request parameter if present, otherwise from the
		// logged-in user; a non-numeric parameter makes parseInt throw.
		Integer id = 0;
		// セッション切れフラグ
		int expired = (Integer) session.getAttribute("sessionExpired");
		if (expired == 1) {
			session.setAttribute("sessionExpired", 0);
		}
		if (request.getParameter("user_id") == null) {
			id = user_id;
		} else {
			// リクエストからuser_id取得
			id = Integer.parseInt(request.getParameter("user_id"));
		}
		changePasswordForm f = (changePasswordForm) form;
		if (msgs != null) {
			msgs.clear();
		}
		// A logged-in user with a positive id is required; otherwise the request goes to the error
		// page.
		if (user_id != null && user_id > 0) {
			// セッションから取得した　userのauthority_levelを取得
			int authlevel = ud.getAuthorityLevel(user_id);
			// 権限レベル1、3以外のユーザ
			if (authlevel != Constants.ADMINISTRATOR
					&& authlevel != Constants.ADMINAPPROVER) {
				// For ordinary users the re-login path keeps the incoming query string, for
				// example "do=showUser&user_id=5" gives
				// "userInformation.do?do=showUser&user_id=5". Administrators and admin approvers
				// return to the user list.
				if (request.getQueryString() != null) {
					// セッション破棄後の遷移に用いるパス変更場合
					String lastpath = new StringBuilder().append(
							"userInformation.do").append("?").append(
							request.getQueryString()).toString();
					session.setAttribute("last_path", lastpath);
				} else {
					// セッション破棄後の遷移に用いるパスのセット
					session
							.setAttribute(
									"last_path",
									new StringBuilder()
											.append("userInformation.do")
											.append("?user_id=").append(
													user_id).toString());
				}
			} else if (authlevel == Constants.ADMINISTRATOR){
				session.setAttribute("last_path", "userList.do");
			} else if (authlevel == Constants.ADMINAPPROVER) {
				session.setAttribute("last_path", "userList.do");
			}
			// UserInfoBeanクラスのuser_idの初期化
			if (id == null || id == 0) {
				id = user_id;
			}
			// 端末に登録されているユーザ数を取得
			Long countrec = ud.getNumberOfUsers();
			// The user count is kept in the session for the view.
			session.setAttribute("count_user", countrec);
			// ログインユーザ以外のパスワード変更
			if ((id.intValue() != user_id.intValue())
					&& (authlevel != Constants.ADMINISTRATOR && authlevel != Constants.ADMINAPPROVER)) {
				if (id == user_id
						&& (authlevel == Constants.ADMINISTRATOR && authlevel == Constants.ADMINAPPROVER)) {
					return mapping.findForward(ERRORFOUND);
				}
				// ログデータベース操作
				LogsDAO ld = new LogsDAO();
				ld.noAdminAuth(user_id);
				return mapping.findForward(ERRORFOUND);
			}
			// 変更対象のユーザ情報of選択ユーザ取得
			Users u = ud.RetrieveInfo(id);
			// A flg_delete of 0 means the user is not deleted; a deleted user produces ERR-0026.
			if (u.getFlg_delete() == 0) {
				// formにユーザ情報をset
				f.setUser(u);
				// セッションに動作モードを保持
				session.setAttribute("curMode", sd.retrieveOpMode());
				// セッションに選択したユーザのIDを保持
				session.setAttribute("selected_user", id);
				// With a query string, the re-login path is replaced so that the user comes back
				// to this form rather than the information page.
				if (request.getQueryString() != null) {
					// セッション破棄後の遷移に用いるパス変更
					String lastpath = new StringBuilder().append(
							"changePassword.do").append("?").append(
							request.getQueryString()).toString();
					session.setAttribute("last_path", lastpath);
				}

				return mapping.findForward("showChangePassword");
			} else {
				session.removeAttribute("message");
				if (msgs != null) {
					msgs.clear();
				}
				session.removeAttribute("message");
				if (msgs != null) {
					msgs.clear();
				}
				msgs.add("ERR-0026");
				session.setAttribute("message", msgs);
				return mapping.findForward("error");
			}

		} else {
			return mapping.findForward(ERRORFOUND);
		}
	}

	/**
	 * 
	 * 更新実行時のロジック処理
	 * 
	 */
	public ActionForward saveUser(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		ArrayList msgs = new ArrayList();
		// セッション
		HttpSession session = request.getSession();
		// Reaching a save clears the expiry flag that execute checked.
		session.setAttribute("sessionExpired", 0);
		// セッションからuser_id取得
		int user_id = (Integer) session.getAttribute("userid");
		int user_auth;
		session.removeAttribute("last_path");
		// 表示情報取得のDAOクラス生成
		ViewDeviceStatusDAO vds = new ViewDeviceStatusDAO();
		// ステータス情報取得
		View_device_status dsb = vds.retrieveDeviceStatus();
		changePasswordForm f = (changePasswordForm) form;
		// formから対象ユーザのID,ユーザ情報取得
		int id = f.getUser_id();
		Users user = ud.RetrieveInfo(id);
		if (msgs != null) {
			msgs.clear();
		}
		// user_auth is the logged-in user's level, not the target's; a lower-level user whose form
		// id differs from their own is logged and refused.
		user_auth = ud.getAuthorityLevel(user_id);
		// 権限レベル1、3以外のユーザによる他ユーザのパスワード変更
		if (id != user_id
				&& (user_auth != Constants.ADMINISTRATOR && user_auth != Constants.ADMINAPPROVER)) {
			// ログデータベース操作
			LogsDAO ld = new LogsDAO();
			ld.noAdminAuth(user_id);
			return mapping.findForward(ERRORFOUND);
		}
		// A later re-login reopens the form for the same target user.
		session.setAttribute("last_path", new StringBuilder().append(
		"changePassword.do").append("?do=showUser&user_id=").append(id)
		.toString());
		// バックアップまたはリストア中確認
		int maintain_stat = dsb.getStatus_of_maintenance();
		// No change is saved while a backup, restore or factory reset is running, for example
		// while backupAction has set BACKINGUP.
		if (maintain_stat == cons.BACKINGUP) {
			msgs.add("msg.user.msg-085");
			session.setAttribute("message", msgs);
			return mapping.findForward("error");
		} else if (maintain_stat == cons.RESTORATION) {
			msgs.add("msg.user.msg-086");
			session.setAttribute("message", msgs);
			return mapping.findForward("error");
		} else if (maintain_stat == cons.FACTORYRESETTING) {
			msgs.add("msg.user.msg-088");
			session.setAttribute("message", msgs);
			return mapping.findForward("error");
		}
		if (user.getFlg_delete() == 0) { // 削除されたユーザでないことの確認
			// The operation mode is converted to int so it can be compared with SECURITY and
			// EJECTION.
			int opmode = Integer.valueOf(sd.retrieveOpMode());
			// The form's user bean receives the new hashes and is the object passed to Update.
			Users u = f.getUser();
			UtilityDAO uDao = new UtilityDAO();
			// パスワードのチェック
			if (f.getPasswd() != null && !f.getPasswd().equals("")) {
				// パスワード使用文字のチェック
				if (!uDao.isAlphaNumericSpecial(f.getPasswd())) {
					msgs.add("msg.user.msg-052");
					session.setAttribute("message", msgs);
					return mapping.findForward("error");
				}
				// パスワードのチェック
				if (f.getPasswd().length() < 5 || f.getPasswd().length() > 16) {
					msgs.add("msg.user.msg-053");
					session.setAttribute("message", msgs);
					return mapping.findForward("error");
				} else if (f.getLogin_name().equals(f.getPasswd())) {
					msgs.add("msg.user.msg-068");
					session.setAttribute("message", msgs);
					return mapping.findForward("error");
				}
				// パスワード再入力チェック
				if (!f.getPasswd().equals(f.getRe_passwd())) {
					msgs.add("msg.user.msg-054");
					session.setAttribute("message", msgs);
					return mapping.findForward("error");
				}
				// パスワードのチェック
				if (uDao.isTheSame(f.getPasswd())) {
					msgs.add("msg.user.msg-279");
					session.setAttribute("message", msgs);
					return mapping.findForward("error");
				}

				// パスワードを暗号化する
				String pwd1 = uDao.convertToMD5(f.getPasswd());
				// The hash is lower-cased; this same form is compared with the current password
				// and stored.
				pwd1 = pwd1.toLowerCase();

				// 前置きパスワードと入力パスワード比較
				if (user.getPasswd().equals(pwd1)) {
					msgs.add("msg.user.msg-097");
					session.setAttribute("message", msgs);
					return mapping.findForward("error");
				}
				u.setPasswd(pwd1);
				// 管理パスワード使用可能な場合のみ実行する
				if (opmode == cons.SECURITY || opmode == cons.EJECTION) {
					if (f.getAd_passwd() == null
							|| f.getAd_passwd().equals("")) {
						msgs.add("msg.user.msg-050");
						session.setAttribute("message", msgs);
						return mapping.findForward("error");
					}
					// 管理パスワードの数字チェック
					if (!uDao.isNumeric(f.getAd_passwd())) {
						msgs.add("msg.user.msg-057");
						session.setAttribute("message", msgs);
						return mapping.findForward("error");
					}
					// 管理パスワードのチェック
					if (f.getAd_passwd().length() < 5
							|| f.getAd_passwd().length() > 16) {
						msgs.add("msg.user.msg-058");
						session.setAttribute("message", msgs);
						return mapping.findForward("error");
					} else if (f.getAd_login_name().equals(f.getAd_passwd())) {
						msgs.add("msg.user.msg-069");
						session.setAttribute("message", msgs);
						return mapping.findForward("error");
					}
					// 管理パスワード再入力チェック
					if (!f.getAd_passwd().equals(f.getAd_re_passwd())) {
						msgs.add("msg.user.msg-059");
						session.setAttribute("message", msgs);
						return mapping.findForward("error");
					}
					// 管理パスワードのチェック
					if (uDao.isTheSame(f.getAd_passwd())) {
						msgs.add("msg.user.msg-281");
						session.setAttribute("message", msgs);
						return mapping.findForward("error");
					}
					String pwd = uDao.convertToMD5(f.getAd_passwd());
					pwd = pwd.toLowerCase();

					// 前置きパスワードと入力パスワード比較
					if (user.getAd_passwd() != null
							&& user.getAd_passwd().equals(pwd)) {
						msgs.add("msg.user.msg-179");
						session.setAttribute("message", msgs);
						return mapping.findForward("error");
					}
					u.setAd_passwd(pwd);

				}
				// On a failed update ERR-0011 is shown and nothing is logged.
				if (ud.Update(u, "changePwd", opmode)) {
					// セッションにパスワードの更新日をset
					Date startDate = ud.RetrieveInfo(user_id)
							.getPasswd_update_time();
					session.setAttribute("pwd_update", startDate);
					// セッションに180日より，差分の計算
					Date endDate = new Date();
					// 1時間のミリ秒数
					final long ONE_HOUR = 60 * 60 * 1000L;
					// One hour is added before the integer division by a day, for example an
					// update 23.5 hours ago gives (24.5 h) / 24 h = 1 day and 179 days left, and
					// an update just made gives 0 days and 180 left.
					Long daysInterval = (endDate.getTime() - startDate.getTime() + ONE_HOUR)
							/ (ONE_HOUR * 24);

					Long daysLeft = 180L - daysInterval;
					session.setAttribute("days_exp", daysLeft);
					Logs l = new Logs();
					LogsDAO ld = new LogsDAO();
					// 変更するユーザーは本人なら
					if (id == user_id) {

						// A change to one's own password stores no second id; a change to another
						// user's password stores the acting user in ext_id2.
						l.setDetail_id(140);
						l.setEvent_id(15);
						l.setExt_id1(id);
						l.setExt_id2(0);
						l.setLog_type(cons.INFORMATION);
						ld.Insert(l);
					} else {

						l.setDetail_id(139);
						l.setEvent_id(14);
						l.setExt_id1(id);
						l.setExt_id2(user_id);
						l.setLog_type(cons.INFORMATION);
						ld.Insert(l);
					}
					// ログインのリザルト
					if ((Integer) session.getAttribute("loginResult") == -3) {
						session.setAttribute("loginResult", 1);
					}
					if (session.getAttribute("prevpath") != null) {
						// メインメニュから
						if (session.getAttribute("prevpath").equals(
								"/index.do")) {
							// Coming from /index.do leads to the job list and leaves prevpath set.
							// Any other previous path is redirected to after prevpath and
							// fromJobList are cleared, so a later change does not reuse them.
							return mapping.findForward(JOBLIST);
						}
						session.setAttribute("changedUser", user.getUser_id());
						ActionForward af = new ActionForward((String) session
								.getAttribute("prevpath"), true);
						session.setAttribute("prevpath", null);
						session.removeAttribute("fromJobList");
						return af;

					} else {

						// Without a previous path, ordinary users are redirected to their own
						// information page and higher levels go to the job list.
						if (user_auth != Constants.ADMINISTRATOR
								&& user_auth != Constants.ADMINAPPROVER) {
							ActionForward af = new ActionForward(
									new StringBuilder().append(
											"userInformation.do").append(
											"?user_id=").append(user_id)
											.toString(), true);
							return af;
						} else {
							return mapping.findForward(JOBLIST);
						}
					}

				} else {
					// オペレーションエラー
					msgs.add("ERR-0011");
					session.setAttribute("message", msgs);
					return mapping.findForward("error");
				}
			} else {
				// パスワードが未入力の場合
				msgs.add("msg.user.msg-001");
				session.setAttribute("message", msgs);
				return mapping.findForward("error");
			}
		} else {
			session.removeAttribute("message");
			if (msgs != null) {
				msgs.clear();
			}
			// A target that was deleted in the meantime cannot be saved.
			msgs.add("ERR-0026");
			session.setAttribute("message", msgs);
			return mapping.findForward("error");
		}

	}
}
