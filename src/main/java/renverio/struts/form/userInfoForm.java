/*
 * Struts form bean exposing one Users; it starts as a new empty Users, so pages can read it before
 * setUser runs.
 */
package renverio.struts.form;

import renverio.struts.bean.Users;

import org.apache.struts.action.ActionForm;

public class userInfoForm extends ActionForm
{
	private Users user = new Users();

	public Users getUser()
	{
		return this.user;
	}

	public void setUser(Users user)
	{
		this.user = user;
	}
}
