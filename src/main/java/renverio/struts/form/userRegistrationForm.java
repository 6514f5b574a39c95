/*
 * Carries a new user's registration input from the page to userRegistrationAction: text fields for
 * the logins, the passwords and their confirmation copies, the name and the e-mail address, plus
 * two boolean flags for the administrator and approver roles.
 */
package renverio.struts.form;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

/**
 * The strings default to "" because userRegistrationAction reads them without null checks.
 * administrator and approver are checkboxes, so reset clears them.
 */
public class userRegistrationForm extends ActionForm
{
	private String login_name = "";
	private String password = "";
	private String re_password = "";
	private String full_name = "";
	private String email = "";
	/**
	 * ad_login_name, ad_password and re_ad_password mirror login_name, password and re_password as
	 * a second login with its own confirmation copy.
	 */
	private String ad_login_name = "";
	private String ad_password = "";
	private String re_ad_password = "";
	/**
	 * An unchecked HTML checkbox sends no parameter, so Struts never calls these setters with
	 * false. Without reset, a form reused across requests would keep true from an earlier post.
	 */
	private boolean administrator = false;
	private boolean approver = false;

	public String getLogin_name()
	{
		return login_name;
	}

	public void setLogin_name(String login_name)
	{
		this.login_name = login_name;
	}

	public String getPassword()
	{
		return password;
	}

	public void setPassword(String password)
	{
		this.password = password;
	}

	public String getRe_password()
	{
		return re_password;
	}

	public void setRe_password(String re_password)
	{
		this.re_password = re_password;
	}

	public String getFull_name()
	{
		return full_name;
	}

	public void setFull_name(String full_name)
	{
		this.full_name = full_name;
	}

	public String getEmail()
	{
		return email;
	}

	public void setEmail(String email)
	{
		this.email = email;
	}

	public String getAd_login_name()
	{
		return ad_login_name;
	}

	public void setAd_login_name(String ad_login_name)
	{
		this.ad_login_name = ad_login_name;
	}

	public String getAd_password()
	{
		return ad_password;
	}

	public void setAd_password(String ad_password)
	{
		this.ad_password = ad_password;
	}

	public String getRe_ad_password()
	{
		return re_ad_password;
	}

	public void setRe_ad_password(String re_ad_password)
	{
		this.re_ad_password = re_ad_password;
	}

	/**
	 * The boolean getters are named get rather than is; JavaBeans introspection accepts both, so
	 * the properties still read as administrator and approver.
	 */
	public boolean getAdministrator()
	{
		return administrator;
	}

	public void setAdministrator(boolean administrator)
	{
		this.administrator = administrator;
	}

	public boolean getApprover()
	{
		return approver;
	}

	public void setApprover(boolean approver)
	{
		this.approver = approver;
	}

	/**
	 * Only the two flags are cleared; the text fields keep their values whenever the same form
	 * instance is filled again.
	 */
	public void reset(ActionMapping mapping, HttpServletRequest request)
	{
		this.administrator = false;
		this.approver = false;
	}
}
