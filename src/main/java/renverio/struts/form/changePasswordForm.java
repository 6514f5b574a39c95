/*
 * Carries a change-password request. The identity properties (user_id, login_name, full_name,
 * ad_login_name) are handed to a Users bean, while the four password strings are kept on the form
 * itself. reset gives each request a new Users before Struts copies parameters in, so the identity
 * values come only from the current request.
 */
package renverio.struts.form;

import javax.servlet.http.HttpServletRequest;

import renverio.struts.bean.Users;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public class changePasswordForm extends ActionForm
{
	/**
	 * Shared target of the identity accessors; setUser swaps the bean that all of them use.
	 */
	private Users user = new Users();
	/**
	 * The password values live here rather than in the Users bean, so the bean returned by getUser
	 * does not carry them.
	 */
	private String passwd;
	private String ad_passwd;
	private String re_passwd;
	private String ad_re_passwd;

	public Users getUser()
	{
		return user;
	}

	public void setUser(Users user)
	{
		this.user = user;
	}

	public int getUser_id()
	{
		return user.getUser_id();
	}

	public void setUser_id(int id)
	{
		user.setUser_id(id);
	}

	public String getLogin_name()
	{
		return user.getLogin_name();
	}

	public void setLogin_name(String login_name)
	{
		user.setLogin_name(login_name);
	}

	public String getFull_name()
	{
		return user.getFull_name();
	}

	public void setFull_name(String full_name)
	{
		user.setFull_name(full_name);
	}

	public String getAd_login_name()
	{
		return user.getAd_login_name();
	}

	public void setAd_login_name(String ad_login_name)
	{
		user.setAd_login_name(ad_login_name);
	}

	public String getPasswd()
	{
		return passwd;
	}

	public void setPasswd(String passwd)
	{
		this.passwd = passwd;
	}

	public String getAd_passwd()
	{
		return ad_passwd;
	}

	public void setAd_passwd(String ad_passwd)
	{
		this.ad_passwd = ad_passwd;
	}

	public String getRe_passwd()
	{
		return re_passwd;
	}

	public void setRe_passwd(String re_passwd)
	{
		this.re_passwd = re_passwd;
	}

	public String getAd_re_passwd()
	{
		return ad_re_passwd;
	}

	public void setAd_re_passwd(String ad_re_passwd)
	{
		this.ad_re_passwd = ad_re_passwd;
	}

	/**
	 * Only the Users bean is replaced; the password strings keep any earlier values until a
	 * request sets them again.
	 */
	public void reset(ActionMapping mapping, HttpServletRequest request)
	{
		this.user = new Users();
	}
}
