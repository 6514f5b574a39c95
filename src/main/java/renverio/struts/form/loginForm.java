package renverio.struts.form;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

/**
 * password stays null when the field was not posted; loginAction then only shows the login page.
 */
public class loginForm extends ActionForm
{
	private String username;
	private String password = null;

	public String getUsername()
	{
		return username;
	}

	public void setUsername(String username)
	{
		this.username = username;
	}

	public String getPassword()
	{
		return password;
	}

	public void setPassword(String password)
	{
		this.password = password;
	}

	public void reset(ActionMapping mapping, HttpServletRequest request)
	{
		this.username = null;
		this.password = null;
	}
}
