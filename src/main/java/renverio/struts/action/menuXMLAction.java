/*
 * Sends the XML file whose path is in the session attribute srcXML as a download. getStreamInfo
 * sets caching headers, names the attachment after the file's name and returns a FileStreamInfo of
 * type application/xml, which DownloadAction copies to the response.
 */
package renverio.struts.action;

import java.io.File;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import renverio.struts.resource.Constants;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DownloadAction;

public class menuXMLAction extends DownloadAction {

	protected StreamInfo getStreamInfo(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		HttpSession session = request.getSession();
		response.setHeader("Cache-Control", "cache"); //HTTP 1.1
		response.setHeader("Pragma", "cache"); //HTTP 1.0
		// Expires is the current time plus 10000 ms, so the response may be cached for ten
		// seconds.
		response.setDateHeader("Expires", new Date().getTime() + 10000);

		String path = (String) session.getAttribute("srcXML");
		Constants cons = new Constants();
		File file = new File(path);
		String name = file.getName();
		// Only the last path part is used, so "/data/menu.xml" is offered as "menu.xml".
		response.setHeader("Content-disposition", "attachment; filename=" + name);
		String contentType = "application/xml";
		return new FileStreamInfo(contentType, file);
	}
}
