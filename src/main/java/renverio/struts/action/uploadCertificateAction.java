/*
 * Accepts an uploaded certificate file from an administrator, stores it under the web
 * application's uploads folder, and passes its path to the UploadCertJNI native library to install
 * it. Outcomes are reported as message keys in the message session attribute. Every case after
 * authorisation returns the success forward, which shows those messages; only an authorisation
 * failure returns sendError. A sessionExpired flag of 1 skips the upload, clears the flag and
 * redisplays the certificate page.
 */
package renverio.struts.action;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import renverio.struts.JNI.UploadCertJNI;
import renverio.struts.bean.Logs;
import renverio.struts.dao.LogsDAO;
import renverio.struts.dao.UserDAO;
import renverio.struts.dao.UtilityDAO;
import renverio.struts.form.uploadCertificateForm;
import renverio.struts.resource.Constants;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.upload.FormFile;

/**
 * Action controller for upload certificate.
 *
 */
public class uploadCertificateAction extends Action {
		private static final String SUCCESS = "success";
		private static final String ERRORFOUND = "sendError";

	    public ActionForward execute(ActionMapping mapping, ActionForm form,
                HttpServletRequest request, HttpServletResponse response)
                throws Exception {                
            HttpSession session = request.getSession();
            int expired = (Integer)session.getAttribute("sessionExpired");
            if (expired == 1){
                session.setAttribute("sessionExpired", 0);
                // The redisplay happens before the authority check and before last_path is
                // updated.
                return mapping.findForward("showCertificate");
            }
		    Integer user_id = (Integer)session.getAttribute("userid");
            // authval is read from the session rather than looked up through UserDAO, and it
            // decides the authority check below; a rejected user is logged through noAdminAuth and
            // gets sendError.
            Integer authval = (Integer)session.getAttribute("authval");
            Constants cons = new Constants();
            UserDAO ud = new UserDAO();
            session.setAttribute("last_path", "createCertificate.do?do=showCertificate");
            //only authority levels 1 and 3 may upload a certificate
            if (authval != Constants.ADMINISTRATOR && authval != Constants.ADMINAPPROVER){
                LogsDAO ld = new LogsDAO();
                ld.noAdminAuth(user_id);
                return mapping.findForward(ERRORFOUND);		
            }

			// base directory of the web application
			String location = this.getServlet().getServletContext().getRealPath("/");
          	
			// getRealPath returns the application root, so the file goes into an uploads folder
			// directly under it.
			location += "uploads/"; //where to store the uploaded file
			UtilityDAO util = new UtilityDAO();

			uploadCertificateForm f = (uploadCertificateForm)form;
			FormFile myFile = f.getTheFile();

			// A non-empty file name that would resolve outside the uploads folder is rejected
			// before anything is written.
			if (myFile != null && myFile.getFileName() != null && myFile.getFileName().length() > 0
					&& !isInsideFolder(new File(location), myFile.getFileName())){
				ArrayList errs = new ArrayList();
				errs.add("msg.certificate.msg-300");
				session.setAttribute("message", errs);
				return mapping.findForward(SUCCESS);
			}

			// The result is tested with exists below, so a save that leaves no file on disk
			// reports msg-300.
			File file = util.saveFile(myFile, location, 0);
			ArrayList msgs = new ArrayList();

			if (msgs != null){
                msgs.clear();
            }
			if(file.exists() == false){
                msgs.add("msg.certificate.msg-300");
				session.setAttribute("message", msgs);				
				return mapping.findForward(SUCCESS);
			}			
			String fname = file.getName();
			
			//load the native UploadCertJNI library
			System.loadLibrary("UploadCertJNI");
			UploadCertJNI uc = new UploadCertJNI();
            
			// install the uploaded certificate through the native library
			int result = uc.exec(location + fname);
			// A negative native result is treated as failure and reported with the same message
			// key as a failed save.
			if(result < 0){
				msgs.add("msg.certificate.msg-300");
				session.setAttribute("message", msgs);				
				return mapping.findForward(SUCCESS);
			}
			else{
				//log the successful certificate upload
                Logs l = new Logs();
			    LogsDAO ld = new LogsDAO();
                // The log entry has fixed detail and event ids, with the uploading user as its
                // first extra id.
                l.setDetail_id(146);
			    l.setEvent_id(20);
			    l.setExt_id1(user_id);
			    l.setExt_id2(0);
			    l.setLog_type(cons.INFORMATION);
			    ld.Insert(l);
				msgs.add("msg.certificate.msg-240_a");
                msgs.add("msg.certificate.msg-240_b");
				session.setAttribute("message", msgs);				
				return mapping.findForward(SUCCESS);
			}
		}

		/**
		 * Compares canonical paths, which resolve . and .. segments, and the separator appended to
		 * the base stops a sibling folder that shares the prefix from passing. For example, a name
		 * of ../a.pem resolves to the folder above uploads and returns false, while a.pem returns
		 * true.
		 */
		private static boolean isInsideFolder(File base, String name) throws IOException {
			String basePath = base.getCanonicalPath() + File.separator;
			return new File(base, name).getCanonicalPath().startsWith(basePath);
		}
}
