/*
 * Serves the certificate creation screen in two steps chosen by the do request parameter.
 * showCertificate fills the form with the certificate settings already stored. saveCertificate
 * checks the submitted fields in a fixed order and stops at the first failure. When every check
 * passes, it stores the values through makeCertificate, runs the native CreateCertJNI generator
 * and writes an information log. Both steps share the session attributes userid, sessionExpired,
 * message and last_path. Every outcome message is left in message for the page behind the success
 * forward.
 */
package renverio.struts.action;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import renverio.struts.JNI.CreateCertJNI;
import renverio.struts.bean.Certificate;
import renverio.struts.bean.Logs;
import renverio.struts.dao.LogsDAO;
import renverio.struts.dao.SettingsDAO;
import renverio.struts.dao.UserDAO;
import renverio.struts.dao.UtilityDAO;
import renverio.struts.form.certificateForm;
import renverio.struts.resource.Constants;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

public class createCertificateAction extends DispatchAction {
	/**
	 * Forward used for every result of a save, including validation errors, so the page reads the
	 * outcome from the session attribute message.
	 */
	private final static String MESSAGE = "success";
	private final static String ERRORFOUND = "sendError";
	private final static Constants cons = new Constants();
	private final static UserDAO ud = new UserDAO();
	private	final static SettingsDAO sd = new SettingsDAO();
	/**
	 * These are the only two values of the do parameter that execute accepts. Any other value, or
	 * no parameter at all, goes to ERRORFOUND.
	 */
	private	final static String	SHOW_CERT = "showCertificate";
	private	final static String	SAVE_CERT = "saveCertificate";

	/**
	 * execute below does its own dispatch, so this inherited fallback is reached only through
	 * DispatchAction's own routing and always forwards to the error page.
	 */
	protected ActionForward unspecified (ActionMapping mapping,
											ActionForm form,
											HttpServletRequest request,
											HttpServletResponse response)
											throws Exception {
		return mapping.findForward(ERRORFOUND);
	}

    /* (非 Javadoc)
     * @see org.apache.struts.action.Action#execute(
     * org.apache.struts.action.ActionMapping, 
     * org.apache.struts.action.ActionForm,
     * javax.servlet.http.HttpServletRequest, 
     * javax.servlet.http.HttpServletResponse)
     */
    public ActionForward execute(ActionMapping mapping,
            ActionForm form,
            HttpServletRequest request,
            HttpServletResponse response) throws Exception {
    	ActionForward	forward		=	null;
    	HttpSession	session			=	request.getSession();
		// Dispatch depends on this request parameter and not on the mapping's parameter, because
		// the inherited execute is replaced.
		String	accessKind			=	request.getParameter("do");
		Integer	sessionExpired		=	(Integer) session.getAttribute("sessionExpired");
		
		if(SHOW_CERT.equals(accessKind)) {
			forward	= showCertificate(mapping, form, request, response);
		} else if(SAVE_CERT.equals(accessKind)) {
			// A save posted while sessionExpired is 1 is not performed. The flag is reset and the
			// form is rebuilt from stored settings, which discards the submitted values. This
			// branch expects sessionExpired to be present in the session.
			if(sessionExpired.intValue()==1){
				session.setAttribute("sessionExpired", 0);
				forward	= showCertificate(mapping, form, request, response);
			} else {
				forward	= saveCertificate(mapping, form, request, response);
			}
		} else {
			return	mapping.findForward(ERRORFOUND);
		}

		return	forward;
    }

	public ActionForward showCertificate (ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response)
			throws Exception {
	
		HttpSession session = request.getSession();
		session.setAttribute("sessionExpired", 0);
		certificateForm f = (certificateForm) form;
		Integer user_id		=	(Integer) session.getAttribute("userid");
		session.removeAttribute("message");
		// The publish address is read from the NETWORK group of settings on every display and
		// passed to the page as a request attribute.
		request.setAttribute("ip_publishTo",sd.retrieveSettingVal("IP_ADDRESS_SETTING","NETWORK").toString());
		session.removeAttribute("last_path");
		// The login check comes after the session cleanup above, so a request that is not logged
		// in still loses message and last_path.
		if (user_id==null || user_id.intValue() <= 0) {
			return (mapping.findForward(ERRORFOUND));
		}
		else {
			Certificate c=new Certificate();
			SettingsDAO sd=new SettingsDAO();
			c.setCountry(sd.getCertCountry());
			c.setCity(sd.getCertCity());
			c.setOrganization(sd.getCertOrganization());
			c.setState(sd.getCertState());
			c.setUnit(sd.getCertUnit());
			// An unset or empty period is shown as a duration of 0. Any other value must parse as
			// an int, or parseInt throws out of the action.
			if (sd.getCertPeriod() == null || sd.getCertPeriod().equals("")){
				c.setDuration(0);
			} else {
				c.setDuration(Integer.parseInt(sd.getCertPeriod()));
			}
			c.setPublishto(sd.getCertIssueTo());
			f.setCertificate(c);	
		}
		return (mapping.findForward("showCreateCertificate"));
	}

	public ActionForward saveCertificate (ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response)
			throws Exception {
		// Holds message keys. Each early return stores it in the session with exactly one key.
		ArrayList msgs = new ArrayList();
	
		HttpSession session = request.getSession();
		session.setAttribute("sessionExpired", 0);
		SettingsDAO sd=new SettingsDAO();
		Integer user_id		=	(Integer) session.getAttribute("userid");
		if (user_id==null || user_id.intValue() <= 0) {
			LogsDAO ld= new LogsDAO();
			// user_id may be null here and is passed to noAdminAuth as it is.
			ld.noAdminAuth(user_id);
			return (mapping.findForward(ERRORFOUND));
		} 

		if(msgs!=null) msgs.clear();
		// last_path is set only after login succeeds; showCertificate removes it again.
		session.setAttribute("last_path","createCertificate.do?do=showCertificate");

		session.removeAttribute("message");
		Integer authlevel=ud.getAuthorityLevel(user_id);
		// Only the ADMINISTRATOR and ADMINAPPROVER levels may save. Any other level is logged
		// through noAdminAuth and sent to the error forward.
		if (!(authlevel==Constants.ADMINISTRATOR || authlevel==Constants.ADMINAPPROVER)){
			LogsDAO ld= new LogsDAO();
			ld.noAdminAuth(user_id);
			return (mapping.findForward(ERRORFOUND));
		}
		else {
			certificateForm f = (certificateForm) form;
			UtilityDAO ud=new UtilityDAO();
			Certificate c=new Certificate();
			int duration = f.getDuration();
			// Example: a duration of 5 passes, while 0 or 6 returns ERR-0016.
			if (!(duration > 0 && duration < 6)){	//有効期限は1年から5年の範囲とする。
				msgs.add("ERR-0016");
				session.setAttribute("message", msgs);
				return (mapping.findForward(MESSAGE));
			}
			c.setDuration(duration);
			c.setDuration(duration);
			//国名のチェック
			String	s_country	=	f.getCountry();
			if(s_country==null || s_country.trim().equals("")){
				msgs.add("msg.certificate.msg-226");
				session.setAttribute("message", msgs);
				return (mapping.findForward(MESSAGE));
			}
			// Country must be exactly two characters long and pass isAlpha. Example: "JP" passes,
			// but "JPN" and " JP" both fail with msg-250, because the length test uses the
			// untrimmed value.
			if(s_country.length()!=2){
				msgs.add("msg.certificate.msg-250");
				session.setAttribute("message", msgs);
				return (mapping.findForward(MESSAGE));
			}
			if(!ud.isAlpha(s_country)) {
				msgs.add("msg.certificate.msg-249");
				session.setAttribute("message", msgs);
				return (mapping.findForward(MESSAGE));
			}
			//州名のチェック
			String	state	=	f.getState();
			// State and city are optional. When given, each is limited to 128 characters and
			// checked with isAlphaNumAndMoreSpecial.
			if(state!=null && !state.equals("")) {
				if(state.length()>128){
					msgs.add("ERR-0016");
					session.setAttribute("message", msgs);
					return (mapping.findForward(MESSAGE));
				}
				if(!ud.isAlphaNumAndMoreSpecial(state)) {
					msgs.add("msg.certificate.msg-251");
					session.setAttribute("message", msgs);
					return (mapping.findForward(MESSAGE));
				}
			}
			//都市名のチェック
			String	city	=	f.getCity();
			if(city!=null && !city.equals("")) {
				if(city.length()>128){
					msgs.add("ERR-0016");
					session.setAttribute("message", msgs);
					return (mapping.findForward(MESSAGE));
				}
				if(!ud.isAlphaNumAndMoreSpecial(city)) {
					msgs.add("msg.certificate.msg-252");
					session.setAttribute("message", msgs);
					return (mapping.findForward(MESSAGE));
				}
			}
			//組織名(会社名)のチェック
			String organization=f.getOrganization();
			if(organization==null || organization.trim().equals("")) {
				msgs.add("msg.certificate.msg-227");
			} else {
				// For organization, the character check runs before the 64-character length check,
				// which is the reverse of the order used for the other fields.
				if(!ud.isAlphaNumAndMoreSpecial(organization)){
					msgs.add("msg.certificate.msg-253");
					session.setAttribute("message", msgs);
					return (mapping.findForward(MESSAGE));
				}
				if(organization.length()>64){
					msgs.add("ERR-0016");
					session.setAttribute("message", msgs);
					return (mapping.findForward(MESSAGE));
				}
				
				//部署名のチェック
				String	unit	=	f.getUnit();
				if(unit==null || unit.trim().equals("")) {
					msgs.add("msg.certificate.msg-228");
				} else {
					if(unit.length()>64){
						msgs.add("ERR-0016");
						session.setAttribute("message", msgs);
						return (mapping.findForward(MESSAGE));
					}
					if(!ud.isAlphaNumAndMoreSpecial(unit)) {
						msgs.add("msg.certificate.msg-254");
						session.setAttribute("message", msgs);
						return (mapping.findForward(MESSAGE));
					}
					
					//発行先のチェック
					String	publishto	=	f.getPublishto();
					// Publish-to is required, limited to 64 characters and checked with
					// isAlphaNumericPublishTo.
					if(publishto==null || publishto.trim().equals("")){
						msgs.add("msg.certificate.msg-324");
						session.setAttribute("message", msgs);
						return (mapping.findForward(MESSAGE));
					}
					if(publishto.length()>64){
						msgs.add("ERR-0016");
						session.setAttribute("message", msgs);
						return (mapping.findForward(MESSAGE));
					}
					if(!ud.isAlphaNumericPublishTo(publishto)) {
						msgs.add("msg.certificate.msg-325");
						session.setAttribute("message", msgs);
						return (mapping.findForward(MESSAGE));
					}
					
					// The certificate is filled from the form only after every check has passed.
					// The duration was already set above.
					c.setCountry(f.getCountry());
					c.setCity(f.getCity());
					c.setOrganization(f.getOrganization());
					c.setState(f.getState());
					c.setUnit(f.getUnit());
					c.setPublishto(f.getPublishto());
					if(msgs!=null) msgs.clear();
					// The settings must be stored first. If makeCertificate returns false, only
					// ERR-0016 is reported and the native generator is not run. The library is
					// loaded on each save, and an exec result below 0 counts as failure.
					if(sd.makeCertificate(c)) {
						System.loadLibrary("CreateCertJNI");
						CreateCertJNI	cj	=	new	CreateCertJNI();
						if(msgs!=null) msgs.clear();
						int	res	=	cj.exec();
						if (res < 0) {// failed to create certificate
							msgs.add("ERR-0016");
							session.setAttribute("message", msgs);
							return (mapping.findForward(MESSAGE));
						}
						Logs l = new Logs();
						LogsDAO ld	=	new LogsDAO();
						// A successful creation is logged as INFORMATION with event 20 and detail
						// 145, linked to the saving user. The two msg-239 keys then replace any
						// earlier messages.
						l.setDetail_id(145);
						l.setEvent_id(20);
						l.setExt_id1(user_id);
						l.setExt_id2(0);
						l.setLog_type(Constants.INFORMATION);
						ld.Insert(l);
						if(msgs!=null) msgs.clear();
						msgs.add("msg.certificate.msg-239_a");
						msgs.add("msg.certificate.msg-239_b");
					} else {
						msgs.add("ERR-0016");
					}
					
				}
			}
			session.setAttribute("message", msgs);
			return (mapping.findForward(MESSAGE));
		}
	}
}
