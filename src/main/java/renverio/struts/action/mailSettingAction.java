/*
 * Lets an administrator view and change the outgoing mail configuration, chosen by the "do"
 * request parameter. execute sends showSettings requests to showSettings. It sends saveSettings
 * requests to saveSettings, unless the session's sessionExpired flag is 1; then the flag is reset
 * and the settings page is shown instead. showSettings copies the stored values from the shared
 * SettingsDAO into a MailSettings bean on the form and puts the page's selection data in request
 * attributes. saveSettings marks the web application status as EDIT_MAIL, checks the submitted
 * form field by field, writes a new MailSettings through the same SettingsDAO and sets the status
 * back to NOSTATUS before every return.
 */
package renverio.struts.action;

import java.util.ArrayList;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import renverio.struts.bean.MailSettings;
import renverio.struts.bean.View_device_status;
import renverio.struts.dao.DeviceStatusDAO;
import renverio.struts.dao.LogsDAO;
import renverio.struts.dao.SettingsDAO;
import renverio.struts.dao.UserDAO;
import renverio.struts.dao.UtilityDAO;
import renverio.struts.dao.ViewDeviceStatusDAO;
import renverio.struts.form.mailForm;
import renverio.struts.resource.Constants;
import renverio.struts.resource.SupportedLocale;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

public class mailSettingAction extends DispatchAction {
	private static final String SUCCESS = "success";
	private static final String ERROR = "error";
	/**
	 * Forward used for an unknown dispatch value, a failed authority check or a session with no
	 * userid.
	 */
	private static final String ERRORFOUND = "sendError";
	private static final Constants cons = new Constants();
	/**
	 * One static SettingsDAO serves every request, both for reading in showSettings and for
	 * updateMail in saveSettings.
	 */
	private static final SettingsDAO sd = new SettingsDAO();
	private static final String SHOW_SETTINGS = "showSettings";
	private static final String SAVE_SETTINGS = "saveSettings";

	/**
	 * Returns the sendError forward when no dispatch method is selected.
	 */
	protected ActionForward unspecified(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		return mapping.findForward(mailSettingAction.ERRORFOUND);
	}

	/**
	 * Overrides DispatchAction's own dispatch, so only the two named values are accepted; any
	 * other value, or a missing "do" parameter, goes to sendError.
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		ActionForward forward = null;
		String parameter = request.getParameter("do");
		HttpSession session = request.getSession();
		Integer expired = (Integer) session.getAttribute("sessionExpired");

		if (SHOW_SETTINGS.equals(parameter)) {
			forward = this.showSettings(mapping, form, request, response);
		}
		else if (SAVE_SETTINGS.equals(parameter)) {
			// A sessionExpired value of 1 turns a save into a redisplay, so the submitted form is
			// not written; showSettings also resets the flag to 0.
			if (expired.intValue() == 1) {
				session.setAttribute("sessionExpired", 0);
				forward = this.showSettings(mapping, form, request, response);
			}
			else {
				forward = this.saveSettings(mapping, form, request, response);
			}
		}
		else {
			return mapping.findForward(mailSettingAction.ERRORFOUND);
		}
		return forward;
	}

	public ActionForward showSettings(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		HttpSession session = request.getSession();
		// Resetting the flag here is what lets the next saveSettings request reach saveSettings in
		// execute.
		session.setAttribute("sessionExpired", 0);
		Integer user_id = (Integer) session.getAttribute("userid");
		session.removeAttribute("last_path");

		if (user_id != null && !user_id.equals("")) {
			UserDAO ud = new UserDAO();
			Integer authlev = ud.getAuthorityLevel(user_id);
			// Only the ADMINISTRATOR and ADMINAPPROVER levels go on; any other user is logged
			// through noAdminAuth and sent to sendError.
			if (authlev != Constants.ADMINISTRATOR && authlev != Constants.ADMINAPPROVER) {
				LogsDAO ld = new LogsDAO();
				ld.noAdminAuth(user_id);
				return mapping.findForward(mailSettingAction.ERRORFOUND);
			}
			mailForm f = (mailForm) form;
			UtilityDAO utd = new UtilityDAO();

			MailSettings m = new MailSettings();
			m.setLanguage(sd.getEmailLanguage());
			m.setSmtpServer(sd.getEmailSMTP());
			m.setSmtpPort(sd.getEmailSMTPPort());
			m.setAddress(sd.getEmailSenderEmail());
			m.setAuthorization(sd.getEmailAuthentication());
			m.setAccountAuth(sd.getEmailAuthAccount());
			m.setPasswordAuth(sd.getEmailAuthPassword());
			m.setPublish(sd.getEmailPublishDisk());
			m.setWorkflow(sd.getEmailWorkflow());
			m.setInk(sd.getEmailInk());
			m.setSendSecurity(sd.getEmailSecurity());
			m.setHardware(sd.getEmailHardware());
			m.setSenderName(sd.getEmailSenderName());
			// The form's mail bean holds the stored values, so the page opens on the current
			// configuration.
			f.setMail(m);
			Integer d_lang = Integer.parseInt(m.getLanguage());
			Integer d_eauth = 0;

			// An empty stored authorization leaves d_eauth at 0; a stored value equal to POPB4SMTP
			// or APOPB4SMTP loads the POP fields below.
			if (!m.getAuthorization().equals(""))
				d_eauth = Integer.parseInt(m.getAuthorization());
			// POP server and port are read only for the two POP-before-SMTP modes; for any other
			// mode they are blanked, so the page shows empty fields.
			if (d_eauth == cons.APOPB4SMTP || d_eauth == cons.POPB4SMTP) {
				m.setPopServer(sd.getEmailPop());
				m.setPopPort(sd.getEmailPopPort());
			}
			else {
				m.setPopServer("");
				m.setPopPort("");
			}
			request.setAttribute("dlang", d_lang);
			request.setAttribute("d_eauth", d_eauth);
			request.setAttribute("account_auth", m.getAccountAuth());
			request.setAttribute("pwd_auth", m.getPasswordAuth());
			request.setAttribute("popserv", m.getPopServer());
			request.setAttribute("poport", m.getPopPort());
			request.setAttribute("langs", SupportedLocale.getMailLangMap());
			// Maps each constant name to its authentication code so the page can build its
			// options.
			HashMap e_auth = new HashMap();
			e_auth.put("EAUTH_NONE", cons.EAUTH_NONE);
			e_auth.put("POPB4SMTP", cons.POPB4SMTP);
			e_auth.put("APOPB4SMTP", cons.APOPB4SMTP);
			e_auth.put("SMTPAUTH_PLAIN", cons.SMTPAUTH_PLAIN);
			e_auth.put("SMTPAUTH_LOGIN", cons.SMTPAUTH_LOGIN);
			e_auth.put("SMTPAUTH_DIGEST", cons.SMTPAUTH_DIGEST);
			request.setAttribute("email_auth", e_auth);

			// last_path is set only when the page is actually shown; the earlier failure returns
			// leave it removed.
			session.setAttribute("last_path", "mailSetting.do?do=showSettings");
			return mapping.findForward("showMailSetting");
		}
		return mapping.findForward(mailSettingAction.ERRORFOUND);
	}

	public ActionForward saveSettings(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		ArrayList msgs = new ArrayList();
		HttpSession session = request.getSession();
		Integer user_id = (Integer) session.getAttribute("userid");
		session.removeAttribute("last_path");
		session.setAttribute("last_path", "mailSetting.do?do=showSettings");
		// The status is set to EDIT_MAIL before any check. Each later return resets it to
		// NOSTATUS, so any new return path must do the same.
		DeviceStatusDAO ds = new DeviceStatusDAO();
		ViewDeviceStatusDAO vds = new ViewDeviceStatusDAO();
		View_device_status dsb = vds.retrieveDeviceStatus();
		ds.setWebAppStatus(cons.EDIT_MAIL);

		if (user_id != null && !user_id.equals("")) {
			UserDAO ud = new UserDAO();
			Integer authlev = ud.getAuthorityLevel(user_id);
			if (authlev != Constants.ADMINISTRATOR && authlev != Constants.ADMINAPPROVER) {
				LogsDAO ld = new LogsDAO();
				ld.noAdminAuth(user_id);
				ds.setWebAppStatus(cons.NOSTATUS);
				return mapping.findForward(mailSettingAction.ERRORFOUND);
			}
			// Saving is refused while the device is backing up, restoring or factory resetting,
			// each with its own message key stored in the session as "message".
			int maintain_stat = dsb.getStatus_of_maintenance();
			if (maintain_stat == cons.BACKINGUP.intValue()) {
				ds.setWebAppStatus(cons.NOSTATUS);
				msgs.add("msg.setting.msg-194");
				session.setAttribute("message", msgs);
				return mapping.findForward(mailSettingAction.ERROR);
			}
			else if (maintain_stat == cons.RESTORATION.intValue()) {
				ds.setWebAppStatus(cons.NOSTATUS);
				msgs.add("msg.setting.msg-195");
				session.setAttribute("message", msgs);
				return mapping.findForward(mailSettingAction.ERROR);
			}
			else if (maintain_stat == cons.FACTORYRESETTING.intValue()) {
				ds.setWebAppStatus(cons.NOSTATUS);
				msgs.add("msg.setting.msg-197");
				session.setAttribute("message", msgs);
				return mapping.findForward(mailSettingAction.ERROR);
			}
			mailForm f = (mailForm) form;
			// Earlier messages leave the session before this validation adds to the list.
			session.removeAttribute("message");
			if (msgs != null)
				msgs.clear();
			MailSettings m = new MailSettings();
			UtilityDAO utd = new UtilityDAO();
			String sender_email = f.getAddress();
			String e_auth = f.getAuthorization();
			// The form must send exactly the string form of one of the six authentication
			// constants; any other text, including added whitespace, gives ERR-0014.
			if (!e_auth.equals(cons.EAUTH_NONE.toString()) && !e_auth.equals(cons.POPB4SMTP.toString()) && !e_auth.equals(cons.APOPB4SMTP.toString()) && !e_auth.equals(cons.SMTPAUTH_PLAIN.toString()) && !e_auth.equals(cons.SMTPAUTH_LOGIN.toString()) && !e_auth.equals(cons.SMTPAUTH_DIGEST.toString())) {
				ds.setWebAppStatus(cons.NOSTATUS);
				msgs.add("ERR-0014");
				session.setAttribute("message", msgs);
				return mapping.findForward(mailSettingAction.ERROR);
			}
			String smtp_server = f.getSmtpServer();
			// A blank SMTP server clears the connection, sender and credential fields and skips
			// their checks. Language, authorization and the flag fields are still checked and
			// saved below.
			if (smtp_server == null || smtp_server.trim().equals("")) {
				m.setAccountAuth("");
				m.setPasswordAuth("");
				m.setSmtpPort("");
				m.setSmtpServer("");
				m.setSenderName("");
				m.setAddress("");
				m.setPopServer("");
				m.setPopPort("");
			}
			else {
				// Length limits in this method: servers 255 characters, sender address 256, sender
				// name 128 after UTF-8 conversion, account and password 64 each. Going over any of
				// them gives ERR-0014.
				if (smtp_server.length() > 255) {
					ds.setWebAppStatus(cons.NOSTATUS);
					msgs.add("ERR-0014");
					session.setAttribute("message", msgs);
					return mapping.findForward(mailSettingAction.ERROR);
				}
				// Two separate server checks, with different keys: isValidServer gives msg-027 and
				// CheckServerVal gives msg-328.
				if (!utd.isValidServer(smtp_server)) {
					ds.setWebAppStatus(cons.NOSTATUS);
					msgs.add("msg.setting.msg-027");
					session.setAttribute("message", msgs);
					return mapping.findForward(mailSettingAction.ERROR);
				}
				if (!utd.CheckServerVal(smtp_server)) {
					ds.setWebAppStatus(cons.NOSTATUS);
					msgs.add("msg.setting.msg-328");
					session.setAttribute("message", msgs);
					return mapping.findForward(mailSettingAction.ERROR);
				}
				m.setSmtpServer(smtp_server);
				String smtp_port = f.getSmtpPort();
				// The port must be non-blank and pass isNumeric before parseInt. It must then lie
				// in 0..65535 inclusive, so "65536" fails with the same msg-264.
				if (smtp_port.trim().equals("") || !utd.isNumeric(smtp_port)) {
					ds.setWebAppStatus(cons.NOSTATUS);
					msgs.add("msg.setting.msg-264");
					session.setAttribute("message", msgs);
					return mapping.findForward(mailSettingAction.ERROR);
				}
				int smtp_port_int = Integer.parseInt(smtp_port);
				if (smtp_port_int < 0 || smtp_port_int > 65535) {
					ds.setWebAppStatus(cons.NOSTATUS);
					msgs.add("msg.setting.msg-264");
					session.setAttribute("message", msgs);
					return mapping.findForward(mailSettingAction.ERROR);
				}
				m.setSmtpPort(f.getSmtpPort());
				// The sender name is only taken when an address is given; without an address both
				// are saved empty.
				if (sender_email != null && !sender_email.trim().equals("")) {
					if (sender_email.length() > 256) {
						ds.setWebAppStatus(cons.NOSTATUS);
						msgs.add("ERR-0014");
						session.setAttribute("message", msgs);
						return mapping.findForward(mailSettingAction.ERROR);
					}
					if (!utd.validateEmail(sender_email)) {
						ds.setWebAppStatus(cons.NOSTATUS);
						msgs.add("msg.setting.msg-028");
						session.setAttribute("message", msgs);
						return mapping.findForward(mailSettingAction.ERROR);
					}
					if (f.getSenderName() != null) {
						// The length limit applies to the converted string, and that converted
						// value is what gets saved.
						if (utd.convertoUTF8(f.getSenderName()).length() > 128) {
							ds.setWebAppStatus(cons.NOSTATUS);
							msgs.add("ERR-0014");
							session.setAttribute("message", msgs);
							return mapping.findForward(mailSettingAction.ERROR);
						}
						m.setSenderName(utd.convertoUTF8(f.getSenderName()));
					}
					else
						m.setSenderName("");
					m.setAddress(f.getAddress());
				}
				else {
					m.setSenderName("");
					m.setAddress("");
				}
				// An authorization of the literal "0" saves no credentials and no POP settings.
				if (e_auth == null || e_auth.equals("0")) {
					m.setAccountAuth("");
					m.setPasswordAuth("");
					m.setPopServer("");
					m.setPopPort("");
				}
				else {
					String account_auth = f.getAccountAuth();
					// The account name is trimmed before it is checked and stored. The password is
					// not trimmed, so surrounding spaces count toward its 64 characters and are
					// kept.
					if (account_auth != null)
						account_auth = account_auth.trim();
					String password_auth = f.getPasswordAuth();
					if (account_auth == null || account_auth.equals("")) {
						ds.setWebAppStatus(cons.NOSTATUS);
						msgs.add("msg.setting.msg-265");
						session.setAttribute("message", msgs);
						return mapping.findForward(mailSettingAction.ERROR);
					}
					if (account_auth.length() > 64) {
						ds.setWebAppStatus(cons.NOSTATUS);
						msgs.add("ERR-0014");
						session.setAttribute("message", msgs);
						return mapping.findForward(mailSettingAction.ERROR);
					}
					if (password_auth == null || password_auth.equals("")) {
						ds.setWebAppStatus(cons.NOSTATUS);
						msgs.add("msg.setting.msg-266");
						session.setAttribute("message", msgs);
						return mapping.findForward(mailSettingAction.ERROR);
					}
					if (password_auth.length() > 64) {
						ds.setWebAppStatus(cons.NOSTATUS);
						msgs.add("ERR-0014");
						session.setAttribute("message", msgs);
						return mapping.findForward(mailSettingAction.ERROR);
					}
					// Account and password must each pass isKeyBoardSymbol; failures give msg-268
					// and msg-269.
					if (!utd.isKeyBoardSymbol(account_auth)) {
						ds.setWebAppStatus(cons.NOSTATUS);
						msgs.add("msg.setting.msg-268");
						session.setAttribute("message", msgs);
						return mapping.findForward(mailSettingAction.ERROR);
					}
					if (!utd.isKeyBoardSymbol(password_auth)) {
						ds.setWebAppStatus(cons.NOSTATUS);
						msgs.add("msg.setting.msg-269");
						session.setAttribute("message", msgs);
						return mapping.findForward(mailSettingAction.ERROR);
					}
					m.setAccountAuth(account_auth);
					m.setPasswordAuth(password_auth);
					String pop_server = f.getPopServer();
					// A POP server is kept only for POPB4SMTP and APOPB4SMTP; other methods blank
					// it even if one was submitted. Under those two modes a blank server is
					// accepted and saved blank.
					if (!e_auth.equals(cons.POPB4SMTP.toString()) && !e_auth.equals(cons.APOPB4SMTP.toString())) {
						m.setPopServer("");
						m.setPopPort("");
					}
					else if (pop_server == null || pop_server.trim().equals("")) {
						m.setPopServer("");
						m.setPopPort("");
					}
					else {
						if (pop_server.length() > 255) {
							ds.setWebAppStatus(cons.NOSTATUS);
							msgs.add("ERR-0014");
							session.setAttribute("message", msgs);
							return mapping.findForward(mailSettingAction.ERROR);
						}
						if (!utd.isValidServer(pop_server)) {
							ds.setWebAppStatus(cons.NOSTATUS);
							msgs.add("msg.setting.msg-262");
							session.setAttribute("message", msgs);
							return mapping.findForward(mailSettingAction.ERROR);
						}
						if (!utd.CheckServerVal(pop_server)) {
							ds.setWebAppStatus(cons.NOSTATUS);
							msgs.add("msg.setting.msg-329");
							session.setAttribute("message", msgs);
							return mapping.findForward(mailSettingAction.ERROR);
						}
						m.setPopServer(f.getPopServer());
						String pop_port = f.getPopPort();
						// The POP port follows the same rules as the SMTP port and uses the same
						// msg-264 key.
						if (pop_port.trim().equals("") || !utd.isNumeric(pop_port)) {
							ds.setWebAppStatus(cons.NOSTATUS);
							msgs.add("msg.setting.msg-264");
							session.setAttribute("message", msgs);
							return mapping.findForward(mailSettingAction.ERROR);
						}
						int pop_port_int = Integer.parseInt(pop_port);
						if (pop_port_int < 0 || pop_port_int > 65535) {
							ds.setWebAppStatus(cons.NOSTATUS);
							msgs.add("msg.setting.msg-264");
							session.setAttribute("message", msgs);
							return mapping.findForward(mailSettingAction.ERROR);
						}
						m.setPopPort(f.getPopPort());
					}
				}
			}
			String lang = f.getLanguage();
			// Only the single-character strings "1" through "9" are accepted; for example, "10" or
			// " 1" gives ERR-0014.
			if (!(lang.equals("1") || lang.equals("2") || lang.equals("3") || lang.equals("4") || lang.equals("5") || lang.equals("6") || lang.equals("7") || lang.equals("8") || lang.equals("9"))) {
				ds.setWebAppStatus(cons.NOSTATUS);
				msgs.add("ERR-0014");
				session.setAttribute("message", msgs);
				return mapping.findForward(mailSettingAction.ERROR);
			}
			m.setLanguage(f.getLanguage());
			// The authorization is saved as submitted, after the six-value check above.
			m.setAuthorization(f.getAuthorization());
			// A missing or empty value in any of the five notification fields is saved as "0"; any
			// other value is stored as sent.
			if (f.getPublish() == null || f.getPublish().equals(""))
				m.setPublish("0");
			else
				m.setPublish(f.getPublish());
			if (f.getWorkflow() == null || f.getWorkflow().equals(""))
				m.setWorkflow("0");
			else
				m.setWorkflow(f.getWorkflow());
			if (f.getInk() == null || f.getInk().equals(""))
				m.setInk("0");
			else
				m.setInk(f.getInk());
			if (f.getSendSecurity() == null || f.getSendSecurity().equals(""))
				m.setSendSecurity("0");
			else
				m.setSendSecurity(f.getSendSecurity());
			if (f.getHardware() == null || f.getHardware().equals(""))
				m.setHardware("0");
			else
				m.setHardware(f.getHardware());
			// A false result from updateMail is reported as ERR-0014, and the status is reset
			// first.
			if (!sd.updateMail(m)) {
				ds.setWebAppStatus(cons.NOSTATUS);
				msgs.add("ERR-0014");
				session.setAttribute("message", msgs);
				return mapping.findForward(mailSettingAction.ERROR);
			}
			ds.setWebAppStatus(cons.NOSTATUS);
			return mapping.findForward(mailSettingAction.SUCCESS);
		}
		// A session without a userid skips all checks and ends at sendError.
		ds.setWebAppStatus(cons.NOSTATUS);
		return mapping.findForward(mailSettingAction.ERRORFOUND);
	}
}
