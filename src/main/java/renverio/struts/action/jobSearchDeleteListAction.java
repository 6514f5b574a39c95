/*
 * Produces the job search result list used for deleting jobs, and is open only to administrators
 * and admin approvers. Search type, target and spool filter come from the form, falling back to
 * the *_job_del session values this action stored on an earlier request. Because of that, paging
 * and sort links without form fields reuse the last search. For date searches, the three date
 * fields are reordered by the session's d_pat pattern and range-checked before the target string
 * is built. The page, a validated sort column and a direction are then passed to
 * RetrieveSearchDeleteList, and the results and criteria are written back to the session.
 */
package renverio.struts.action;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import renverio.struts.bean.View_job_list;
import renverio.struts.dao.SettingsDAO;
import renverio.struts.dao.UserDAO;
import renverio.struts.dao.UtilityDAO;
import renverio.struts.dao.ViewJobListDAO;
import renverio.struts.form.jobSearchListForm;
import renverio.struts.resource.Constants;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class jobSearchDeleteListAction extends Action {
	private static final String SUCCESS = "success";
	private static final String ERRORFOUND = "sendError";
	private static final Constants cons = new Constants();
	private static final String ERROR = "error";

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		ArrayList msgs = new ArrayList();
		HttpSession session = request.getSession();

		// When the sessionExpired flag is 1, it is reset to 0 and the request goes straight to
		// showList without searching.
		Integer exprd_tmp = (Integer) session.getAttribute("sessionExpired");
		if (exprd_tmp.intValue() == 1) {
			session.setAttribute("sessionExpired", Integer.valueOf(0));
			return mapping.findForward("showList");
		}

		if (msgs != null) {
			msgs.clear();
		}

		Integer user_id = (Integer) session.getAttribute("userid");
		// The old return paths are removed before the user check. last_path is set again below
		// both before and after the search.
		session.removeAttribute("last_path");
		session.removeAttribute("dellist_last_path");

		String queryString = "";
		if( request.getQueryString() != null ){
			queryString = request.getQueryString();
		}

		session.setAttribute("last_path", "jobSearchDeleteList.do");

		if(user_id == null || user_id.intValue() <= 0)
			return mapping.findForward(ERRORFOUND);

		UserDAO ud = new UserDAO();
		SettingsDAO sd = new SettingsDAO();
		sd.retrieveOpMode();
		int auth = ud.getAuthorityLevel(user_id);

		// Only the ADMINISTRATOR and ADMINAPPROVER authority levels may see this list; any other
		// level goes to sendError.
		if (auth != Constants.ADMINISTRATOR
				&& auth != Constants.ADMINAPPROVER) {
			return mapping.findForward(ERRORFOUND);
		}
		jobSearchListForm jobsearchlist = (jobSearchListForm) form;

		// A null form field means the value is taken from the session, as saved by a previous run
		// of this action.
		Integer search_type = jobsearchlist.getSearch_type();

		if (search_type == null) {
			search_type = (Integer) session.getAttribute("search_type_job_del");

		}
		String search_target = jobsearchlist.getSearch_target();
		if (search_target == null) {
			search_target = session.getAttribute("search_target_job_del").toString();
		}
		Integer spooldata = jobsearchlist.getSpooldata();
		if (spooldata == null) {
			spooldata = (Integer) session.getAttribute("spooldata_job_del");
		}

		Integer id = (Integer) session.getAttribute("userid");

		// search by creation date
		if (search_type.intValue() == 1) {
			// Each date field falls back to its session copy the same way the search criteria do.
			String smonth = jobsearchlist.getSmonth();
			if (smonth == null) {
				smonth = session.getAttribute("smonth_job_del").toString();
			}
			String sday = jobsearchlist.getSday();
			if (sday == null) {
				sday = session.getAttribute("sday_job_del").toString();
			}
			String syear = jobsearchlist.getSyear();
			int iyear=0;
			int iday=0;
			int imonth=0;
			int tmp_iyear=0;
			int tmp_iday=0;
			int tmp_imonth=0;
			if (syear == null) {
				syear = session.getAttribute("syear_job_del").toString();
			}

			// A blank or non-numeric date field stays 0, so the range checks below report it.
			UtilityDAO numbers = new UtilityDAO();
			if (syear!=null && numbers.isNumeric(syear)){
				tmp_iyear=Integer.parseInt(syear);
			}
			if (smonth!=null && numbers.isNumeric(smonth)){
				tmp_imonth=Integer.parseInt(smonth);
			}
			if (sday!=null && numbers.isNumeric(sday)){
				tmp_iday=Integer.parseInt(sday);
			}

			// map the entered fields to year/month/day according to the date pattern
			if (session.getAttribute("d_pat").equals(1)) {
				iyear=tmp_iyear;
				imonth=tmp_imonth;
				iday=tmp_iday;
				search_target = (syear + "/" + smonth + "/" + sday);

			} else if (session.getAttribute("d_pat").equals(2)) {
				// With pattern 2 the syear field holds the day and the sday field holds the year.
				// For example, syear "15", smonth "3", sday "2024" give year 2024, month 3, day 15
				// and the target "2024/3/15".
				iyear=tmp_iday;
				imonth=tmp_imonth;
				iday=tmp_iyear;
				search_target = (sday + "/" + smonth + "/" + syear);
			} else {
				iyear=tmp_iyear;
				imonth=tmp_iday;
				iday=tmp_imonth;
				search_target = (syear + "/" + sday + "/" + smonth);
			}
			// Accepted ranges are year 2008 to 2036 (msg-020), month 1 to 12 (msg-022) and day 1
			// to 31 (msg-023). The first failing field decides the message, which is stored in the
			// session before forwarding to error.
			if (!(iyear>=2008)) {
				msgs.add("msg.setting.msg-020");
				session.setAttribute("message", msgs);
				return mapping.findForward(ERROR);
		    } else if (!(iyear<=2036)) {
				msgs.add("msg.setting.msg-020");
				session.setAttribute("message", msgs);
				return mapping.findForward(ERROR);
		    } else if (!(imonth>0)) {
				msgs.add("msg.setting.msg-022");
				session.setAttribute("message", msgs);
				return mapping.findForward(ERROR);
		    } else if (!(imonth<=12)) {
				msgs.add("msg.setting.msg-022");
				session.setAttribute("message", msgs);
				return mapping.findForward(ERROR);
		    } else if (!(iday>0)) {
				msgs.add("msg.setting.msg-023");
				session.setAttribute("message", msgs);
				return mapping.findForward(ERROR);
		    } else if (iday>31) {
				msgs.add("msg.setting.msg-023");
				session.setAttribute("message", msgs);
				return mapping.findForward(ERROR);
		    }

			// Only a date that passed the range checks is kept as the fallback for later requests.
			session.setAttribute("syear_job_del", syear);
			session.setAttribute("smonth_job_del", smonth);
			session.setAttribute("sday_job_del", sday);
		}
		UtilityDAO utd = new UtilityDAO();

		ViewJobListDAO vd = new ViewJobListDAO();
		int pageNumber = 1;
		// A page parameter that is present must be numeric and non-blank, otherwise the request
		// goes to sendError. An absent page means page 1.
		String pageno = request.getParameter("page");
		if (pageno != null) {
			if (!utd.isNumeric(pageno) || pageno.trim().equals("")) {
				return mapping.findForward(ERRORFOUND);
			}
			request.setAttribute("page", pageno);
			pageNumber = Integer.parseInt(request.getParameter("page"));
		} else {
			request.setAttribute("page", "1");
		}
		String nextPage = (pageNumber + 1) + "";
		String prevPage = (pageNumber - 1) + "";

		String orderby = "";
		String sortype="";
		// The current page pair is removed so the next and previous links carry a single page
		// value.
		if (queryString != null && queryString.contains("&page")){
			queryString = queryString.replace("&page=" + pageNumber, "");
		}
		request.setAttribute("job_nextPage", "jobSearchDeleteList.do" + "?"
				+ queryString + "&page=" + nextPage);
		request.setAttribute("job_prevPage", "jobSearchDeleteList.do" + "?"
				+ queryString + "&page=" + prevPage);

		int inttlpage = 0;
		int ttlpage = 0;
		ttlpage = vd.CountJobDelList(1, search_type,
				search_target, spooldata).intValue();
		String str_ttl = ttlpage + "";
		double dbttlpage = Double.parseDouble(str_ttl);
		// 20 jobs per page
		dbttlpage = dbttlpage / 20.0;
		inttlpage = ttlpage / 20;
		// The double division rounds up: 41 jobs give 2.05 > 2, so 3 pages, while 40 jobs give
		// exactly 2.
		if (dbttlpage > inttlpage) {
			ttlpage = inttlpage + 1;
		} else {
			ttlpage = inttlpage;
		}
		request.setAttribute("curpage", pageNumber);
		request.setAttribute("ttlpage", ttlpage);

		String sort=request.getParameter("sort");
		String lastsort=request.getParameter("lastsort");
		String sorted=request.getParameter("sc");

		if(sort !=null){

			// Both sort and lastsort must be one of job_name, spool_size, publisher_login_name or
			// create_time; any other value goes to sendError.
			if (    ((sort.equals("job_name"))
					||	(sort.equals("spool_size"))
					||	(sort.equals("publisher_login_name"))
					||  (sort.equals("create_time"))
					)
					&&
					((lastsort.equals("job_name"))
					||	(lastsort.equals("spool_size"))
					|| 	(lastsort.equals("publisher_login_name"))
					|| 	(lastsort.equals("create_time"))
					)){

			}else{
				return mapping.findForward(ERRORFOUND);
			}

			orderby=sort;

			// Re-sorting the same column needs an sc of exactly asc or desc, and flips it: desc
			// becomes asc and asc becomes desc.
			if(lastsort.contains(sort)){

				if(sorted != null && (sorted.equals("desc") || sorted.equals("asc"))){
				}else{
					return mapping.findForward(ERRORFOUND);
				}
				if (sorted.contains("desc")) {
					sortype="asc";
					request.setAttribute("sc", "asc");
					request.setAttribute("class_order","sortable sorted order1");
				}else{
					sortype="desc";
					request.setAttribute("sc", "desc");
					request.setAttribute("class_order","sortable sorted order2");
				}

			} else if (sort.contains("create_time")) {

				// Switching to create_time starts descending, and switching to any other column
				// starts ascending.
				sortype="desc";
				request.setAttribute("sc", "desc");
				request.setAttribute("class_order","sortable sorted order2");

			} else{
				sortype="asc";
				request.setAttribute("sc", "asc");
				request.setAttribute("class_order","sortable sorted order1");
			}

			request.setAttribute("sort",sort);


		}else if(lastsort != null){

			// With only lastsort present, its column is reused and sc keeps its direction. Any sc
			// without "asc" in it is treated as desc.
			if (    ((lastsort.equals("job_name"))
					||	(lastsort.equals("spool_size"))
					)||
					((lastsort.equals("publisher_login_name"))
							||	(lastsort.equals("create_time"))
							)){

			}else{
				return mapping.findForward(ERRORFOUND);
			}

			orderby=lastsort;

			request.setAttribute("sort",lastsort);
			request.setAttribute("sc",sorted);
			if(sorted.contains("asc")){
				sortype="asc";
				request.setAttribute("class_order","sortable sorted order1");
			}else{

				sortype="desc";
				request.setAttribute("class_order","sortable sorted order2");
			}

		} else{
			// With no sort parameters, the list is ordered by create_time descending.
			request.setAttribute("sort","create_time");
			request.setAttribute("sc","desc");
			sortype="desc";
			request.setAttribute("class_order","sortable sorted order2");
			orderby="create_time";
		}

		// The column name and the direction are passed separately, unlike the single ORDER BY
		// fragment used by the plain job list.
		View_job_list[] j = vd.RetrieveSearchDeleteList(search_type,
				search_target, spooldata,
				pageNumber,orderby,sortype);

		if (j != null){
			session.setAttribute("list_length", Integer.valueOf(j.length));
		}else{
			session.setAttribute("list_length", 0);
		}
		jobsearchlist.setSearch_target(utd.convertoUTF8(search_target));

		session.setAttribute("job", j);
		// These saved criteria are the session fallbacks that the next request reads when its form
		// fields are null.
		session.setAttribute("search_type_job_del", search_type);
		session.setAttribute("search_target_job_del", search_target);
		session.setAttribute("spooldata_job_del", spooldata);
		session.setAttribute("search_flag_job_del", Constants.SEARCH_FLAG);
		request.setAttribute("curURL", "jobSearchDeleteList.do");
		session.setAttribute("last_path", "jobSearchDeleteList.do");
		session.setAttribute("jobdel_last_path", "jobSearchDeleteList.do");
		session.setAttribute("last_action","showJobSearchDelete");
		return mapping.findForward("showJobDelete");

		}
}
