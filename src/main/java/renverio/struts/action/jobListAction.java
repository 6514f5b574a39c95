/*
 * Handles a request for one page of the job list: it checks the session user, reads the requested
 * page, counts the user's jobs for the paging links, and turns the sort, lastsort and sc
 * parameters into an SQL ORDER BY fragment. That fragment goes to RetrieveList together with the
 * user, authority level and page. The rows are placed on both the form and the session. Several
 * counts, the status resource keys and month names are also stored for the view, and job search
 * criteria are cleared from the session. Any bad user, page or sort input forwards to sendError
 * before any rows are fetched.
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
import renverio.struts.form.jobListForm;
import renverio.struts.resource.Constants;
import renverio.struts.resource.SupportedLocale;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class jobListAction extends Action {
	private static final String SUCCESS = "success";
	private static final String ERRORFOUND = "sendError";
	private static final String ERROR = "error";
	private static final int REQUEST_PAGE_NOTFOUND = -1;
	private static final String INVALID_ORDERBY_CONDITION = "INVALID";
	/**
	 * Thirteen message resource keys in a fixed order, built once and shared by every request; the
	 * view receives this list as the session attribute statDef.
	 */
	private static final ArrayList<String> jobStatusResourceList;
	/**
	 * Publish status values are ranked through this CASE fragment when sorting by publish_status,
	 * so status 9 (rank 6) sorts before status 6 (rank 10) in ascending order. The fragment ends
	 * with a space so the direction can be appended directly.
	 */
	private static final String statusDecodeStr;
	
	static {
		jobStatusResourceList = new ArrayList<String>();
		jobStatusResourceList.add("button.apply");
		jobStatusResourceList.add("data.registered");
		jobStatusResourceList.add("data.waitapproval");
		jobStatusResourceList.add("data.denied");
		jobStatusResourceList.add("data.waitpublish");
		jobStatusResourceList.add("data.publishing");
		jobStatusResourceList.add("data.waitpickup");
		jobStatusResourceList.add("data.completed");
		jobStatusResourceList.add("data.stopped");
		jobStatusResourceList.add("data.pausing");
		jobStatusResourceList.add("data.standby");
		jobStatusResourceList.add("data.recovering");
		jobStatusResourceList.add("data.canceling");
		
		// maps each publish status to its position in the status sort order
		statusDecodeStr = "case when vjl.publish_status = 1 then 1"
						+" when vjl.publish_status = 2 then 2"
						+" when vjl.publish_status = 3 then 3"
						+" when vjl.publish_status = 4 then 4"
						+" when vjl.publish_status = 5 then 5"
						+" when vjl.publish_status = 6 then 10"
						+" when vjl.publish_status = 7 then 12"
						+" when vjl.publish_status = 8 then 7"
						+" when vjl.publish_status = 9 then 6"
						+" when vjl.publish_status = 10 then 9"
						+" when vjl.publish_status = 11 then 8"
						+" when vjl.publish_status = 12 then 11"
						+ " end ";
	}

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		HttpSession session = request.getSession();
		// These path attributes are updated before the user check, so they change even when the
		// request is then rejected.
		session.removeAttribute("joblist_last_path");
		session.setAttribute("last_path", "jobList.do");

		// Only a positive userid in the session gets past this check; a missing or non-positive
		// one goes to sendError before any DAO is created.
		final Integer user_id = (Integer) session.getAttribute("userid");
		if (user_id == null || user_id.intValue() <= 0)
			return mapping.findForward(ERRORFOUND);

		final int requestPage = getShowRequestPage(request);
		if (REQUEST_PAGE_NOTFOUND == requestPage)
			return mapping.findForward(ERRORFOUND);

		UserDAO userDao = new UserDAO();
		final int authLevel = userDao.getAuthorityLevel(user_id);
		ViewJobListDAO viewJobListDao = new ViewJobListDAO();

		SettingsDAO sd = new SettingsDAO();
		final int opMode = sd.retrieveOpMode();
		// CountJobList receives zero and null for its other arguments, so the total covers the
		// user's jobs as filtered by authority level and operation mode. That total only drives
		// the page count.
		final int totalJobCount = viewJobListDao.CountJobList(0, user_id, authLevel, opMode,
				0, null, 0).intValue();

		setScreenTransitionAttribute(requestPage, totalJobCount, request);

		// Paging attributes are already set on the request at this point, and the sort step also
		// writes sort, sc and class_order, so an invalid sort still leaves those attributes
		// behind.
		String orderby = setSortConditionAttribute(request);

		if(orderby.equals(INVALID_ORDERBY_CONDITION)) {
			return mapping.findForward(ERRORFOUND);
		}

		//get the listed jobs and set to the form
		final View_job_list[] jobList = viewJobListDao.RetrieveList(
				user_id, authLevel, requestPage, orderby);
		jobListForm form_view = (jobListForm) form;
		form_view.setJobs(jobList);

		// Setting the list length
		if (jobList != null){
			session.setAttribute("list_length", Integer.valueOf(jobList.length));
		}else{
			session.setAttribute("list_length", 0);
		}

		session.setAttribute("job", jobList);
		session.setAttribute("cnt_repub", Integer.valueOf(viewJobListDao.countJobRepublishable(user_id, authLevel).intValue()));
		session.setAttribute("app", Integer.valueOf(viewJobListDao.countJobApprover(user_id).intValue()));
		session.setAttribute("pApp", Integer.valueOf(viewJobListDao.countJobProxy(user_id).intValue()));
		session.setAttribute("statDef", jobStatusResourceList);
		session.setAttribute("republishable", Constants.REPUBLISHABLE);
		// Job search criteria are dropped from the session each time the plain list is shown.
		session.removeAttribute("syear_job");
		session.removeAttribute("smonth_job");
		session.removeAttribute("sday_job");
		session.removeAttribute("search_type_job");
		session.removeAttribute("search_target_job");
		session.removeAttribute("stat_job");

		session.setAttribute("count_user", Integer.valueOf((int) userDao.getNumberOfUsers()));
		session.setAttribute("mosArr", SupportedLocale.getFormattedMonths(request.getLocales()));
		request.setAttribute("curURL", "jobList.do");
		session.setAttribute("fromJobList", Integer.valueOf(1));

		return mapping.findForward("showJobList");
	}

	/**
	 * A missing or blank page parameter means page 1. A value that UtilityDAO.isNumeric rejects
	 * yields the -1 sentinel, and execute turns that into sendError. For example, "abc" gives -1
	 * and "3" gives 3.
	 */
	private int getShowRequestPage(HttpServletRequest request) {
		int requestPage = 1;
		UtilityDAO utilityDao = new UtilityDAO();
		String requestPageStr = request.getParameter("page");
		if (requestPageStr == null || requestPageStr.trim().equals("")) {
			return requestPage;
		}
		if (!utilityDao.isNumeric(requestPageStr)) {
			return REQUEST_PAGE_NOTFOUND;
		}
		requestPage = Integer.parseInt(requestPageStr);

		return requestPage;
	}

	/**
	 * Derives the next and previous links from the current query string and computes the page
	 * count for totalJobCount at 20 jobs per page.
	 */
	private void setScreenTransitionAttribute(int basePage, int totalJobCount,
			HttpServletRequest request) {
		request.setAttribute("page", basePage);
		request.setAttribute("curpage", basePage);

		String queryString = request.getQueryString();
		// The current page pair is cut out so the links do not carry two page values. For example,
		// "sort=job_name&page=3" on page 3 becomes "sort=job_name", giving the next link
		// "jobList.do?sort=job_name&page=4".
		if (queryString != null && queryString.contains("&page")) {
			queryString = queryString.replace("&page=" + basePage, "");
		} else if (null == queryString) {
			queryString = "";
		}

		request.setAttribute("job_nextPage", "jobList.do?" + queryString
				+ "&page=" + (basePage+1));
		request.setAttribute("job_prevPage", "jobList.do?" + queryString
				+ "&page=" + (basePage-1));

		// 20 jobs per page
		int totalPage = totalJobCount / 20;
		// This rounds up to whole pages: 41 jobs give 41/20 = 2 plus 1 for the remainder, so 3
		// pages; 40 jobs give exactly 2; and 0 jobs give 0.
		if (totalJobCount % 20 != 0) {
			totalPage++;
		}

		request.setAttribute("ttlpage", totalPage);
	}

	/**
	 * A sort column is accepted only together with a lastsort column, and both must be one of
	 * create_time, job_name, publisher_login_name, publish_status or "21". Otherwise the result is
	 * INVALID, which execute turns into sendError. The column names are concatenated into SQL only
	 * after this check.
	 */
	private String setSortConditionAttribute(HttpServletRequest request) {
		String reqSortColumn = request.getParameter("sort");
		String prevSortColumn = request.getParameter("lastsort");
		String prevSortOrderStr = request.getParameter("sc");

		if (null != reqSortColumn
				&& ((null == prevSortColumn)
				||
				!((reqSortColumn.equals("create_time")
						|| reqSortColumn.equals("job_name")
						|| reqSortColumn.equals("publisher_login_name")
						|| reqSortColumn.equals("publish_status")
						|| reqSortColumn.equals("21"))
				&&
				((prevSortColumn.equals("create_time")
						|| prevSortColumn.equals("job_name")
						|| prevSortColumn.equals("publisher_login_name")
						|| prevSortColumn.equals("publish_status")
						|| prevSortColumn.equals("21")))))) {
			return INVALID_ORDERBY_CONDITION;
		}

		// A lastsort without a sort is also rejected. When neither is present, the default
		// ordering below is used.
		if(null == reqSortColumn && prevSortColumn != null) {
			return INVALID_ORDERBY_CONDITION;
		}

		String sortOrderStr = selectSortingFromAscDesc(reqSortColumn, prevSortColumn, prevSortOrderStr, request);
		String orderBy = "";
		if (reqSortColumn != null) {
			if (reqSortColumn.equals("create_time")) {
				orderBy = " order by vjl.create_time " + sortOrderStr;
			} else if (reqSortColumn.equals("job_name")
					|| reqSortColumn.equals("publisher_login_name")) {
				orderBy = " order by vjl." + reqSortColumn + " " + sortOrderStr;
			} else if (reqSortColumn.equals("publish_status")) {
				orderBy = " order by " + statusDecodeStr + sortOrderStr;
			} else if (reqSortColumn.equals("21")) {
				orderBy = " order by " + reqSortColumn + " " + sortOrderStr;
			}
			request.setAttribute("sort", reqSortColumn);
		} else {
			request.setAttribute("sort", "create_time");
			// With no sort parameters the direction is desc, so this yields flg_publish_ready asc,
			// then published_time, publish_ready_time and create_time desc. The view is told the
			// column is create_time.
			orderBy = " order by vjl.flg_publish_ready "
					+ reverseOrder(sortOrderStr) + ", vjl.published_time "
					+ sortOrderStr + ", vjl.publish_ready_time "
					+ sortOrderStr + ", vjl.create_time " + sortOrderStr;
		}
		return orderBy;
	}

	/**
	 * Picks the direction and records it as sc, plus a CSS class for the view: order1 for asc and
	 * order2 otherwise.
	 */
	private String selectSortingFromAscDesc(String reqSortColumn, String prevSortColumn,
			String prevSortOrderStr, HttpServletRequest request) {
		String sortOrderStr = "";

		// Switching to create_time starts at desc, and switching to any other column starts at
		// asc. For example, sort=job_name with lastsort=create_time gives asc.
		if (null != reqSortColumn
				&& (reqSortColumn.equals("create_time"))
				&& !(reqSortColumn.equals(prevSortColumn))) {
			sortOrderStr = "desc";
		} else if (null != reqSortColumn && !(reqSortColumn.equals(prevSortColumn))) {
			sortOrderStr = "asc";
		} else if (null != reqSortColumn && (reqSortColumn.equals(prevSortColumn))) {
			// An "sc" of "asc" becomes "desc", and any other value, none included, becomes "asc".
			sortOrderStr = reverseOrder(prevSortOrderStr);
		} else {
			// This branch is reached only when sort is absent, which for a valid request means the
			// default ordering.
			sortOrderStr = "desc";
		}
		request.setAttribute("sc", sortOrderStr);

		if (sortOrderStr.equals("asc")) {
			request.setAttribute("class_order", "sortable sorted order1");
		} else {
			request.setAttribute("class_order", "sortable sorted order2");
		}
		return sortOrderStr;
	}
	/**
	 * A null argument is allowed here and counts as not asc, so it returns asc.
	 */
	private String reverseOrder(String orderString) {
		return "asc".equals(orderString) ? "desc" : "asc";
	}

};
