package renverio.struts.action;

import java.io.File;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import renverio.struts.bean.Logs;
import renverio.struts.dao.LogsDAO;
import renverio.struts.dao.SettingsDAO;
import renverio.struts.dao.UtilityDAO;
import renverio.struts.resource.Constants;
import renverio.struts.resource.SupportedLocale;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DownloadAction;

/**
 * Builds a zip of the inspection log and sends it as a download. execute first handles the session
 * expiry flag. It then requires an administrator-level authority together with the SECURITY or
 * EJECTION operating mode. getStreamInfo loads log rows for a fixed date window. It labels each
 * row's type from the locale's log resource bundle and writes the zip to the web application's
 * temp directory. The stream is then copied straight to the response.
 */
public class downloadInspectionLogAction extends DownloadAction{
	private final static String	ERRORFOUND	=	"sendError";
	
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
    	Constants	cons	=	new Constants();
    	SettingsDAO	sd		=	new SettingsDAO();

		// sessionExpired and authval must both be present in the session, because they are unboxed
		// directly.
		int	sessionExpired	=	((Integer) session.getAttribute("sessionExpired")).intValue();
		if(sessionExpired==1){
			session.setAttribute("sessionExpired",0);
			return (mapping.findForward("showInspectionLog"));
		}

		int opmode = sd.retrieveOpMode();
    	int authval  =  ((Integer)session.getAttribute("authval")).intValue();
		// Both conditions must hold, and the empty block lets the request go on. Example: an
		// ADMINISTRATOR in a mode other than SECURITY or EJECTION still gets the error forward.
		if ((authval==Constants.ADMINISTRATOR || authval==Constants.ADMINAPPROVER) &&  
			(opmode==Constants.SECURITY.intValue() || opmode==Constants.EJECTION.intValue())) {}
		else
			return(mapping.findForward(ERRORFOUND));

        DownloadAction.StreamInfo streamInfo = null;
        InputStream inputStream = null;
        // Unlike the copy below, a failure while building the zip is not caught here and
        // propagates out of execute.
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
    protected StreamInfo getStreamInfo(ActionMapping mapping, ActionForm form,
    									HttpServletRequest request, HttpServletResponse response) 
    throws Exception 
    { 
    	HttpSession	session	=	request.getSession();
    	response.setHeader("Cache-Control","cache");
    	response.setHeader("Pragma","cache");
    	response.setDateHeader ("Expires", new Date().getTime() + 10000);
		
		ResourceBundle	LogRes	=	SupportedLocale.getLogResourceBundle(request.getLocales());

		UtilityDAO ud=new UtilityDAO();
		LogsDAO ld = new LogsDAO();

		//180日前～1日後の全てを出力対象とする。
		int x=180;
		Date curDate = new Date();
		// The product is a long because minisPerDay is a long, so x times a day does not overflow.
		long minisPerDay = 24 * 60 * 60 * 1000;
		java.util.Date startDate = new Date(curDate.getTime() - x * minisPerDay);
		java.util.Date endDate = new Date(curDate.getTime() + 1 * minisPerDay);
		java.text.SimpleDateFormat t_extFormat = new java.text.SimpleDateFormat ("yyyy-MM-dd");
		String fdate = t_extFormat.format(startDate);
		String tdate = t_extFormat.format(endDate);
		java.text.DateFormat formatter = new java.text.SimpleDateFormat("yyyy-MM-dd"); 
		Date fromdate = formatter.parse(fdate); 
		Date todate = formatter.parse(tdate); 

		// The zip is written under temp/ in the deployed web application's real path.
		String webLocation = getServlet().getServletContext().getRealPath("/");
		webLocation = webLocation+"temp/";

		// tzText is optional and is passed on as null when the session has none.
		String tzText = null;
		if (session.getAttribute("tzText") != null){
			tzText = (String)(session.getAttribute("tzText"));
		}
		Logs[] logs=ld.retrieveForDownload(fromdate,todate,request.getLocales(),tzText);
		// Only INFORMATION and WARNING get their own labels. Every other log type is labelled as
		// an error.
		for(int i=0;i<logs.length;i++){
			if(logs[i].getLog_type()==Constants.INFORMATION.intValue()){
				logs[i].setLog_type_string(LogRes.getString("LOG-TYPE-INFO"));	//メッセージ（情報）
			} else if(logs[i].getLog_type()==Constants.WARNING.intValue()){
				logs[i].setLog_type_string(LogRes.getString("LOG-TYPE-WARN"));	//メッセージ（警告）
			} else {
				logs[i].setLog_type_string(LogRes.getString("LOG-TYPE-ERROR"));	//メッセージ（エラー）
			}
		}

		String data_datetime = "";
		if (session.getAttribute("data_datetime") != null){
			data_datetime = (String)(session.getAttribute("data_datetime"));
		}else{
			// With no data_datetime format in the session, this default pattern is passed to the
			// zip builder.
			data_datetime = "yyyy/MM/dd HH:mm:ss";
		}

		String path2 = ud.makeZipInspectionLogFile(logs,webLocation,data_datetime);
		File zipFile = new File(path2);
		String name = zipFile.getName();
		response.setHeader("Content-disposition", "attachment; filename="+name);

		String contentType = "application/zip";
		return new FileStreamInfo(contentType, zipFile);

    }
}
