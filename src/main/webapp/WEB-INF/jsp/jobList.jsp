<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ include file="header.jspf" %>
<%-- /jobList and /jobSearchList: session job (View_job_list[]), request paging (curpage, ttlpage, job_prevPage, job_nextPage)
     and sort (curURL, sort, sc). Date fields are positional by session d_pat (1 D/M/Y, 2 Y/M/D, 3 M/D/Y). --%>
<h2><bean:message key="label.joblist.title"/></h2>
<form method="post" action="jobSearchList.do">
<select name="search_type">
<option value="1"><bean:message key="label.joblist.date"/></option>
<option value="2" selected><bean:message key="label.joblist.jobname"/></option>
<option value="3"><bean:message key="label.joblist.publicationid"/></option>
<option value="4"><bean:message key="label.joblist.login"/></option>
<option value="5"><bean:message key="label.joblist.fullname"/></option>
</select>
<input type="text" name="search_target" value="<bean:write name="search_target_job" scope="session" ignore="true"/>">
<select name="stat">
<option value="0"><bean:message key="label.joblist.allstatus"/></option>
<% for (int s = 1; s <= 12; s++) { pageContext.setAttribute("statKey", renverio.struts.resource.Constants.publishStatus(s)); %>
<option value="<%= s %>"><bean:message key="${statKey}"/></option>
<% } %>
</select>
<bean:message key="label.date.pat${sessionScope.d_pat}"/>
<input type="text" name="sday" size="4"> <input type="text" name="smonth" size="4"> <input type="text" name="syear" size="4">
<input type="submit" value="<bean:message key="button.search"/>">
</form>
<table border="1">
<tr>
<th><a href="${curURL}?sort=create_time&lastsort=${sort}&sc=${sc}"><bean:message key="label.joblist.created"/></a></th>
<th><a href="${curURL}?sort=job_name&lastsort=${sort}&sc=${sc}"><bean:message key="label.joblist.jobname"/></a></th>
<th><bean:message key="label.joblist.publicationid"/></th>
<th><a href="${curURL}?sort=publisher_login_name&lastsort=${sort}&sc=${sc}"><bean:message key="label.joblist.publisher"/></a></th>
<th><a href="${curURL}?sort=publish_status&lastsort=${sort}&sc=${sc}"><bean:message key="label.joblist.status"/></a></th>
<th><a href="${curURL}?sort=21&lastsort=${sort}&sc=${sc}"><bean:message key="label.joblist.republishable"/></a></th>
</tr>
<logic:present name="job" scope="session">
<logic:iterate id="j" name="job" scope="session" type="renverio.struts.bean.View_job_list">
<% pageContext.setAttribute("statKey", renverio.struts.resource.Constants.publishStatus(j.getPublish_status())); %>
<tr class="job">
<td><bean:write name="j" property="create_time" format="yyyy/MM/dd HH:mm:ss"/></td>
<td><a href="jobDetail.do?pub=${j.publish_job_id}"><logic:empty name="j" property="job_name"><bean:message key="label.jobname.untitled"/></logic:empty><bean:write name="j" property="job_name" ignore="true"/></a></td>
<td><bean:write name="j" property="publication_id" ignore="true"/></td>
<td><bean:write name="j" property="publisher_login_name" ignore="true"/> (<bean:write name="j" property="publisher_full_name" ignore="true"/>)</td>
<td><bean:message key="${statKey}"/></td>
<td><logic:equal name="j" property="flg_republishable_job" value="${sessionScope.republishable}"><bean:message key="label.joblist.canrepublish"/></logic:equal></td>
</tr>
</logic:iterate>
</logic:present>
</table>
<p>
<logic:greaterThan name="curpage" value="1"><a href="${job_prevPage}"><bean:message key="label.page.prev"/></a></logic:greaterThan>
${curpage} / ${ttlpage}
<logic:lessThan name="curpage" value="${ttlpage}"><a href="${job_nextPage}"><bean:message key="label.page.next"/></a></logic:lessThan>
</p>
</body>
</html>
