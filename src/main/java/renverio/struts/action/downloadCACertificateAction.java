package renverio.struts.action;

import java.io.File;
import java.io.InputStream;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import renverio.struts.dao.SettingsDAO;
import renverio.struts.resource.Constants;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DownloadAction;

/**
 * Sends the stored CA certificate file as a download. execute checks the expiry flag, then takes
 * the stream from getStreamInfo and copies it straight to the response. getStreamInfo sets the
 * caching and attachment headers and chooses the certificate MIME type.
 */
public class downloadCACertificateAction extends DownloadAction{

    /*
     * (non Javadoc)
     * @see org.apache.struts.actions.DownloadAction#execute(
     * org.apache.struts.action.ActionMapping, 
     * org.apache.struts.action.ActionForm, 
     * javax.servlet.http.HttpServletRequest, 
     * javax.servlet.http.HttpServletResponse)
     */
    public ActionForward execute(ActionMapping mapping,
            ActionForm form,
            HttpServletRequest request,
            HttpServletResponse response)
    throws Exception {
    	HttpSession	session	=	request.getSession();
		// sessionExpired must be present in the session. When it is 1, the flag is reset and the
		// user goes back to the certificate page with no download.
		int	sessionExpired	=	((Integer) session.getAttribute("sessionExpired")).intValue();
		if(sessionExpired==1){
			session.setAttribute("sessionExpired",0);
			return (mapping.findForward("showCertificate"));
		}

        DownloadAction.StreamInfo streamInfo = null;
        InputStream inputStream = null;
        try {
        	// Exceptions from building the stream are not passed on. If this step fails,
        	// streamInfo stays null and the next block also fails inside its own catch.
        	streamInfo = getStreamInfo(mapping, form, request, response);
        	inputStream = streamInfo.getInputStream();
        } catch (Exception e) {
        }
        try {
        	response.setContentType(streamInfo.getContentType());
        	copy(inputStream,response.getOutputStream());
        } catch (Exception e) {
        } finally {
        	if(inputStream != null)
        		inputStream.close();
        }
        // Returning null tells Struts that the response has already been written, so no forward is
        // followed.
        return null;
    }
   
    /*
     * (non Javadoc)
     * @see org.apache.struts.actions.DownloadAction#getStreamInfo(
     * org.apache.struts.action.ActionMapping, 
     * org.apache.struts.action.ActionForm, 
     * javax.servlet.http.HttpServletRequest, 
     * javax.servlet.http.HttpServletResponse)
     */
    protected StreamInfo getStreamInfo(
    		ActionMapping mapping, 
    		ActionForm form,
    		HttpServletRequest request,
    		HttpServletResponse response) 
    throws Exception { 
    	HttpSession	session	=	request.getSession();
    	int authval  =  ((Integer)session.getAttribute("authval")).intValue();
		SettingsDAO sd = new SettingsDAO();
		Constants cons = new Constants();

    	// These headers allow caching, with an expiry 10000 milliseconds after the request.
    	response.setHeader("Cache-Control","cache");
    	response.setHeader("Pragma","cache");
    	response.setDateHeader ("Expires", new Date().getTime() + 10000);

		String path = sd.retrieveCACertificate();
		File file = new File(path);
		// The download file name is only the last part of the stored path.
		String name = file.getName();
		response.setHeader("Content-disposition", "attachment; filename="+name);

		// This is the MIME type for X.509 CA certificates.
		String contentType = "application/x-x509-ca-cert";
		return new FileStreamInfo(contentType, file);
    }
    
}
