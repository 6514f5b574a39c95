/*
 * A Struts Tiles request processor that decides, before any action runs, whether the request may
 * go on: processPreprocess returns true to dispatch the action, or false after it has itself sent
 * a 404 or a redirect. It checks a marker file, confirms through UserDAO that the session's user
 * still exists, lets a fixed set of public paths through, and sends first-run setups to user-add
 * or activation depending on the SettingsDAO operating mode. Otherwise it requires a logged-in
 * session. It reads the "loginname", "loginResult" and "actCode" session attributes and writes
 * "path" and "prevpath" so later pages can return the user where they were headed.
 */
package renverio.struts.resource;

import java.io.File;
import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import renverio.struts.dao.SettingsDAO;
import renverio.struts.dao.UserDAO;

import org.apache.struts.tiles.TilesRequestProcessor;

public class RenverioRequestProcessor extends TilesRequestProcessor {
    @Override
    protected boolean processPreprocess(HttpServletRequest request, HttpServletResponse response) {
        // The base Tiles preprocessing runs first, and its result is ignored.
        super.processPreprocess(request, response);

        String path = null;
        try {
        	// With false the container returns the existing session or null, and does not create a
        	// new one.
        	HttpSession session = request.getSession(false);
        	
			// if this file exists, user will see "404" error.
			if (!(System.getProperty("os.name").toUpperCase().indexOf("WINDOWS") > -1)) {
		        File f = new File("/root/server/hddinit");
		        if (f.exists()) {
		        	session.invalidate();
		        	response.sendError(HttpServletResponse.SC_NOT_FOUND, "Page Not Found");
		        	return false;
		        }
			}
        	
        	UserDAO ud = new UserDAO();
        	SettingsDAO sd = new SettingsDAO();
        	Constants constants = new Constants();
        	// processPath gives the action path without the mapping extension, so "/login.do"
        	// becomes "/login", the form all comparisons below use.
        	path = processPath(request, response);
        	// Redirects go to the context root or to .do paths under it.
        	String LOGIN_PAGE = request.getContextPath();
        	String user = (String)session.getAttribute("loginname");
            int login = 0;
            // loginResult is read and unboxed only when a login name is present; otherwise login
            // stays 0.
            if (user != null)
                login = (Integer)session.getAttribute("loginResult");

            if (user != null) {
                // A session whose user no longer exists is ended with a 404.
                if (ud.UserExists(user) == false) {
                	session.invalidate();
                	response.sendError(HttpServletResponse.SC_NOT_FOUND, "Page Not Found");
                	return false;
                }
            }

            if (path.equals("/login") || path.equals("/versionInformation") ||
            		path.equals("/showUserAdd") || path.equals("/resultViewMessage") || 
            		path.equals("/sendError") || path.equals("/activation") || path.equals("/showActivation")) {
                // Once any user exists, the user-add and activation pages need a login, and the
                // servlet path is kept in "path" for after login.
                if ((path.equals("/showUserAdd") || path.equals("/showActivation")) && user == null && ud.getNumberOfUsers() > 0) {
                    response.sendRedirect(LOGIN_PAGE);
                    String str_servpath = request.getServletPath();
                    session.setAttribute("path", str_servpath);
                    return false;
                }
                else if(path.equals("/showUserAdd") && user == null && ud.getNumberOfUsers() < 1 && (sd.retrieveOpMode() == Constants.SECURITYMINUS || sd.retrieveOpMode() == Constants.EJECTIONMINUS) && session.getAttribute("actCode") == null) {
                    response.sendRedirect(LOGIN_PAGE + "/showActivation.do");
                    return false;
                }
                return true;
            }

            // remember the previous path for index, userInformation and userEdit
            if (path.equals("/index") || path.equals("/userInformation") || path.equals("/userEdit")) {
                if (request.getQueryString() == null) {
                    session.setAttribute("prevpath", request.getServletPath());
                } else {
                    session.setAttribute("prevpath", request.getServletPath() + "?" +request.getQueryString());
                }
            }

            if(path.equals("/index")) {
                // With zero users, the operating mode picks user-add or activation; otherwise
                // logged-out visitors see index and logged-in users go to jobList.
                if(ud.getNumberOfUsers() <= 0) {
                    session.setAttribute("sessionExpired", Integer.valueOf(0));
                    if(sd.retrieveOpMode() != constants.SECURITYMINUS && sd.retrieveOpMode() != constants.EJECTIONMINUS) {
                        response.sendRedirect(LOGIN_PAGE + "/showUserAdd.do");
                        return false;
                    } else {
                        response.sendRedirect(LOGIN_PAGE + "/showActivation.do");
                        return false;
                    }

                } else if(user == null) {
                    return true;
                } else {
                    response.sendRedirect(LOGIN_PAGE + "/jobList.do");
                    return false;
                }
            }

            // No-auth user can goto password change page.
            if (login == -3) {
                if (path.equals("/changePassword"))
                    return true;
                else if (path.equals("/logout"))
                    return true;
                else {
                    response.sendRedirect(LOGIN_PAGE);
                    return false;
                }
            }

            // valid user
            if (user != null && session != null && request.isRequestedSessionIdValid()) {
            	// Only results 1 and 0 can still match here, since -3 returned above.
            	if (login == 1 || login == -3 || login == 0)
            		return true;
            }

			// allow to access page for user registration.
            if (path.equals("/userRegistration"))
            	return true;

            // Non-log-in users are redirected to login page.
            response.sendRedirect(LOGIN_PAGE);

            // Save targets are rewritten to their view pages, e.g.
            // "/userEdit.do?do=saveUser&user_id=7" is stored as
            // "/userEdit.do?do=editUser&user_id=7".
            String str_servpath = request.getServletPath();
            // when the session is invalid, the next path saved and redirect to login page.
            if(request.getQueryString() == null) {
                session.setAttribute("path", str_servpath);
            } else {
                String query = request.getQueryString();
                if(str_servpath.contains("/jobOperation.do")) {
                    // special procedure for job operation
                    str_servpath = "/jobDetail.do?publish_job_id=" + request.getParameter("publish_job_id");
                    session.setAttribute("path", str_servpath);
                } else if(str_servpath.contains("/changePassword.do") && query.contains("do=saveUser")) {
                    str_servpath = "/changePassword.do?do=showUser&user_id=" + request.getParameter("user_id");
                    session.setAttribute("path", str_servpath);
                } else if(str_servpath.contains("/userEdit.do") && query.contains("do=saveUser")) {
                    str_servpath = "/userEdit.do?do=editUser&user_id=" + request.getParameter("user_id");
                    session.setAttribute("path", str_servpath);
                } else {
                    session.setAttribute("path", request.getServletPath() + "?" +request.getQueryString());
                }
            }
            // The redirect has already been sent, so the action must not run.
            return false;
        }
        catch(IOException ex) {
            // An I/O failure while sending an error or redirect also stops dispatch.
            ex.printStackTrace();
            return false;
        }
    }
}
