/*
 * Streams the server certificate file back to an administrator as a download, taking the file path
 * from the settings store. execute first handles an expired session and the authority check, then
 * calls getStreamInfo, which sets the caching and attachment headers and wraps the file. It then
 * copies the stream to the response and closes it.
 */
package renverio.struts.action;

import java.io.File;
import java.io.InputStream;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import renverio.struts.dao.LogsDAO;
import renverio.struts.dao.SettingsDAO;
import renverio.struts.resource.Constants;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DownloadAction;

public class downloadServerCertificateAction extends DownloadAction {
	
	private static final String ERRORFOUND = "sendError";
	
	public ActionForward execute (
		ActionMapping mapping,
		ActionForm form,
		HttpServletRequest request,
		HttpServletResponse response)
		throws Exception {
		HttpSession session = request.getSession();
		// The flag is unboxed to a primitive, so the session must already hold sessionExpired. A
		// value of 1 is reset to 0 and sends the user back to the certificate page once.
		int expired = (Integer) session.getAttribute("sessionExpired");
		if ( expired == 1 ) {
			session.setAttribute("sessionExpired", 0);
			return (mapping.findForward("showCertificate"));
		}
		Constants cons = new Constants();
		Integer user_id = (Integer) session.getAttribute("userid");
		int authval = ((Integer)session.getAttribute("authval")).intValue();
		// Only the admin-approver and administrator levels pass; any other level is logged through
		// noAdminAuth before the error forward.
		if(authval != Constants.ADMINAPPROVER && authval != Constants.ADMINISTRATOR) {
			LogsDAO ld = new LogsDAO();
			ld.noAdminAuth(user_id);
			return mapping.findForward(ERRORFOUND);
			}
		StreamInfo info = null;
		InputStream stream = null;
		try {
			// getStreamInfo runs before anything is written, so its headers reach the client ahead
			// of the file body.
			info = getStreamInfo(mapping, form, request, response);
			stream = info.getInputStream();
		} catch (Exception e) {
		}
		try {
			response.setContentType(info.getContentType());
			copy(stream, response.getOutputStream());
		} catch (Exception e) {
			return null;
		} finally {
			if (stream != null) {
				stream.close();
			}
		}
		// Returning null tells Struts the response has already been written, so no page forward
		// follows.
		return null;
	}
	
	protected StreamInfo getStreamInfo(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		SettingsDAO sd = new SettingsDAO();
		Constants cons = new Constants();
		
		response.setHeader("Cache-Control", "cache");
		response.setHeader("Pragma", "cache");
		// Expires is set to the current time plus 10000 milliseconds, so the cached response lasts
		// ten seconds.
		response.setDateHeader("Expires", new java.util.Date().getTime() + 10000);
		
		String path = sd.retrieveServerCertificate();
		File file = new File(path);
		// Only the last path segment is sent as the file name, e.g. a stored path
		// /data/cert/server.crt gives filename=server.crt.
		String name = file.getName();
		response.setHeader("Content-disposition", "attachment; filename="+name);
		String contentType = "application/x-x509-server-cert";
		return new FileStreamInfo(contentType, file);
	}
}
