/*
 * Struts form bean for the users shown as a list. The array starts empty and reset empties it
 * again, so a page iterating it sees zero rows rather than null.
 */
package renverio.struts.form;

import javax.servlet.http.HttpServletRequest;

import renverio.struts.bean.Users;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public class userListForm extends ActionForm
{
	private Users[] users = new Users[0];

	public Users[] getUsers()
	{
		return this.users;
	}

	public void setUsers(Users[] users)
	{
		this.users = users;
	}

	public void reset(ActionMapping mapping, HttpServletRequest request)
	{
		 this.users = new Users[0];
	}
}
