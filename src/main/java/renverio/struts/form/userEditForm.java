/*
 * Exposes one Users bean as form properties for a user edit screen: every getter and setter
 * forwards to the wrapped bean, and the email property maps onto the bean's email_address. Struts
 * calls reset before copying request parameters into a form, so each submission fills a fresh
 * Users object.
 */
package renverio.struts.form;

import javax.servlet.http.HttpServletRequest;

import renverio.struts.bean.Users;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public class userEditForm extends ActionForm {
	
/**
 * Dereferenced by every accessor, so it must not be null; the constructor and reset always supply
 * a new instance.
 */
private Users user;
	
	public userEditForm() {
		super();
		this.user = new Users();
	}
	
	public Users getUser() {
		return this.user;
	}
	
	/**
	 * Replaces the backing bean; later property setters write into the object passed here, not a
	 * copy.
	 */
	public void setUser(Users user) {
		this.user = user;
	}
	
	
	public String getLogin_name() {
		return user.getLogin_name();
	}

	public String getFull_name() {
		return user.getFull_name();
	}

	public String getEmail() {
		return user.getEmail_address();
	}

	public int getAuthority() {
		return user.getAuthority();
	}

	public Integer getUser_id() {
		return user.getUser_id();
	}

	public void setUser_id(Integer user_id) {
		this.user.setUser_id(user_id);
	}
	
	public void setLogin_name(String login_name) {
		this.user.setLogin_name(login_name);
	}

	public void setFull_name(String full_name) {
		this.user.setFull_name(full_name);
	}

	/**
	 * Form property "email" writes the bean's email_address, so the names differ between form and
	 * bean.
	 */
	public void setEmail(String email) {
		this.user.setEmail_address(email);
	}

	public void setAuthority(int authority) {
		this.user.setAuthority(authority);
	}

	public void setAdmin(int admin) {
		this.user.setAdmin(admin);
	}

	public int getAdmin() {
		return this.user.getAdmin();
	}

	public void setApprover(int approver) {
		this.user.setApprover(approver);
	}

	public int getApprover() {
		return this.user.getApprover();
	}
	
	/**
	 * Discards the previous bean so values from an earlier request cannot carry into this one.
	 */
	public void reset(ActionMapping mapping, HttpServletRequest request) {
		this.user = new Users();
	}

}
