/*
 * Checks a four-part activation code against one derived from a stored setting, then forwards to
 * user creation with the code kept in the session, or records a message key and forwards to the
 * error page. actCode is cleared first so a failed attempt leaves no earlier accepted code behind.
 */
package renverio.struts.action;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import renverio.struts.dao.Activation;
import renverio.struts.dao.SettingsDAO;
import renverio.struts.dao.UtilityDAO;
import renverio.struts.form.activationForm;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class activationAction extends Action{
	
	private static final String SUCCESS = "success";
	private static final String ERROR = "error";
	
	public ActionForward execute(ActionMapping mapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		HttpSession session = request.getSession();
		
		session.setAttribute("actCode", null);
		
		activationForm activation = (activationForm)actionForm;
		
		String code1 = activation.getCode1();
		String code2 = activation.getCode2();
		String code3 = activation.getCode3();
		String code4 = activation.getCode4();
		
		// Parts are joined as they are, so a null part would become the text "null".
		String inputActivationCode = code1 + code2 + code3 + code4;
			
		
		ArrayList messages = new ArrayList();

		if (!isCorrectActivationKey(inputActivationCode, messages))
		{
			session.setAttribute("message", messages);
			// last_path is set to the activation page only on failure and cleared on success.
			session.setAttribute("last_path", "showActivation.do");

			return mapping.findForward("error");
		}
		session.setAttribute("last_path", null);
		session.setAttribute("actCode", inputActivationCode);
		return mapping.findForward("showUserAdd");
		
		
	}
	
	/**
	 * Checks run in order: numeric, exactly 16 characters, then equality with the derived key; the
	 * first failure adds its message key and returns false, so at most one message is added.
	 */
	private boolean isCorrectActivationKey(String inputActivationKey, ArrayList messages) throws Exception
	{
		// The expected key is computed before the input is checked, so the setting is read even
		// for malformed input.
		SettingsDAO	settingsDao = new SettingsDAO();
		Activation keyGenerator = new Activation();
		
		//get started time
		String started_time = settingsDao.getActivationCode();
		
		//get a correct activation code from started time
		String	correctActivationKey
			= keyGenerator.byteToAlnum(keyGenerator.getStringDigest(started_time));
		
		UtilityDAO utilityDao = new UtilityDAO();
		
		if (!utilityDao.isNumeric(inputActivationKey)) {  //正数以外の場合エラーメッセージ
			messages.add("msg.user.msg-302");
			return false;
		}
		
		if (inputActivationKey.length() != 16) {  //16桁以外の場合エラーメッセージ
			messages.add("msg.user.msg-303");
			return false;
		}
		
		if (!inputActivationKey.equals(correctActivationKey)) {  //正しくない場合エラーメッセージ
			messages.add("msg.user.msg-304");
			return false;
		}
		return true;
	}
	
	
}
