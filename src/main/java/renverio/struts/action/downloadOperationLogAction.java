/*
 * Packs the operation log files into a zip and sends it as a download. execute handles the session
 * expiry flag and limits access to the two administrator authorities. getStreamInfo finds the log
 * directory from the configured log path and collects the matching files. It zips them into the
 * web application's temp directory, and the stream is then copied straight to the response.
 */
package renverio.struts.action;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import renverio.struts.dao.LogsDAO;
import renverio.struts.dao.SettingsDAO;
import renverio.struts.dao.UtilityDAO;
import renverio.struts.resource.Constants;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DownloadAction;

public class downloadOperationLogAction extends DownloadAction{
	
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
		// sessionExpired must be in the session. When it is 1, the flag is reset and the user goes
		// back to the data maintenance page.
		int	sessionExpired	=	((Integer) session.getAttribute("sessionExpired")).intValue();
		if(sessionExpired==1){
			session.setAttribute("sessionExpired",0);
			return (mapping.findForward("showDataMaintenance"));
		}
		// Only administrators (authority 1 or 3) may download the operation log.
		int authval = ((Integer) session.getAttribute("authval")).intValue();
		if (authval != Constants.ADMINAPPROVER && authval != Constants.ADMINISTRATOR) {
			// The refusal is recorded through noAdminAuth with the session's userid before the
			// error forward is returned.
			new LogsDAO().noAdminAuth((Integer) session.getAttribute("userid"));
			return mapping.findForward("sendError");
		}

        DownloadAction.StreamInfo streamInfo = null;
        InputStream inputStream = null;
        // A failure while building the zip is not caught here and propagates out of execute. Only
        // the copy step below ignores its exceptions.
        streamInfo = getStreamInfo(mapping, form, request, response);
        inputStream = streamInfo.getInputStream();
        try {
        	response.setContentType(streamInfo.getContentType());
        	copy(inputStream,response.getOutputStream());
        } catch (Exception e) {
        } finally {
        	if(inputStream != null)
        		inputStream.close();
        }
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
    	response.setHeader("Cache-Control","cache");
    	response.setHeader("Pragma","cache");
    	response.setDateHeader ("Expires", new Date().getTime() + 10000);

    	int authval  =  ((Integer)session.getAttribute("authval")).intValue();
		SettingsDAO sd = new SettingsDAO();
		
		UtilityDAO ud=new UtilityDAO();
		Constants cons = new Constants();
		
		String webLocation = getServlet().getServletContext().getRealPath("/");
		webLocation = webLocation+"temp/";
		
		String fileNames[] = null;
		
		List	logfiles	=	new ArrayList();

		// Only the directory of the configured path is used; every file in that directory is a
		// candidate.
		String path = sd.retrieveOperationLog();//ログディレクトリにあるファイルを指定

		File file = new File(path);
		String dir = file.getParent();
		String logfile	=	file.getName();
		File f = null;
		f = new File(dir);
		String[] listnames = f.list();
		// The filter matches "proclog" anywhere in a name, so both "proclog.1" and "old_proclog"
		// are included. An empty match list still goes to the zip builder.
		for(int i=0;i<listnames.length;i++){
			if(listnames[i].indexOf("proclog")>-1)
				logfiles.add(listnames[i]);
		}

		fileNames	=	(String[]) logfiles.toArray(new String[]{});
		// makeZipLogFile reads the named files from dir and returns the path of the zip it created
		// under temp/.
		String path2 = ud.makeZipLogFile(dir, fileNames, webLocation);
		File zipFile = new File(path2);
		String name = zipFile.getName();
		response.setHeader("Content-disposition", "attachment; filename="+name);

		String contentType = "application/zip";
		return new FileStreamInfo(contentType, zipFile);
    }
    
}
