/*
 * Holds one user account record as a mutable JavaBean. Every field is private and is reached only
 * through a getter/setter pair that stores or returns the value unchanged, with no validation,
 * defaults or derived values. It carries two parallel groups of login state: the plain ones and
 * the ad_-prefixed ones, each with a name, password, error count, lock flag, lock time and last
 * login time. Alongside these are profile, timestamp and flag fields and three raw sets. The class
 * declares Serializable, so instances can be passed to Java serialization.
 */
package renverio.struts.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * No constructor is declared, so Java supplies the public no-argument one. Object fields start as
 * null and int fields start at 0, and they stay that way until a setter runs.
 */
public class Users implements Serializable {

	/**
	 * user_id is an Integer, unlike the int counters and flags, so an unset id reads back as null
	 * rather than 0. Unboxing that null into an int would throw NullPointerException.
	 */
	private Integer user_id;
	private String login_name;
	private String passwd;
	/**
	 * Counters and flags such as this are plain ints with no range check, so any value, including
	 * a negative one, is stored as given.
	 */
	private int login_error_count;
	private int account_locked;
	private Date account_locked_time;
	private Date last_login_time;
	private String ad_login_name;
	private String ad_passwd;
	private int ad_login_error_count;
	private int ad_account_locked;
	private Date ad_account_locked_time;
	private Date ad_last_login_time;
	private Date passwd_update_time;
	private int flg_send_expire_email;
	private int authority;
	private String full_name;
	private String email_address;
	private Date create_time;
	private Date update_time;
	private int flg_delete;
	/**
	 * The three job sets are raw java.util.Set types, so their element type is not checked at
	 * compile time. The field names start with a capital letter, but bean introspection takes
	 * property names from the accessors, giving publish_job, approved_job and proxy_job.
	 */
	private java.util.Set Publish_job;
	private java.util.Set Approved_job;
	private java.util.Set Proxy_job;
	private int approver;
	private int admin;
	/**
	 * validity and validityStr are independent fields. Setting one does not update the other, so
	 * code that reads both must keep them in step itself.
	 */
	private Date validity;
	
	private String validityStr;
	
	public Integer getUser_id() {
		return user_id;
	}

	public void setUser_id(Integer user_id) {
		this.user_id = user_id;
	}

	public String getLogin_name() {
		return login_name;
	}

	public void setLogin_name(String login_name) {
		this.login_name = login_name;
	}

	public String getPasswd() {
		return passwd;
	}

	public void setPasswd(String passwd) {
		this.passwd = passwd;
	}

	public int getLogin_error_count() {
		return login_error_count;
	}

	public void setLogin_error_count(int login_error_count) {
		this.login_error_count = login_error_count;
	}

	public int getAccount_locked() {
		return account_locked;
	}

	public void setAccount_locked(int account_locked) {
		this.account_locked = account_locked;
	}

	public Date getAccount_locked_time() {
		return account_locked_time;
	}

	public void setAccount_locked_time(Date account_locked_time) {
		this.account_locked_time = account_locked_time;
	}

	public String getAd_login_name() {
		return ad_login_name;
	}

	public void setAd_login_name(String ad_login_name) {
		this.ad_login_name = ad_login_name;
	}

	public String getAd_passwd() {
		return ad_passwd;
	}

	public void setAd_passwd(String ad_passwd) {
		this.ad_passwd = ad_passwd;
	}

	public int getAd_login_error_count() {
		return ad_login_error_count;
	}

	public void setAd_login_error_count(int ad_login_error_count) {
		this.ad_login_error_count = ad_login_error_count;
	}

	public int getAd_account_locked() {
		return ad_account_locked;
	}

	public void setAd_account_locked(int ad_account_locked) {
		this.ad_account_locked = ad_account_locked;
	}

	public Date getAd_account_locked_time() {
		return ad_account_locked_time;
	}

	public void setAd_account_locked_time(Date ad_account_locked_time) {
		this.ad_account_locked_time = ad_account_locked_time;
	}

	public Date getPasswd_update_time() {
		return passwd_update_time;
	}

	public void setPasswd_update_time(Date passwd_update_time) {
		this.passwd_update_time = passwd_update_time;
	}

	public int getFlg_send_expire_email() {
		return flg_send_expire_email;
	}

	public void setFlg_send_expire_email(int flg_send_expire_email) {
		this.flg_send_expire_email = flg_send_expire_email;
	}

	public Date getLast_login_time() {
		return last_login_time;
	}

	public void setLast_login_time(Date last_login_time) {
		this.last_login_time = last_login_time;
	}

	public int getAuthority() {
		return authority;
	}

	public void setAuthority(int authority) {
		this.authority = authority;
	}

	public String getFull_name() {
		return full_name;
	}

	public void setFull_name(String full_name) {
		this.full_name = full_name;
	}

	public String getEmail_address() {
		return email_address;
	}

	public void setEmail_address(String email_address) {
		this.email_address = email_address;
	}

	public Date getCreate_time() {
		return create_time;
	}

	public void setCreate_time(Date create_time) {
		this.create_time = create_time;
	}

	public Date getUpdate_time() {
		return update_time;
	}

	public void setUpdate_time(Date update_time) {
		this.update_time = update_time;
	}

	public int getFlg_delete() {
		return flg_delete;
	}

	public void setFlg_delete(int flg_delete) {
		this.flg_delete = flg_delete;
	}

	/**
	 * Returns the stored set itself, not a copy, so adding or removing elements through the result
	 * changes this bean's set.
	 */
	public java.util.Set getPublish_job() {
		return Publish_job;
	}

	/**
	 * No this. prefix is needed because the field Publish_job and the parameter publish_job differ
	 * in case, so they are different names.
	 */
	public void setPublish_job(java.util.Set publish_job) {
		Publish_job = publish_job;
	}

	public java.util.Set getApproved_job() {
		return Approved_job;
	}

	public void setApproved_job(java.util.Set approved_job) {
		Approved_job = approved_job;
	}

	public java.util.Set getProxy_job() {
		return Proxy_job;
	}

	public void setProxy_job(java.util.Set proxy_job) {
		Proxy_job = proxy_job;
	}

	public Date getAd_last_login_time() {
		return ad_last_login_time;
	}

	public void setAd_last_login_time(Date ad_last_login_time) {
		this.ad_last_login_time = ad_last_login_time;
	}

	public int getApprover() {
		return approver;
	}

	public void setApprover(int approver) {
		this.approver = approver;
	}

	public int getAdmin() {
		return admin;
	}

	public void setAdmin(int admin) {
		this.admin = admin;
	}

	public Date getValidity() {
		return validity;
	}

	public void setValidity(Date validity) {
		this.validity = validity;
	}

	public String getValidityStr() {
		return validityStr;
	}

	public void setValidityStr(String validityStr) {
		this.validityStr = validityStr;
	}

	
}
