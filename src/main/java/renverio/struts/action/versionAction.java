/*
 * Builds the version information screen. It reads each component version and the activation code
 * from SettingsDAO into a VersionInfo, which is set on the versionForm. It also puts the current
 * operating mode in the session as curMode, and a map from mode names to their Constants values as
 * opmode.
 */
package renverio.struts.action;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import renverio.struts.bean.VersionInfo;
import renverio.struts.dao.SettingsDAO;
import renverio.struts.form.versionForm;
import renverio.struts.resource.Constants;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Retrieve all the version details from the database
 */

public class versionAction extends Action{
	private static final String SUCCESS = "showVersionInformation";

public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
	
	HttpSession session = request.getSession();
	SettingsDAO sd = new SettingsDAO();
	versionForm f = (versionForm)form;
	VersionInfo vi = new VersionInfo();
	sd.retrieveOpMode();
	String serial = "";
	serial = sd.getActivationCode();	
	// The prefix and suffix strings are removed only when contains finds them, and replace removes
	// them wherever they occur, not just at the ends. A null activation code would throw here.
	if(serial.contains("EPSON")){
		serial = serial.replace("EPSON-", "");
	}
	if(serial.contains("PP100N")){
		serial = serial.replace("-PP100N", "");
	}
	
	//set each of the versions
	vi.setAutoloader(sd.getVersionAutoLoader());
	vi.setDrive1(sd.getVersionDrive1());
	vi.setDrive2(sd.getVersionDrive2());
	vi.setPrinter(sd.getVersionPrinter());
	vi.setSecurity(sd.getVersionSecurity());
	vi.setServer(sd.getVersionServer());
	vi.setWebapp(sd.getVersionWebApp());
	vi.setSerial(serial);
	
	f.setVersions(vi);
	session.setAttribute("curMode", sd.retrieveOpMode());
	// Keys are mode names as strings and values are the matching Constants, giving the view named
	// values to compare with curMode.
	HashMap opmodes = new HashMap();
	opmodes.put("STANDARD", Constants.STANDARD);
	opmodes.put("EXTERNAL", Constants.EXTERNAL);
	opmodes.put("BATCH", Constants.BATCH);	
	opmodes.put("SECURITY", Constants.SECURITY);
	opmodes.put("EJECTION", Constants.EJECTION);
	opmodes.put("SECURITYMINUS", Constants.SECURITYMINUS);
	opmodes.put("EJECTIONMINUS", Constants.EJECTIONMINUS);
	
    session.setAttribute("opmode", opmodes);
	 	
	return mapping.findForward(SUCCESS);
	}
}
