package renverio.struts.bean;

/**
 * This class contains the mail settings parameters.
 */


public class MailSettings {	
	/**
	 * Every setting is a String, ports included. No parsing, trimming or range check happens here,
	 * so a non-numeric port is stored as given.
	 */
	private String language;
	private String smtpServer;
	private String smtpPort;
	private String popServer;
	private String popPort;
	private String address;
	/**
	 * The authorization, account and password values are held as given and returned unchanged by
	 * their getters.
	 */
	private String authorization;
	private String accountAuth;
	private String passwordAuth;
	/**
	 * These flags are Strings whose accepted values are not checked here. Each reads null until
	 * set.
	 */
	private String level;
	private String publish;
	private String workflow;
	private String ink;
	private String hardware;	
	private String sendSecurity;
	/**
	 * Every field reads null until set. This class is not Serializable.
	 */
	private String sendername;

	
	/**
	 * @return language
	 */
	public String getLanguage() {
		return language;
	}
	/**
	 * @param language the language to set
	 */
	public void setLanguage(String language) {
		this.language = language;
	}
	
	
	/**
	 * @return smtpServer
	 */
	public String getSmtpServer() {
		return smtpServer;
	}
	
	
	/**
	 * @param smtpServer the smtpServer to set
	 */
	public void setSmtpServer(String smtpServer) {
		this.smtpServer = smtpServer;
	}
	
	
	/**
	 * @return smtpPort
	 */
	public String getSmtpPort() {
		return smtpPort;
	}
	
	/**
	 * @param smtpPort the smtpPort to set
	 */
	public void setSmtpPort(String smtpPort) {
		this.smtpPort = smtpPort;
	}
	
	/**
	 * @return popServer
	 */
	public String getPopServer() {
		return popServer;
	}
	
	
	/**
	 * @param popServer the popServer to set
	 */
	public void setPopServer(String popServer) {
		this.popServer = popServer;
	}
	
	
	/**
	 * @return popPort
	 */
	public String getPopPort() {
		return popPort;
	}
	
	
	/**
	 * @param popPort the popPort to set
	 */
	public void setPopPort(String popPort) {
		this.popPort = popPort;
	}
	
	
	/**
	 * @return address
	 */
	public String getAddress() {
		return address;
	}
	
	
	/**
	 * @param address the address to set
	 */
	public void setAddress(String address) {
		this.address = address;
	}
	
	
	/**
	 * @return authorization
	 */
	public String getAuthorization() {
		return authorization;
	}
	
	
	/**
	 * @param authorization the authorization to set
	 */
	public void setAuthorization(String authorization) {
		this.authorization = authorization;
	}
	
	
	/**
	 * @return accountAuth
	 */
	public String getAccountAuth() {
		return accountAuth;
	}
	
	
	/**
	 * @param accountAuth the accountAuth to set
	 */
	public void setAccountAuth(String accountAuth) {
		this.accountAuth = accountAuth;
	}
	
	
	/**
	 * @return passwordAuth
	 */
	public String getPasswordAuth() {
		return passwordAuth;
	}
	
	
	/**
	 * @param passwordAuth the passwordAuth to set
	 */
	public void setPasswordAuth(String passwordAuth) {
		this.passwordAuth = passwordAuth;
	}
	

	/**
	 * @return level
	 */
	public String getLevel() {
		return level;
	}
	
	
	/**
	 * @param level the level to set
	 */
	public void setLevel(String level) {
		this.level = level;
	}
	
	
	/**
	 * @return publish
	 */
	public String getPublish() {
		return publish;
	}
	

	/**
	 * @param publish the publish to set
	 */
	public void setPublish(String publish) {
		this.publish = publish;
	}
	
	
	/**
	 * @return workflow
	 */
	public String getWorkflow() {
		return workflow;
	}
	

	/**
	 * @param workflow the workflow to set
	 */
	public void setWorkflow(String workflow) {
		this.workflow = workflow;
	}
	
	
	/**
	 * @return ink
	 */
	public String getInk() {
		return ink;
	}
	

	/**
	 * @param ink the ink to set
	 */
	public void setInk(String ink) {
		this.ink = ink;
	}
	
	
	/**
	 * @return hardware
	 */
	public String getHardware() {
		return hardware;
	}
	

	/**
	 * @param hardware the hardware to set
	 */
	public void setHardware(String hardware) {
		this.hardware = hardware;
	}
	
	/**
	 * @return sendername
	 */
	public String getSenderName() {
		// The bean property is senderName with a capital N, though the field is sendername.
		// Bindings must use senderName.
		return sendername;
	}
	

	/**
	 * @param sendername the sendername to set
	 */
	public void setSenderName(String sendername) {
		this.sendername = sendername;
	}
	
	
	/**
	 * @return sendSecurity
	 */
	public String getSendSecurity() {
		// sendSecurity is returned exactly as set, with no check of its value.
		return sendSecurity;
	}
	
	
	/**
	 * @param sendSecurity the sendSecurity to set
	 */
	public void setSendSecurity(String sendSecurity) {
		this.sendSecurity = sendSecurity;
	}
	
	
}
