/*
 * Presents a VersionInfo bean as flat string properties for a version display form, with each
 * getter and setter forwarding to the wrapped bean. The bean is created in the constructor and
 * replaced in reset, so accessors always have an object to forward to unless setVersions is handed
 * null.
 */
package renverio.struts.form;

import javax.servlet.http.HttpServletRequest;

import renverio.struts.bean.VersionInfo;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public class versionForm extends ActionForm{
	
	/**
	 * Holds every value the form shows; the form itself stores no fields of its own.
	 */
	private VersionInfo versions;
	
	public versionForm() {
		super();
		versions = new VersionInfo();
	}
	
	public VersionInfo getVersions() {
		return this.versions;
	}
	
	/**
	 * Swaps in a bean filled elsewhere, so the getters then read that object directly.
	 */
	public void setVersions(VersionInfo versions) {
		this.versions = versions;
	}
	
	public String getPrinter() {
		return versions.getPrinter();
	}
	public String getAutoloader() {
		return versions.getAutoloader();
	}
	public String getDrive1() {
		return versions.getDrive1();
	}
	public String getDrive2() {
		return versions.getDrive2();
	}
	public String getSecurity() {
		return versions.getSecurity();
	}
	public String getServer() {
		return versions.getServer();
	}
	public String getWebapp() {
		return versions.getWebapp();
	}
	/**
	 * Serial is forwarded like the version strings, though Constants.VKEYNAMES does not list it.
	 */
	public String getSerial() {
		return versions.getSerial();
	}
	
	public void setPrinter(String printer) {
		this.versions.setPrinter(printer);
	}
	public void setAutoloader(String autoloader) {
		this.versions.setAutoloader(autoloader);
	}
	public void setDrive1(String drive1) {
		this.versions.setDrive1(drive1);
	}
	public void setDrive2(String drive2) {
		this.versions.setDrive2(drive2);
	}
	public void setSecurity(String security) {
		this.versions.setSecurity(security);
	}
	public void setServer(String server) {
		this.versions.setServer(server);
	}
	public void setWebapp(String webapp) {
		this.versions.setWebapp(webapp);
	}
	public void setSerial(String serial) {
		this.versions.setSerial(serial);
	}
	
	/**
	 * A fresh VersionInfo before each population keeps stale values from surviving between
	 * requests.
	 */
	public void reset(ActionMapping mapping, HttpServletRequest request) {
		this.versions = new VersionInfo();
	}

}
