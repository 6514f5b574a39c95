package renverio.struts.action;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import renverio.struts.bean.Users;
import renverio.struts.bean.View_device_status;
import renverio.struts.dao.LogsDAO;
import renverio.struts.dao.SettingsDAO;
import renverio.struts.dao.UserDAO;
import renverio.struts.dao.UtilityDAO;
import renverio.struts.dao.ViewDeviceStatusDAO;
import renverio.struts.form.userImportForm;
import renverio.struts.resource.Constants;
import renverio.struts.resource.SupportedLocale;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.upload.FormFile;

/**
 * userImportAction
 *
 *
 */
public class userImportAction extends BaseAction{

	/** action forward for success */
	private static final String SUCCESS = "success";
	/** action forward for error */
	private static final String ERROR = "error";
	/** action forward for error */
	private static final String ERRORFOUND = "sendError";
	/**
	 * Forward used when individual CSV rows fail; the row messages go to the session under
	 * "messages".
	 */
	private static final String ERRORCSV = "errorCSV";


	/* (non-Javadoc)
	 * @see org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionForm, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
	 */
	public ActionForward execute(ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		ArrayList msgs = new ArrayList();

		HttpSession session = request.getSession();
		// First pass with no flag sends the user to the login screen and marks the session. A
		// second pass with the flag at 1 shows the import screen. Only a flag of 0, set by
		// userImportCSVAction, reaches the import itself.
		if(session.getAttribute("sessionExpired") == null) {
			session.setAttribute("sessionExpired", 1);
			return mapping.findForward("showLogin");
		}

	    Integer expired = (Integer)session.getAttribute("sessionExpired");

	    if(expired.intValue() == 1 ){
	    	session.setAttribute("sessionExpired", 0);
	    	return mapping.findForward("showUserImportCSV");
	    }

		msgs.clear();
		// The token was stored by saveToken in userImportCSVAction. It is reset right after this
		// check, so a repeated submit of the same page fails here.
		if (!isTokenValid(request)) {
			msgs.add("msg.user.msg-338");
			session.setAttribute("message", msgs);
			return (mapping.findForward(ERROR));
		}

		//-- reset the token so the form cannot be submitted twice
		 resetToken(request);

		Integer userId = (Integer)session.getAttribute("userid");  //get uid from session.
		if(!this.hasAuthority(userId, Constants.ADMINISTRATOR)) {
			LogsDAO ld = new LogsDAO();
			// The refusal is logged before forwarding to the error page.
			ld.noAdminAuth(userId);
			return mapping.findForward(ERRORFOUND);
		}


		 //-- check executable
		 if (!isExecutable(msgs)) {
				// isExecutable cleared msgs and then added only the maintenance reason, so the
				// list shows just that message.
				session.setAttribute("message", msgs);
				return (mapping.findForward(ERROR));
		 }

		 //-- csv file not specified
		 File uploadCsvFile = getUploadCsvFile((userImportForm)form);
		 // Null covers both an empty upload and a saved file that does not exist.
		 if (null==uploadCsvFile) {
			 msgs.add("msg.user.msg-079");
			 session.setAttribute("message", msgs);
			 return (mapping.findForward(ERROR));
		 }

		//-- users to be imported

		UtilityDAO util = new UtilityDAO();
		// The mode decides whether the admin login columns are validated below (only when it is
		// greater than Constants.BATCH).
		int publishMode = new SettingsDAO().retrieveOpMode();

		Users [] users  = util.readImportUserCSV(publishMode,uploadCsvFile,
				SupportedLocale.getTextReadCharsetName(request.getLocales()));
		// The uploaded file is removed as soon as it is parsed, before any validation result is
		// known.
		uploadCsvFile.delete();

		if(users==null || users.length==0) {
			//-- no users specified in the csv
			msgs.add("msg.user.msg-283");
			session.setAttribute("message", msgs);
			return (mapping.findForward(ERROR));
		}

		UserDAO ud = new UserDAO();



		//-- value validation.
		ArrayList invalidMsgList = new ArrayList();
		ArrayList validUserList = new ArrayList();
		ArrayList validRowList = new ArrayList();

		// Each row gets at most one message: the first failing check wins and the row is skipped.
		// The reported row is x+1, the 1-based position in the parsed array.
		for(int x=0; x<users.length;++x) {

			if(users[x].getLogin_name().equals("")) {
				invalidMsgList.add(createMessageElementList(x+1,"msg.user.msg-000",null));
				continue;
			}
			// check null password
			if(users[x].getPasswd().equals("")) {
				invalidMsgList.add(createMessageElementList(x+1,"msg.user.msg-001",null));
				continue;
			}
			// check login_name alphanumeric
			if(!util.isAlphaNumeric(users[x].getLogin_name())) {
				invalidMsgList.add(createMessageElementList(x+1,"msg.user.msg-002",null));
				continue;
			}
			//check login name length between 5 and 16
			if(users[x].getLogin_name().length() < 5 || users[x].getLogin_name().length() > 16 ) {
				// Length limits are inclusive: 5 and 16 characters pass, 4 and 17 fail.
				invalidMsgList.add(createMessageElementList(x+1,"msg.user.msg-003",null));
				continue;
			}
			// check password characters
			if(!util.isAlphaNumericSpecial(users[x].getPasswd())) {
				invalidMsgList.add(createMessageElementList(x+1,"msg.user.msg-052",null));
				continue;
			}
			// check password length between 5 and 16
			if(users[x].getPasswd().length() < 5 || users[x].getPasswd().length() > 16 ) {
				invalidMsgList.add(createMessageElementList(x+1,"msg.user.msg-053",null));
				continue;
			}
			// check pwd and login_name not the same
			if(users[x].getLogin_name().equals(users[x].getPasswd())) {
				//   users[x]_name and password cannot be the same.
				invalidMsgList.add(createMessageElementList(x+1,"msg.user.msg-068",null));
				continue;
			}
			// check login_name pattern

			if(util.isTheSame(users[x].getLogin_name())) {
				invalidMsgList.add(createMessageElementList(x+1,"msg.user.msg-280",null));
				continue;
			}

			//	check password pattern
			if(util.isTheSame(users[x].getPasswd())) {
				invalidMsgList.add(createMessageElementList(x+1,"msg.user.msg-279",null));
				continue;
			}

			// check user duplication
			if(ud.UserExists(users[x].getLogin_name())){
				invalidMsgList.add(createMessageElementList(x+1,"msg.user.msg-071_a","msg.user.msg-071_b"));
				//		 is invalid.
				continue;
			} else if(x!=0) {
				// A login name is checked against the database and then against rows already
				// accepted from this file. A repeat of a rejected row is not caught and can still
				// be accepted.
				boolean isInvalid = false;
				for(int i=0; i<validUserList.size(); i++){
					Users validUser = (Users) validUserList.get(i);
					if(users[x].getLogin_name().equals(validUser.getLogin_name())){
						//is invalid.
						invalidMsgList.add(createMessageElementList(x+1,"msg.user.msg-071_a","msg.user.msg-071_b"));
						isInvalid = true;
						break;
					}
				}
				if(isInvalid)
					continue;
			}

			// check full_name
			if (users[x].getFull_name() != null && users[x].getFull_name().length()>128) {
				// A missing full name is allowed; only a non-null name longer than 128 characters
				// is rejected.
				invalidMsgList.add(createMessageElementList(x+1,"msg.user.msg-191",null));
				continue;
			}

			// check email_address
			if (users[x].getEmail_address() != null) {
				// A null or empty address skips the format check; only a non-empty one goes
				// through validateEmail.
				if (users[x].getEmail_address().length()>256) {
					invalidMsgList.add(createMessageElementList(x+1,"msg.user.msg-192",null));
					continue;
				}else if (users[x].getEmail_address().length() != 0) {

					if(!util.validateEmail(users[x].getEmail_address())) {
						//	invalid address
						invalidMsgList.add(createMessageElementList(x+1,"msg.user.msg-060",null));
						continue;
					}
				}
			}

			// check admin user name
			if(publishMode>Constants.BATCH){
				// Admin columns are read only in this mode, and an empty ad_login_name is
				// rejected. In other modes they are never inspected.
				if(users[x].getAd_login_name().equals("")) {
					//Admin user name required
					invalidMsgList.add(createMessageElementList(x+1,"msg.user.msg-049",null));
					continue;
				}

				// check ad_login_name numeric
				if(!util.isNumeric(users[x].getAd_login_name())) {
					//Admin user name can be numbers only!
					invalidMsgList.add(createMessageElementList(x+1,"msg.user.msg-055",null));
					continue;
				}else if(users[x].getAd_login_name().length() < 5 || users[x].getAd_login_name().length() > 16 ) {
					// Valid admin user name should be 5 to 16 digits.
					invalidMsgList.add(createMessageElementList(x+1,"msg.user.msg-056",null));
					continue;
				}else if(util.isTheSame(users[x].getAd_login_name())) {
					//	check admin user name pattern
					invalidMsgList.add(createMessageElementList(x+1,"msg.user.msg-282",null));
					continue;
				}

				// check admin password
				if(users[x].getAd_passwd().equals("")) {
					// Admin password required.
					invalidMsgList.add(createMessageElementList(x+1,"msg.user.msg-050",null));
					continue;
				}
				// check ad_passwd numeric
				if(!util.isNumeric(users[x].getAd_passwd())) {
					//Admin password can be numbers only!
					invalidMsgList.add(createMessageElementList(x+1,"msg.user.msg-057",null));
					continue;
				}else if(users[x].getAd_passwd().length() < 5 || users[x].getAd_passwd().length() > 16 ) {
					//Valid admin password should be 5 to 16 digits.
					invalidMsgList.add(createMessageElementList(x+1,"msg.user.msg-058",null));
					continue;
				}else if(util.isTheSame(users[x].getAd_passwd())) {
					//check admin password pattern
					invalidMsgList.add(createMessageElementList(x+1,"msg.user.msg-281",null));
					continue;
				}else if(users[x].getAd_login_name().equals(users[x].getAd_passwd())) {
					//Admin user name and password cannot be the same.
					invalidMsgList.add(createMessageElementList(x+1,"msg.user.msg-069",null));
					continue;
				}

				// Uniqueness follows the same rule as login names: the database first, then rows
				// already accepted in this file.
				if(ud.Ad_UserExists(users[x].getAd_login_name())) {
					//is invalid.
					invalidMsgList.add(createMessageElementList(x+1,"msg.user.msg-072_a","msg.user.msg-072_b"));
					continue;
				}else if(x!=0) {
					boolean isInvalid = false;
					for(int i=0; i<validUserList.size(); i++){
						Users validUser = (Users) validUserList.get(i);
						if(users[x].getAd_login_name().equals(validUser.getAd_login_name())){
							//is invalid.
							invalidMsgList.add(createMessageElementList(x+1,"msg.user.msg-072_a","msg.user.msg-072_b"));
							isInvalid = true;
							break;
						}
					}
					if(isInvalid)
						continue;
				}

			}

			// add  users[x] to validUserList
			validUserList.add(users[x]);
			// validRowList runs parallel to validUserList, so index i gives the CSV row number of
			// validUsers[i].
			validRowList.add(new Integer(x+1));

 		}



		//-- User Insertion.
		Users [] validUsers = (Users[]) validUserList.toArray(new Users[validUserList.size()]);
		// With no valid rows, the count stays 0 and no insertion error is added.
		int countInsertSuccess = 0;
		if(validUsers.length > 0) {
			countInsertSuccess = ud.InsertMany(validUsers,publishMode,Constants.ADDUSERBYCSV,userId);
		}
		if(countInsertSuccess < validUsers.length){
			msgs.add("msg.user.msg-062");
			session.setAttribute("message", msgs);

			// The rows from index countInsertSuccess on are reported as not inserted. Example: 5
			// valid users and a return of 3 report validRowList entries 3 and 4. A negative count
			// also lands here, because it is below the length, so it is clamped to 0 and every
			// valid row is reported.
			for(int i=Math.max(countInsertSuccess, 0); i<validUsers.length; i++){
				int row = ((Integer) validRowList.get(i)).intValue();
				invalidMsgList.add(createMessageElementList(row,"ERR-0019",null));
			}

	    } else if(countInsertSuccess < 0) {
	    	// ERR-0009
	    	msgs.add("ERR-0009");
	    	session.setAttribute("message", msgs);
	    	return mapping.findForward(ERROR);
	    }


		//-- View the messages for importing the users
		if (invalidMsgList.size()>0) {
			// Each element is [row number as text, main resource id, sub resource id or null].
			session.setAttribute("messages", invalidMsgList);
			return (mapping.findForward(ERRORCSV));
		}

		//-- Display the list of the imported users
		return (mapping.findForward(SUCCESS));
	}



	/**
	 * returns false while the device is under maintenance
	 * @return true if no problem
	 */

	private boolean isExecutable(ArrayList msgs) {
		msgs.clear();
		boolean confirmResult = false;

		View_device_status deviceStatus = new ViewDeviceStatusDAO().retrieveDeviceStatus();

		int maintain_stat = deviceStatus.getStatus_of_maintenance();

		if (maintain_stat==Constants.BACKINGUP) {
			//-- "busy: backing up"
			msgs.add("msg.user.msg-075");
		}
		else if (maintain_stat==Constants.RESTORATION) {
			//-- "busy: under restoration"
			msgs.add("msg.user.msg-076");
		}
		else if (maintain_stat==Constants.FACTORYRESETTING) {
			//-- "busy: under factory resetting"
			msgs.add("msg.user.msg-078");
		}else {
			// Any status other than the three busy states allows the import.
			confirmResult = true;
		}

		return confirmResult;
	}

	/**
	 * returns the CSV file to be uploaded
	 * @param form
	 * @return the source file to be imported  returns null the file was not specified.
	 * @throws Exception
	 * @see saveFile() in UtilityDAO
	 */
	private File getUploadCsvFile(userImportForm form) throws Exception {

		// An empty upload means the file wasn't specified.
		FormFile formFile = form.getTheFile();
		//check the file length.
		if( 0 == formFile.getFileSize() ){
			// A zero-length upload is treated the same as no file selected.
			return null;
		}

		//uploads directory under the web application root.
		String location = getServlet().getServletContext().getRealPath("/") + "uploads/";

		UtilityDAO utilityDao = new UtilityDAO();
		File uploadCsvFile = utilityDao.saveFile(formFile, location, 1);

		//-- check the file if exists.
		if(uploadCsvFile.exists())
			return uploadCsvFile;
		else
			return null;

	}



	/**
	 * creates Message element
	 * @param columnNum column number
	 * @param mainResId main message resource id
	 * @param subResId sub message resource id
	 * @return the message element list
	 */
	private List createMessageElementList(int columnNum, String mainResId, String subResId){
		// Always three elements. Callers pass the 1-based row number first, and the sub id may be
		// null.
		ArrayList messageElm = new ArrayList(3);
		messageElm.add(new Integer(columnNum).toString() );
		messageElm.add(mainResId);
		messageElm.add(subResId);
		return messageElm;
	}



}
