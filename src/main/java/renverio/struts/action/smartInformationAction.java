/*
 * Serves device SMART information as a downloadable text file. getStreamInfo runs the native
 * SmartInfoJNI query, writes its result to a text file under the web application's temp directory,
 * sets the download headers and wraps the file as text/plain. execute copies that stream into the
 * response.
 */
package renverio.struts.action;

import java.io.File;
import java.io.InputStream;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import renverio.struts.JNI.SmartInfoJNI;
import renverio.struts.dao.UtilityDAO;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DownloadAction;

public class smartInformationAction extends DownloadAction  {
    private static final String SUCCESS = "success";
    private static final String ERRORFOUND = "sendError";
    
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
	    HttpSession session = request.getSession();	
		// An expired session resets the flag and goes back to the device maintenance page without
		// running the native query.
		int expired = ((Integer) session.getAttribute("sessionExpired")).intValue();
		if(expired == 1){
			session.setAttribute("sessionExpired", 0);
			return mapping.findForward("showDeviceMaintenance");
		}
		StreamInfo  streamInfo= null;
		InputStream     inStream  = null;

		 //get the streamInfo
		 streamInfo = getStreamInfo(mapping, form, request, response);
		 inStream  = streamInfo.getInputStream();

		 try{
		  response.setContentType(streamInfo.getContentType());

		  // Copy the input stream to the output stream
		  copy(inStream,response.getOutputStream());
		 }catch(Exception e){
		   // Returning null tells Struts the response is already handled, so no forward follows. A
		   // failed copy ends the same way, with the exception dropped.
		   return null;
		 }finally{
		  //close the open stream
		  if(inStream != null) inStream.close();
		 }
		return null;

    }

	protected StreamInfo getStreamInfo
	(ActionMapping mapping,
	ActionForm form,
	HttpServletRequest request,
	HttpServletResponse response)
	throws Exception{
	//set the cache control to cache
	response.setHeader("Cache-Control", "cache"); 
	//set the pragma to cache
	response.setHeader("Pragma", "cache");

	//make it expire 10 seconds from now
	response.setDateHeader("Expires", new Date().getTime() + 10000);

	// The file is written under the application's real root path plus "temp/", so that directory
	// must exist and be writable.
	String webLocation = getServlet().getServletContext().getRealPath("/");
	webLocation += "temp/";
	  
	// The native library is loaded on each request before the JNI object is created; a repeated
	// load of the same library does nothing.
	System.loadLibrary("SmartInfoJNI");

	SmartInfoJNI jni = new SmartInfoJNI();
	String result = jni.exec();
	
	UtilityDAO ud = new UtilityDAO();
   
	String filename = ud.createTextFile(result, webLocation);
   
	File file = new File(filename);   
 	// Only the file's base name is put into the Content-disposition header, so the browser saves
 	// the download under that name.
 	String name = file.getName();
 	//set disposition to attachment 
 	response.setHeader("Content-disposition", "attachment; filename="+ name);
	
	String contentType = "text/plain";
	return new FileStreamInfo(contentType, file);
	}

}
