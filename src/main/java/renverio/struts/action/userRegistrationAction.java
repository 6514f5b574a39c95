/*
 * Handles submission of the add-user form. It lets the request through only when the session came
 * from the form page with a valid one-time token, and only when either no one is logged in and no
 * users exist yet, or the logged-in user is an administrator. It then validates each field in a
 * fixed order, stopping at the first failure, and stores the user with the MD5 of its passwords.
 * Every rejection puts a list of message keys in the session under "message" and forwards to the
 * error view. When the new user is the very first one, it also switches a minus operation mode to
 * its full mode and fills the session as for a completed login.
 */
package renverio.struts.action;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import renverio.struts.bean.Logs;
import renverio.struts.bean.Users;
import renverio.struts.bean.View_device_status;
import renverio.struts.dao.Activation;
import renverio.struts.dao.DeviceStatusDAO;
import renverio.struts.dao.LogsDAO;
import renverio.struts.dao.SettingsDAO;
import renverio.struts.dao.TimezoneDAO;
import renverio.struts.dao.UserDAO;
import renverio.struts.dao.UtilityDAO;
import renverio.struts.dao.ViewDeviceStatusDAO;
import renverio.struts.form.userRegistrationForm;
import renverio.struts.resource.Constants;
import renverio.struts.resource.SupportedLocale;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Struts action bound to the add-user form; it keeps no per-request state in fields, so each call
 * builds its own DAOs.
 */
public class userRegistrationAction extends Action {

	/**
	 * Forward names that the Struts mapping must define; ERRORFOUND is used for access and role
	 * refusals, ERROR for validation messages.
	 */
	private final static String SUCCESS = "success";
	private final static String ERROR = "error";
	private final static String SUCCESSJOB = "successjob";
	private final static String ADDUSER = "addUser";
	private final static String ERRORFOUND = "sendError";
	/**
	 * Shared instance used to read operation-mode, maintenance and log-type values, while
	 * authority and publishing values are read statically from Constants.
	 */
	private final static Constants cons = new Constants();
	
	/**
	 * Runs the session and token checks, then the access gate, then maintenance and user-limit
	 * checks, then field validation, then the insert and the post-insert session setup, returning
	 * at the first check that fails.
	 */
	public ActionForward execute(ActionMapping mapping,
								ActionForm form,
								HttpServletRequest request,
								HttpServletResponse response)
									throws Exception{
		// Holds message keys rather than texts; the view resolves them from the "message" session
		// attribute.
		ArrayList msgs = new ArrayList();

		userRegistrationForm regForm = (userRegistrationForm) form;
		HttpSession session = request.getSession();
		
		// A missing flag means the form page action never ran in this session, so the user is sent
		// to login with "showUserAdd" set to mark where to return.
		if(session.getAttribute("sessionExpired") == null){
			session.setAttribute("showUserAdd", 1);
			return mapping.findForward("showLogin");
		}
		
		// A value of 1 is reset to 0 and the form is shown again without processing the
		// submission; the form page action itself always stores 0.
		Integer expired = (Integer)session.getAttribute("sessionExpired");
		if(expired == 1) {
			session.setAttribute("sessionExpired", 0);
			return mapping.findForward("showUserAdd");
		}
		
		msgs.clear();
		// The token is saved when the form page is shown; resetting it right after a successful
		// check makes a second submission of the same page fail here with msg-338.
		if (!isTokenValid(request)) {
            msgs.add("msg.user.msg-338");
            session.setAttribute("message", msgs);
            return(mapping.findForward(ERROR));
        }
        resetToken(request);

		SettingsDAO sd = new SettingsDAO();
		Integer user_id = (Integer)session.getAttribute("userid");
		// Cleared before the gate and set again to the form path only when access is granted.
		session.removeAttribute("last_path");
		
      	UserDAO ud = new UserDAO();
    	UtilityDAO uDao = new UtilityDAO();
    	
    	// Count taken before the insert; every first-user rule below uses this snapshot, while the
    	// post-insert steps query the count again.
    	Long num_users = ud.getNumberOfUsers();
    	
    	Users u = new Users();
    	DeviceStatusDAO dsDAO = new DeviceStatusDAO();
    	ViewDeviceStatusDAO vds = new ViewDeviceStatusDAO();
    	View_device_status dsb = vds.retrieveDeviceStatus();
    		
    	// Access gate: a visitor who is not logged in may only create the first user (count null
    	// or below 1), and any logged-in user goes on to the administrator check; anyone else gets
    	// the sendError forward.
    	if((user_id == null && (num_users == null || num_users<1)) || (user_id !=null)){
    		
			session.setAttribute("last_path", "showUserAdd.do");
			if(user_id != null){	
				Integer auth = ud.getAuthorityLevel(user_id);
				// 1 = administrator, 3 = administrator and approver
				if(auth != Constants.ADMINISTRATOR && auth != Constants.ADMINAPPROVER){ 
					//** Display error msg if user is not an administrator **//
    	      		LogsDAO ld = new LogsDAO();
    				ld.noAdminAuth(user_id);
    	      		return(mapping.findForward(ERRORFOUND));
    			}
    			// The maintenance state is only checked for logged-in users, so the first user can
    			// register whatever the device status reports.
    			int maintain_stat = dsb.getStatus_of_maintenance();
				if(maintain_stat == cons.BACKINGUP){
					msgs.add("msg.user.msg-075");
		            session.setAttribute("message", msgs);
					return mapping.findForward(ERROR);
				}
				else{					
					if(maintain_stat == cons.RESTORATION){
						msgs.add("msg.user.msg-076");
			            session.setAttribute("message", msgs);
						return mapping.findForward(ERROR);
					}
					else if(maintain_stat == cons.FACTORYRESETTING){
						msgs.add("msg.user.msg-078");
			            session.setAttribute("message", msgs);
						return mapping.findForward(ERROR);
					}
				}   					
    		}
			// Drops any message left from an earlier request so a successful path does not show
			// stale errors.
			session.removeAttribute("message");    			
			if (msgs != null)
			    msgs.clear();

			int opmode = Integer.valueOf(sd.retrieveOpMode());
    	  			      	
       		// Refuses once the stored count has reached the limit, for example when the count
       		// equals USERLIMIT exactly.
       		if(num_users >= Constants.USERLIMIT){
       			msgs.add("msg.user.msg-062");
	            session.setAttribute("message", msgs);
	            return(mapping.findForward(ERROR));
       		}
			//**To check if the login name/ password entered is blank**//
			if(regForm.getLogin_name().equals("")){
           		msgs.add("msg.user.msg-000");
			    session.setAttribute("message", msgs);
			    return(mapping.findForward(ERROR));
			}
			if(regForm.getPassword().equals("")){
           		msgs.add("msg.user.msg-001");
			    session.setAttribute("message", msgs);
			    return(mapping.findForward(ERROR));
			}
			
			//** To validate if the login name is entered with a combination of alpha numeric characters only **//
			if(regForm.getLogin_name().length() >= 5 && regForm.getLogin_name().length() <= 16){
			   	if(!uDao.isAlphaNumeric(regForm.getLogin_name())){
			        msgs.add("msg.user.msg-002");
			        session.setAttribute("message", msgs);
			        return(mapping.findForward(ERROR));
				}
				// Rejected with msg-280 when uDao.isTheSame reports true for the name.
				if(uDao.isTheSame(regForm.getLogin_name())){
			        msgs.add("msg.user.msg-280");
			        session.setAttribute("message", msgs);
			        return(mapping.findForward(ERROR));
				}
			}
			else{
		        msgs.add("msg.user.msg-003");
		        session.setAttribute("message", msgs);
		        return(mapping.findForward(ERROR));
			}

			//** To validate if the password is entered with a combination of alpha numeric/symbol characters only **//
			if(regForm.getPassword().length() >= 5 && regForm.getPassword().length() <= 16){
				if(!uDao.isAlphaNumericSpecial(regForm.getPassword())){
			        msgs.add("msg.user.msg-052");
			        session.setAttribute("message", msgs);
			        return(mapping.findForward(ERROR));
	    		}
		    	if(regForm.getLogin_name().equals(regForm.getPassword())){
			        msgs.add("msg.user.msg-068");
			        session.setAttribute("message", msgs);
			        return(mapping.findForward(ERROR));
		        }
		        if(!regForm.getPassword().equals(regForm.getRe_password())){
			        msgs.add("msg.user.msg-054");
			        session.setAttribute("message", msgs);
			        return(mapping.findForward(ERROR));
				}				
				if(uDao.isTheSame(regForm.getPassword())){
			        msgs.add("msg.user.msg-279");
			        session.setAttribute("message", msgs);
			        return(mapping.findForward(ERROR));
				}
			}
			else{
		        msgs.add("msg.user.msg-053");
		        session.setAttribute("message", msgs);
		        return(mapping.findForward(ERROR));
		    }
		    // Length is measured on the converted full name, which is the same value stored on the
		    // user further down.
		    if (uDao.convertoUTF8(regForm.getFull_name()).length() > 128){
		        msgs.add("msg.user.msg-191");
		        session.setAttribute("message", msgs);
		        return(mapping.findForward(ERROR));
		    }
		    // The 256 limit applies to any email, but the format check is skipped when it is
		    // empty, so the email is optional.
		    if (regForm.getEmail().length() > 256){
		        msgs.add("msg.user.msg-192");
		        session.setAttribute("message", msgs);
		        return(mapping.findForward(ERROR));
		    }
		    if(regForm.getEmail().length() != 0) {
			    if(!uDao.validateEmail(regForm.getEmail())){
			        msgs.add("msg.user.msg-060");
			        session.setAttribute("message", msgs);
			        return(mapping.findForward(ERROR));
			    }
		    }

			//** Check if the user is already registered **//
			if(ud.UserExists(regForm.getLogin_name())){
			    msgs.add("msg.user.msg-071_a");
			    msgs.add("msg.user.msg-071_b");
			    session.setAttribute("message", msgs);
			    return(mapping.findForward(ERROR));
			}

			//Registering the administrator's details as the first user in Security Mode (Auth Check)
	        if(num_users < 1 && (opmode == cons.SECURITY || opmode == cons.SECURITYMINUS)){
	        	if(regForm.getAdministrator() && regForm.getApprover()){
	        		//continue
	        	}
	        	else{
	               return(mapping.findForward(ERRORFOUND));
	            }
	        }
	        else if(num_users < 1 && (opmode != cons.SECURITY && opmode != cons.SECURITYMINUS)){
		        if(regForm.getAdministrator()){
		        }
		        else{
		           return(mapping.findForward(ERRORFOUND));
		        }
	        }

        	// Keeps the lowercased hash so the stored user can be looked up again after the
        	// insert.
        	String pwd1 = "";

	    	int x = 0;
	      	u.setLogin_name(regForm.getLogin_name());
        	// The hash is lowercased before storing so later lookups compare against one
        	// consistent case.
        	String pwd = uDao.convertToMD5(regForm.getPassword());
        	pwd = pwd.toLowerCase();
        	u.setPasswd(pwd);
        	pwd1 = pwd;
        	u.setEmail_address(regForm.getEmail());
        	u.setFull_name(uDao.convertoUTF8(regForm.getFull_name()));
        	// Authority is a sum of role flags: administrator alone gives 1, approver alone 2,
        	// both 3, neither 0.
        	if(regForm.getAdministrator()){
        		x += 1;
        	}
        	if(regForm.getApprover()){
        		x += 2;
        	}
     
			//** Security and Ejection modes (including the minus modes) need authentication credentials **//
			if(opmode == cons.SECURITY || opmode == cons.EJECTION || opmode == cons.SECURITYMINUS || opmode == cons.EJECTIONMINUS){
				//** To verify if the ad_login_name/ ad_password entered is blank **//
				if(regForm.getAd_login_name().equals("")){
		           msgs.add("msg.user.msg-049");
	               session.setAttribute("message", msgs);
	               return(mapping.findForward(ERROR));
	            }
	            if(regForm.getAd_password().equals("")){
	           		msgs.add("msg.user.msg-050");
	               session.setAttribute("message", msgs);
	               return(mapping.findForward(ERROR));
	            }

				//** To validate if the ad_login name is entered with a combination of numeric characters only **//
				if(!uDao.isNumeric(regForm.getAd_login_name())){
			           msgs.add("msg.user.msg-055");
		               session.setAttribute("message", msgs);
		               return(mapping.findForward(ERROR));
		           }
		           if(regForm.getAd_login_name().length() < 5 || regForm.getAd_login_name().length() > 16){
		           		msgs.add("msg.user.msg-056");
		               session.setAttribute("message", msgs);
		               return(mapping.findForward(ERROR));
		           }
				   if(uDao.isTheSame(regForm.getAd_login_name())){
				        msgs.add("msg.user.msg-282");
				        session.setAttribute("message", msgs);
				        return(mapping.findForward(ERROR));
					}

			      	//** To validate if the ad_password is entered with a combination of numeric characters only **//
					if(!uDao.isNumeric(regForm.getAd_password())){
			           msgs.add("msg.user.msg-057");
		               session.setAttribute("message", msgs);
		               return(mapping.findForward(ERROR));
		           	}
		           	if(regForm.getAd_password().length() < 5 || regForm.getAd_password().length() > 16){
			            msgs.add("msg.user.msg-058");
		               session.setAttribute("message", msgs);
		               return(mapping.findForward(ERROR));
		           	}

	  	           	// Secondary login and password must differ, checked before the retyped
	  	           	// password is compared.
	  	           	if(regForm.getAd_login_name().equals(regForm.getAd_password())){
    	    	        msgs.add("msg.user.msg-069");
	  		            session.setAttribute("message", msgs);
		  	            return(mapping.findForward(ERROR));
		        	}
		        	if(!regForm.getAd_password().equals(regForm.getRe_ad_password())){
	    		       msgs.add("msg.user.msg-059");
		               session.setAttribute("message", msgs);
		               return(mapping.findForward(ERROR));
				    }

					if(uDao.isTheSame(regForm.getAd_password())){
					    msgs.add("msg.user.msg-281");
					    session.setAttribute("message", msgs);
				     	return(mapping.findForward(ERROR));
					}
				    
				    //** Check if the authentication user is already registered **//
					if(ud.Ad_UserExists(regForm.getAd_login_name())){
				        msgs.add("msg.user.msg-072_a");
				        msgs.add("msg.user.msg-072_b");
				        session.setAttribute("message", msgs);
				        return(mapping.findForward(ERROR));
					}

					//** The first user in a minus mode must supply the activation code **//
					if(num_users < 1 && (opmode == cons.SECURITYMINUS || opmode == cons.EJECTIONMINUS)){
						String actCode = (String)session.getAttribute("actCode");
						String actCodeDB = sd.getActivationCode();
						Activation activation = new Activation();
						// The stored code is passed through getStringDigest and then byteToAlnum
						// before comparison, so the session value must equal that transformed
						// form, not the stored code itself.
						actCodeDB = activation.byteToAlnum(activation.getStringDigest(actCodeDB));
						if(!uDao.isAlphaNumeric(actCode)){
           					msgs.add("msg.user.msg-302");
            				session.setAttribute("message", msgs);
            				return(mapping.findForward(ERROR));			
						}
						// After the character check the code must be exactly 16 characters long.
						if(actCode.length() != 16 ){
           					msgs.add("msg.user.msg-303");
            				session.setAttribute("message", msgs);
            				return(mapping.findForward(ERROR));			
						}
						if(!actCode.equals(actCodeDB)){						
           					msgs.add("msg.user.msg-304");
            				session.setAttribute("message", msgs);
            				return(mapping.findForward(ERROR));			
						}
					}
					// Secondary credentials are hashed and lowercased the same way as the main
					// password.
					u.setAd_login_name(regForm.getAd_login_name());
					String pwd2 = uDao.convertToMD5(regForm.getAd_password());
					pwd2 = pwd2.toLowerCase();
					u.setAd_passwd(pwd2);
				}
		        
	        u.setAuthority(x);
	        // The operation mode is passed to the insert along with the filled user.
	        boolean result = ud.Insert(u, opmode);

		    if(result){
	    	    // Reloads the user by login name and password hash to get the id the insert
	    	    // assigned.
	    	    Users newUser = ud.RetrieveUser(regForm.getLogin_name(), pwd1);
				Logs log = new Logs();
				LogsDAO ld = new LogsDAO();
			
				// Records a creation event with ext_id1 holding the new user's id and ext_id2
				// holding the creator's id.
				log.setDetail_id(133);
				log.setEvent_id(14);
				log.setExt_id1(newUser.getUser_id());
			
				// A fresh count of 1 means this insert created the first user, who has no
				// logged-in creator, so their own id is used.
				if(ud.getNumberOfUsers() == 1){
				//** the first user is logged as its own creator **/
					log.setExt_id2(newUser.getUser_id());
				}
				else
					log.setExt_id2(user_id);
					
			    log.setLog_type(cons.INFORMATION);
			    ld.Insert(log);
			
				// First-user branch: switches the mode and logs the new user in, setting the same
				// session attributes that the rest of the application reads after a login.
				if(ud.getNumberOfUsers() == 1){
					// A minus mode becomes its full mode once the first user exists; any other
					// mode is left unchanged.
					int retrieveOpMode = sd.retrieveOpMode();
					if(retrieveOpMode == cons.SECURITYMINUS){
						//** Change operation mode to security when the administrator's details has been registered **//
						sd.updateOpMode(cons.SECURITY);
					}else if(sd.retrieveOpMode() == cons.EJECTIONMINUS){
						//** Change operation mode to ejection when the administrator's details has been registered **//
						sd.updateOpMode(cons.EJECTION);
					}
       	        	// Marks the session as active so later requests pass the expired-session
       	        	// checks.
       	        	session.setAttribute("sessionExpired", 0);
	        
                    //** To determine the stylesheet to be used for the first user **//
                    session.setAttribute("audioXSL", "filelist/audio_xsl.xsl");
                    session.setAttribute("videoXSL", "filelist/video_xsl.xsl");
 
					// The mode is read again so the session holds the value after any switch
					// above.
					session.setAttribute("curMode", sd.retrieveOpMode());
					session.setAttribute("authval", newUser.getAuthority());
					session.setAttribute("userid", newUser.getUser_id());
					session.setAttribute("loginname", newUser.getLogin_name());
		
					session.setAttribute("loginResult", 1);
					//determine the language that should be set to the authenticated user
					session.setAttribute("LanguageCode", SupportedLocale.getLanguageCode(request.getLocales()));
				
				session.setAttribute("currentUser", newUser);
		
					// The stored password update time is also exposed to the views as
					// "pwd_update".
					Date startDate = newUser.getPasswd_update_time();
					session.setAttribute("pwd_update", startDate);
						Date endDate   = new Date();
						long ONE_HOUR  = 3600000;
						// Whole days since the password was set, rounded so that a gap one hour
						// short of a full day still counts as that day; for example 239 elapsed
						// hours gives (239 + 1) / 24 = 10 days.
						Long daysInterval = ( endDate.getTime() - startDate.getTime() + ONE_HOUR ) /
                        			( ONE_HOUR * 24 );
						// Passwords are treated as valid for 180 days, so 10 elapsed days leaves
						// 170.
						Long daysLeft = 180 - daysInterval;
						session.setAttribute("days_exp",daysLeft);

						// Set current date.
					  	Calendar cal = Calendar.getInstance();

					  	int day = cal.get(Calendar.DAY_OF_MONTH);
					  	// Calendar months are zero-based, so one is added to get 1 to 12.
					  	int month = cal.get(Calendar.MONTH) + 1;
					  	int year = cal.get(Calendar.YEAR);
					  	int dateType = SupportedLocale.getDateFormatType(request.getLocales());
					  	// Orders the three date parts for the locale: type 2 gives day, month,
					  	// year; types 3 and 4 give year, month, day; anything else gives month,
					  	// day, year.
					  	if(dateType == 2) {
							session.setAttribute("curD1",day);
							session.setAttribute("curD2",month);
							session.setAttribute("curD3",year);
					  	}
					 	 else if((dateType == 3) || (dateType == 4)) {
							session.setAttribute("curD1",year);
							session.setAttribute("curD2",month);
							session.setAttribute("curD3",day);
					  	}
						else {
							session.setAttribute("curD1",month);
							session.setAttribute("curD2",day);
							session.setAttribute("curD3",year);
					  	}
					// Name-to-value maps let the views compare modes, publishing states and
					// authority levels by name.
					HashMap opmodes = new HashMap();
					opmodes.put("STANDARD", cons.STANDARD);
					opmodes.put("EXTERNAL", cons.EXTERNAL);
					opmodes.put("BATCH", cons.BATCH);
					opmodes.put("SECURITY", cons.SECURITY);
					opmodes.put("EJECTION", cons.EJECTION);
					opmodes.put("SECURITYMINUS", cons.SECURITYMINUS);
					opmodes.put("EJECTIONMINUS", cons.EJECTIONMINUS);
					session.setAttribute("opmode", opmodes);
					HashMap pubstats = new HashMap();
					pubstats.put("APPLY", Constants.APPLY);
					pubstats.put("REGISTERED", Constants.REGISTERED);
					pubstats.put("APPLIED", Constants.APPLIED);
					pubstats.put("DENIED", Constants.DENIED);
					pubstats.put("APPROVED", Constants.APPROVED);
					pubstats.put("PUBLISHING", Constants.PUBLISHING);
					pubstats.put("WAITOTAKE", Constants.WAITOTAKE);
					pubstats.put("COMPLETED", Constants.COMPLETED);
					pubstats.put("SUSPENDED", Constants.SUSPENDED);
					pubstats.put("PAUSING", Constants.PAUSING);
					pubstats.put("STANDBY", Constants.STANDBY);
					pubstats.put("RECOVERING", Constants.RECOVERING);
					pubstats.put("CANCELING", Constants.CANCELING);
					session.setAttribute("pubstat", pubstats);
					HashMap authlevels = new HashMap();
					authlevels.put("PUBLISHER", Constants.PUBLISHER);
					authlevels.put("ADMINISTRATOR", Constants.ADMINISTRATOR);
					authlevels.put("APPROVER", Constants.APPROVER);
					authlevels.put("ADMINAPPROVER", Constants.ADMINAPPROVER);
					session.setAttribute("authlev", authlevels);
					
					//** Setting the 'Time zone' text value as session variable **//    
					TimezoneDAO td = new TimezoneDAO();
					String tzText = null;
					// Both settings are parsed as integers, so a non-numeric stored value throws
					// NumberFormatException here.
					Integer timezone_id = Integer.parseInt(sd.retrieveSettingVal("TIME_DIFFERENCE", "TIME"));
					Integer dst = Integer.parseInt(sd.retrieveSettingVal("SUMMER_TIME", "TIME"));
					// A summer-time value of 1 selects the "dst_on" text; any other value selects
					// "dst_off".
					if(dst == 1)
				    	tzText = td.getTimezoneText(timezone_id,"dst_on");
					else
				        tzText = td.getTimezoneText(timezone_id,"dst_off");    					
			   		// A missing timezone text is stored as an empty string.
			   		if(tzText == null)
						tzText = "";
					session.setAttribute("tzText", tzText);
					
						// The first user goes straight to the job view as a logged-in user.
						return(mapping.findForward(SUCCESSJOB));
					}
				
					// For later users the count is refreshed after the insert and the job-list
					// origin flag is dropped before returning to the user list.
					Long countrec = ud.getNumberOfUsers();				
					session.setAttribute("count_user", countrec);
					session.removeAttribute("fromJobList");
				
				return(mapping.findForward(SUCCESS));
			}
		    else{
	            // A failed insert is reported with a generic error key.
	            msgs.add("ERR-0009");
	            session.setAttribute("message", msgs);
	            return(mapping.findForward(ERROR));
		    }
		}
		else{
	      	// Reached when no one is logged in but users already exist.
	      	return(mapping.findForward(ERRORFOUND));
		}
	}
}
