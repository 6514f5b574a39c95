/*
 * Runs a job search and shows one page of results. Search type, target text and status come from
 * the submitted form, or else from values an earlier search saved in the session. Type, target,
 * page number and sort parameters are each checked in turn, and the first failure forwards to an
 * error view. With valid input it counts matching jobs to build the page links, fetches one page
 * of jobs and several counters into the session, and saves the resolved criteria back to the
 * session so a later page or sort link without form fields repeats the same search.
 */
package renverio.struts.action;

import java.util.ArrayList;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import renverio.struts.bean.View_job_list;
import renverio.struts.dao.SettingsDAO;
import renverio.struts.dao.UtilityDAO;
import renverio.struts.dao.ViewJobListDAO;
import renverio.struts.form.jobSearchListForm;
import renverio.struts.resource.Constants;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class jobSearchListAction extends Action {
	private static final String SUCCESS = "success";
	private static final String ERROR = "error";
	private static final String ERRORFOUND = "sendError";
	private static final String INVALID_TARGET_STRING = "INVALID";
	private static final Integer INVALID_TARGET_TYPE = Integer.valueOf(-1);
	private static final int REQUEST_PAGE_NOTFOUND = -1;
	private static final String PARAM_ORDERBY = "ORDER_BY";
	private static final String PARAM_SORTORDER = "SORT_ORDER";

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		ArrayList msgs = new ArrayList();
		// Check session time out
		ViewJobListDAO viewJobListDao = new ViewJobListDAO();
		HttpSession session = request.getSession();
		// The login action sets this flag to 1 when it redirects to a saved path after a new
		// login. This request then consumes it, resetting it to 0, and shows the plain list
		// instead of running the search.
		Integer expired = (Integer) session.getAttribute("sessionExpired");
		if (expired.intValue() == 1) {
			session.setAttribute("sessionExpired", Integer.valueOf(0));
			return mapping.findForward("showList");
		}
		// Both path markers are cleared before any validation, so an early error return leaves
		// neither set; they are written again only after a successful search.
		session.removeAttribute("last_path");
		session.removeAttribute("joblist_last_path");

		Integer searchType = getRequestSearchType((jobSearchListForm) form,
				session);
		if (INVALID_TARGET_TYPE.equals(searchType)) {
			return mapping.findForward("sendError");
		}

		String searchTargetString = getRequestSearchString(searchType,
				(jobSearchListForm) form, session, msgs);
		if (searchTargetString.equals("INVALID")) {
			session.setAttribute("message", msgs);
			return mapping.findForward("error");
		}
		Integer searchStatus = getRequestSearchStatus((jobSearchListForm) form,
				session);

		int requestPage = getShowRequestPage(request);
		if (REQUEST_PAGE_NOTFOUND == requestPage) {
			return mapping.findForward("sendError");
		}

		HashMap sortConditionMap = setSortConditionAttribute(request);
		if (null == sortConditionMap) {
			return mapping.findForward("sendError");
		}

		Integer id = (Integer) session.getAttribute("userid");
		Integer auth = (Integer) session.getAttribute("authval");

		// Counts every job matching the criteria, not just one page; the total only feeds ttlpage
		// and the page links, while RetrieveSearchList below fetches the rows for requestPage.
		SettingsDAO sd = new SettingsDAO();
		setScreenTransitionAttribute(
				requestPage,
				viewJobListDao.CountJobList(Integer.valueOf(1), id, auth,
						sd.retrieveOpMode(), searchType, searchTargetString,
						searchStatus).intValue(), request);

		View_job_list[] jobs = viewJobListDao.RetrieveSearchList(id,
				searchType, searchTargetString, searchStatus, auth, requestPage,
				(String) sortConditionMap.get("ORDER_BY"),
				(String) sortConditionMap.get("SORT_ORDER"));
		session.setAttribute("job", jobs);

		if (jobs != null)
			session.setAttribute("list_length", Integer.valueOf(jobs.length));
		else {
			session.setAttribute("list_length", Integer.valueOf(0));
		}
		session.setAttribute(
				"cnt_repub",
				Integer.valueOf(viewJobListDao.countJobRepublishable(id, auth)
						.intValue()));
		session.setAttribute("app",
				Integer.valueOf(viewJobListDao.countJobApprover(id).intValue()));
		session.setAttribute("pApp",
				Integer.valueOf(viewJobListDao.countJobProxy(id).intValue()));

		// Set seesion
		session.setAttribute("last_path", "jobSearchList.do");
		session.setAttribute("joblist_last_path", "jobSearchList.do");
		request.setAttribute("curURL", "jobSearchList.do");
		session.setAttribute("search_type_job", searchType);
		session.setAttribute("search_target_job", searchTargetString);
		session.setAttribute("stat_job", searchStatus);
		session.setAttribute("search_flag", Constants.SEARCH_FLAG);

		return mapping.findForward("showJobList");
	}

	/**
	 * Takes the form value, else the one saved by the previous search; anything outside 1 to 5
	 * becomes INVALID_TARGET_TYPE, which execute turns into the sendError forward.
	 */
	private Integer getRequestSearchType(jobSearchListForm form,
			HttpSession session) {
		Integer searchType = null;

		searchType = form.getSearch_type();
		if (null == searchType) {
			searchType = (Integer) session.getAttribute("search_type_job");
		}
		if ((1 > searchType.intValue())
				|| (5 < searchType.intValue())) {
			return INVALID_TARGET_TYPE;
		}
		return searchType;
	}

	/**
	 * Resolves the target text form first, then session. For type 1 the target is instead built
	 * from three date fields, each taken from the form or else from the session. Year is checked
	 * first, then month, then day; the first failure adds one message key and returns INVALID,
	 * leaving the earlier date parts in the session. On success the target is also written back to
	 * the form after UTF-8 conversion.
	 */
	private String getRequestSearchString(Integer searchType,
			jobSearchListForm form, HttpSession session, ArrayList msgs) {
		String searchTargetString = null;

		searchTargetString = form.getSearch_target();
		if ((null == searchTargetString)
				&& (session.getAttribute("search_target_job") != null)) {
			searchTargetString = session.getAttribute("search_target_job")
					.toString();
		}

		if (searchType.intValue() == 1) {
			String smonth = form.getSmonth();
			if (smonth == null) {
				smonth = session.getAttribute("smonth_job").toString();
			}
			String sday = form.getSday();
			if (sday == null) {
				sday = session.getAttribute("sday_job").toString();
			}
			String syear = form.getSyear();
			if (syear == null) {
				syear = session.getAttribute("syear_job").toString();
			}
			int iyear = 0;
			int iday = 0;
			int imonth = 0;
			// A blank or non-numeric field counts as 0, so the range checks below report it.
			UtilityDAO numbers = new UtilityDAO();
			syear = numbers.isNumeric(syear) ? syear : "0";
			smonth = numbers.isNumeric(smonth) ? smonth : "0";
			sday = numbers.isNumeric(sday) ? sday : "0";
			// The session value d_pat decides which form field is read as year, month and day, and
			// the order of the parts in the target; with d_pat 1, syear 2010, smonth 3 and sday 7
			// the target is 2010-3-7, with no zero padding.
			if (session.getAttribute("d_pat").equals(Integer.valueOf(1))) {
				iyear = Integer.parseInt(syear);
				imonth = Integer.parseInt(smonth);
				iday = Integer.parseInt(sday);
				searchTargetString = syear + "-" + smonth + "-" + sday;
			} else if (session.getAttribute("d_pat").equals(Integer.valueOf(2))) {
				iyear = Integer.parseInt(sday);
				imonth = Integer.parseInt(smonth);
				iday = Integer.parseInt(syear);
				searchTargetString = sday + "-" + smonth + "-" + syear;
			} else {
				iyear = Integer.parseInt(syear);
				imonth = Integer.parseInt(sday);
				iday = Integer.parseInt(smonth);
				searchTargetString = syear + "-" + sday + "-" + smonth;
			}
			msgs.clear();
			// Example: year 2007 fails here with msg-020 before month or day are looked at; year
			// 2010 with month 13 gives msg-022; day is only checked against 1 to 31, whatever the
			// month.
			if ((iyear >= 2008) && (iyear <= 2036)) {
				if ((imonth > 0) && (imonth <= 12)) {
					if ((iday <= 0) || (iday > 31)) {
						msgs.add("msg.setting.msg-023");
						return "INVALID";
					}
				} else {
					msgs.add("msg.setting.msg-022");
					return "INVALID";
				}
			} else {
				msgs.add("msg.setting.msg-020");
				return "INVALID";
			}
			session.setAttribute("syear_job", syear);
			session.setAttribute("smonth_job", smonth);
			session.setAttribute("sday_job", sday);
		}
		UtilityDAO utilityDao = new UtilityDAO();

		form.setSearch_target(utilityDao.convertoUTF8(searchTargetString));

		return searchTargetString;
	}

	private Integer getRequestSearchStatus(jobSearchListForm form,
			HttpSession session) {
		Integer seachStatus = null;

		seachStatus = form.getStat();
		if (null == seachStatus) {
			seachStatus = (Integer) session.getAttribute("stat_job");
		}

		return seachStatus;
	}

	/**
	 * Defaults to 1 when page is absent or blank; a non-blank value that isNumeric rejects yields
	 * REQUEST_PAGE_NOTFOUND. The chosen page is also set on the request as a string.
	 */
	private int getShowRequestPage(HttpServletRequest request) {
		int requestPage = 1;
		String requestPageStr = null;

		UtilityDAO utilityDao = new UtilityDAO();
		requestPageStr = request.getParameter("page");
		if ((null != requestPageStr) && (!requestPageStr.trim().equals(""))) {
			if (!utilityDao.isNumeric(requestPageStr)) {
				return REQUEST_PAGE_NOTFOUND;
			}
			requestPage = Integer.parseInt(requestPageStr);
		}
		request.setAttribute("page", new Integer(requestPage).toString());
		return requestPage;
	}

	private void setScreenTransitionAttribute(int basePage,
			int totalJobCount, HttpServletRequest request) {
		request.setAttribute("curpage", Integer.valueOf(basePage));

		// Removes the current page parameter so the links carry only the new one; e.g. query
		// type=2&page=3 on page 3 becomes type=2, giving links ending &page=4 and &page=2.
		String queryString = request.getQueryString();
		if ((null != queryString) && (queryString.contains("&page"))) {
			queryString = queryString.replace("&page=" + basePage, "");
		} else if (null == queryString) {
			queryString = "";
		}

		request.setAttribute("job_nextPage", "jobSearchList.do?" + queryString
				+ "&page=" + (basePage + 1));
		request.setAttribute("job_prevPage", "jobSearchList.do?" + queryString
				+ "&page=" + (basePage - 1));

		// Pages hold 20 jobs, rounded up: 45 jobs give 2 full pages plus a remainder, so ttlpage
		// is 3; 0 jobs give 0.
		int totalPage = totalJobCount / 20;
		if (totalJobCount % 20 != 0) {
			totalPage++;
		}
		request.setAttribute("ttlpage", Integer.valueOf(totalPage));

		return;
	}

	/**
	 * Returns null, which execute turns into sendError, unless sort and lastsort are both absent
	 * or both name one of the five allowed columns. Repeating the last column flips the order
	 * given in sc; a new column starts descending for create_time and ascending otherwise; no sort
	 * at all means create_time descending.
	 */
	private HashMap setSortConditionAttribute(HttpServletRequest request) {
		String orderByColumn = null;
		String sortOrderStr = null;

		String reqSortColumn = request.getParameter("sort");
		String prevSortColumn = request.getParameter("lastsort");
		String prevSortOrderStr = request.getParameter("sc");

		if ((null != reqSortColumn)
				&& ((null == prevSortColumn)
						|| (((!reqSortColumn.equals("create_time"))
								&& (!reqSortColumn.equals("job_name"))
								&& (!reqSortColumn
										.equals("publisher_login_name"))
								&& (!reqSortColumn.equals("publish_status")) && (!reqSortColumn
								.equals("21"))) || ((!prevSortColumn
								.equals("create_time"))
								&& (!prevSortColumn.equals("job_name"))
								&& (!prevSortColumn
										.equals("publisher_login_name"))
								&& (!prevSortColumn.equals("publish_status")) && (!prevSortColumn
								.equals("21")))))) {
			return null;
		}

		if ((null == reqSortColumn) && (prevSortColumn != null)) {
			return null;
		}

		orderByColumn = reqSortColumn;
		sortOrderStr = "";
		if (reqSortColumn != null) {
			// prevSortColumn cannot be null here, since a sort without lastsort was rejected
			// above. E.g. sort=job_name, lastsort=job_name, sc=asc gives desc; a missing sc falls
			// through to the new-column rule.
			if ((prevSortColumn.equals(reqSortColumn))
					&& (prevSortOrderStr != null)) {
				if (prevSortOrderStr.equals("asc"))
					sortOrderStr = "desc";
				else {
					sortOrderStr = "asc";
				}
			} else {
				if (reqSortColumn.equals("create_time"))
					sortOrderStr = "desc";
				else {
					sortOrderStr = "asc";
				}
			}
		} else {
			sortOrderStr = "desc";
			orderByColumn = "create_time";
		}

		// Also set on the request, with class_order chosen as order1 for asc and order2 for desc.
		request.setAttribute("sort", orderByColumn);
		request.setAttribute("sc", sortOrderStr);
		if (sortOrderStr.equals("asc")) {
			request.setAttribute("class_order", "sortable sorted order1");
		} else {
			request.setAttribute("class_order", "sortable sorted order2");
		}

		HashMap returnMap = new HashMap();
		returnMap.put("ORDER_BY", orderByColumn);
		returnMap.put("SORT_ORDER", sortOrderStr);

		return returnMap;
	}
}
