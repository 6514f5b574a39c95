/*
 * Groups eight strings, one per named component, in a mutable JavaBean whose accessors store and
 * return each value unchanged.
 */
package renverio.struts.bean;

/**
 * No constructor is declared, so every field is null until its setter is called. Nothing here
 * checks, trims or formats the strings.
 */
public class VersionInfo {
	private String printer;
	private String autoloader;
	private String drive1;
	private String drive2;
	private String security;
	private String server;
	private String webapp;
	/**
	 * serial is held like the others and is not derived from or checked against any other field.
	 */
	private String serial;
	public String getPrinter() {
		return printer;
	}
	public void setPrinter(String printer) {
		this.printer = printer;
	}
	public String getAutoloader() {
		return autoloader;
	}
	public void setAutoloader(String autoloader) {
		this.autoloader = autoloader;
	}
	public String getDrive1() {
		return drive1;
	}
	public void setDrive1(String drive1) {
		this.drive1 = drive1;
	}
	public String getDrive2() {
		return drive2;
	}
	public void setDrive2(String drive2) {
		this.drive2 = drive2;
	}
	public String getSecurity() {
		return security;
	}
	public void setSecurity(String security) {
		this.security = security;
	}
	public String getServer() {
		return server;
	}
	public void setServer(String server) {
		this.server = server;
	}
	public String getWebapp() {
		return webapp;
	}
	public void setWebapp(String webapp) {
		this.webapp = webapp;
	}
	public String getSerial() {
		return serial;
	}
	public void setSerial(String serial) {
		this.serial = serial;
	}
}
