/*
 * Renders the administrator's job-deletion list, one page of 20 jobs at a time. While the device
 * reports a job-deleting maintenance status (isSpoolDeleting), every request goes to the progress
 * view before any login or authority check. Otherwise only a logged-in user with administrator or
 * admin-approver authority gets past; anyone else is logged and sent to the error forward. The
 * page and sort parameters are validated, and the prev/next links and total page count are built.
 * The fetched rows go into the form and the session, and earlier search-criteria attributes are
 * cleared for the list view.
 */
package renverio.struts.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import renverio.struts.bean.View_job_list;
import renverio.struts.dao.LogsDAO;
import renverio.struts.dao.SettingsDAO;
import renverio.struts.dao.UserDAO;
import renverio.struts.dao.UtilityDAO;
import renverio.struts.dao.ViewDeviceStatusDAO;
import renverio.struts.dao.ViewJobListDAO;
import renverio.struts.form.jobDeleteListForm;
import renverio.struts.resource.Constants;
import renverio.struts.resource.SupportedLocale;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class jobDeleteListAction extends Action {
	private static final String SUCCESS = "success";
	private static final String SHOW_PROGRESS = "showDeletingProgress";
	private static final String ERRORFOUND = "sendError";
	private static final Constants cons = new Constants();

	public ActionForward execute(
		ActionMapping mapping,
		ActionForm form,
		HttpServletRequest request,
		HttpServletResponse response)
		throws Exception {
		// initialize variables
		HttpSession session = request.getSession();
		// A null or non-positive id skips the whole listing and falls through to the error forward
		// at the end.
		Integer user_id = (Integer) session.getAttribute("userid");
		session.removeAttribute("last_path");
		session.removeAttribute("dellist_last_path");

		// Kept as an empty string when there is no query, so the rebuilt paging links never
		// contain "null".
		String queryString = "";
        if (request.getQueryString() != null) {
            queryString = request.getQueryString();
        }

		// Set before the deleting check, so the progress view also records this page as the last
		// path.
		session.setAttribute("last_path", "jobDeleteList.do");

		if (isSpoolDeleting()) {
			return mapping.findForward(SHOW_PROGRESS);
		}
		
		if (user_id != null && user_id.intValue() > 0) {
			/*Check authority level by user's ID*/
			UserDAO ud = new UserDAO();
			int auth = ud.getAuthorityLevel(user_id);
			// Any other authority level is written to the log through noAdminAuth before the error
			// forward.
			if(auth != Constants.ADMINISTRATOR && auth != Constants.ADMINAPPROVER){
				LogsDAO ld = new LogsDAO();
				ld.noAdminAuth(user_id);
				return mapping.findForward(ERRORFOUND);
			}else{
				jobDeleteListForm job = (jobDeleteListForm) form;
				ViewJobListDAO vd = new ViewJobListDAO();
				SettingsDAO sd = new SettingsDAO();
				sd.retrieveOpMode();

				//-------------------------------------------------------------------------------
				/*
				 * Paging
				 */
				//-------------------------------------------------------------------------------

				int pageNumber = 1;
				String pageno = request.getParameter("page");

				UtilityDAO utd = new UtilityDAO();
				if(pageno !=null ){

					// A page parameter that is present but blank or non-numeric ends in the error
					// forward; an absent one means page 1.
					if(!utd.isNumeric(pageno) || pageno.trim().equals("")){
						return mapping.findForward(ERRORFOUND);
					}else{
						request.setAttribute("page", pageno);
						pageNumber = Integer.parseInt(request.getParameter("page"));
					}
				}else{
					request.setAttribute("page", "1");
				}

				// Neither link is clamped: page 1 gives prevPage "0", and page 3 gives "4" and
				// "2".
				String nextPage = pageNumber+1 + "";
				String prevPage = pageNumber - 1 + "";
				String orderby = "";

				/*
				 * Rebuild paging link
				 */
				if(queryString != null && queryString.contains("&page")){
					queryString = queryString.replace("&page="+pageNumber, "");
				}
				request.setAttribute("job_nextPage", "jobDeleteList.do" + "?" + queryString + "&page=" + nextPage);
				request.setAttribute("job_prevPage", "jobDeleteList.do" + "?" + queryString + "&page=" + prevPage);

				View_job_list[] j;
				//------------------------------------------------------------------------------
				//TTL PAGE
				//------------------------------------------------------------------------------
				int inttlpage = 0;
				// Counts all deletable jobs with no filter and rounds up to whole pages of 20. 45
				// jobs give 2.25 against 2, so 3 pages; 40 give 2.0 against 2, so 2 pages; 0 give
				// 0.
				int ttlpage = vd.CountJobDelList(0, 0, null, 0).intValue();

				String str_ttl = ttlpage + "";
				double dbttlpage = Double.parseDouble(str_ttl);
				dbttlpage = dbttlpage / 20.0;
				inttlpage = ttlpage / 20;

				if(dbttlpage > inttlpage){
					ttlpage = inttlpage+1;
				}else{
					ttlpage = inttlpage;
				}
				request.setAttribute("curpage", pageNumber);
				request.setAttribute("ttlpage", ttlpage);
				//------------------------------------------------------------------------------
				//END OF TTL PAGE
				//------------------------------------------------------------------------------
				//-------------------------------------------------------------------------------
				//  get the user order list
				//-------------------------------------------------------------------------------

						String sort = request.getParameter("sort");
						String lastsort = request.getParameter("lastsort");
						String sorted = request.getParameter("sc");

						// The column name and direction are concatenated into the SQL order
						// clause. Only these four columns and "asc"/"desc" are accepted; any other
						// value goes to the error forward.
						if (sort != null) {
							if( (sort.equals("job_name")
								|| sort.equals("spool_size")
								|| sort.equals("publisher_login_name")
								|| sort.equals("create_time"))
								&& lastsort != null
								&&
								(lastsort.equals("job_name")
								||lastsort.equals("spool_size")
								||lastsort.equals("publisher_login_name")
								||lastsort.equals("create_time"))
							   ){

								// Choosing the column sorted last flips the direction taken from
								// sc, so desc becomes asc and asc becomes desc; a missing or other
								// sc is an error. None of the four names contains another, so
								// contains acts as equality here.
								if(lastsort.contains(sort)){


									if(sorted != null && (sorted.equals("desc") || sorted.equals("asc"))){
										if(sorted.contains("desc")){
											orderby = orderby + sort + " asc";
											request.setAttribute("sc", "asc");
											request.setAttribute("class_order", "sortable sorted order1");
										}else{
											orderby = orderby + sort + " desc";
											request.setAttribute("sc", "desc");
											request.setAttribute("class_order", "sortable sorted order2");
										}
									}else{
										return mapping.findForward(ERRORFOUND);
									}
								}else{
									// A newly chosen column starts descending for create_time and
									// ascending for the others; class_order order1 goes with asc
									// and order2 with desc.
									if(sort.contains("create_time")){
										orderby = orderby + sort + " desc";
										request.setAttribute("sc", "desc");
										request.setAttribute("class_order", "sortable sorted order2");
									}else{
										orderby = orderby + sort + " asc";
										request.setAttribute("sc", "asc");
										request.setAttribute("class_order", "sortable sorted order1");
									}
								}
								orderby = " order by vjl." + orderby;

								request.setAttribute("sort", sort);

							}else{
								return mapping.findForward(ERRORFOUND);
							}

						}else if(lastsort != null){
							if( (lastsort.equals("job_name")
									||lastsort.equals("spool_size")
									||lastsort.equals("publisher_login_name")
									||lastsort.equals("create_time"))
								&& sorted != null
								&& (sorted.equals("asc") || sorted.equals("desc"))
								   ){

								orderby = " order by vjl." + lastsort +" " + sorted;
								request.setAttribute("sort", lastsort);
								request.setAttribute("sc", sorted);

								if(sorted.contains("asc")){
									request.setAttribute("class_order", "sortable sorted order1");
								}else{
									request.setAttribute("class_order", "sortable sorted order2");
								}
							}else{
								return mapping.findForward(ERRORFOUND);
							}
						}else{
							request.setAttribute("sort", "create_time");
							request.setAttribute("sc", "desc");
							request.setAttribute("class_order", "sortable sorted order2");
							orderby = " order by vjl.create_time desc";
						}

						// Fetches only the rows of pageNumber in the chosen order; the array may
						// be null.
						j = vd.RetrieveDeleteList(pageNumber, orderby);

				//------------------------------------------------------------------------------
				//save count rows
				//------------------------------------------------------------------------------
				if(j!=null){
					session.setAttribute("list_length", j.length);
				}else{
					session.setAttribute("list_length", 0);
				}
				// The job array and its length are cleared and written again. After this block the
				// session holds the current page and its length, which is 0 when nothing was
				// returned.
				session.removeAttribute("job");
				session.removeAttribute("list_length");
				job.setJobs(j);

				session.setAttribute("job", j);
				session.setAttribute("list_length", j != null ? j.length : 0);

				// Clears any earlier search criteria for the deletion list so they do not carry
				// over into this unfiltered view.
				session.removeAttribute("syear_job_del");
				session.removeAttribute("smonth_job_del");
				session.removeAttribute("sday_job_del");
				session.removeAttribute("search_type_job_del");
				session.removeAttribute("search_target_job_del");
				session.removeAttribute("spooldata_job_del");

				session.setAttribute("count_user", ud.getNumberOfUsers());
				session.setAttribute("last_action", "showJobDelete");
				session.setAttribute("mosArr",SupportedLocale.getFormattedMonths(request.getLocales()));
				request.setAttribute("curURL", "jobDeleteList.do");
				session.setAttribute("last_path", "jobDeleteList.do");
				session.setAttribute("jobdel_last_path", "jobDeleteList.do");

				//------------------------------------------------------------------------------

				return mapping.findForward("showJobDelete");


			}

		}
		return mapping.findForward(ERRORFOUND);

	}

	/**
	 * True only when the device's maintenance status equals JOBDELETING.
	 */
	private boolean isSpoolDeleting(){
		ViewDeviceStatusDAO vds = new ViewDeviceStatusDAO();
		
		if (vds.retrieveDeviceStatus().getStatus_of_maintenance() == Constants.JOBDELETING) {
			return true;
		}
		
		return false;
	}
}
