<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ include file="header.jspf" %>
<%-- /jobDeleteList and /jobSearchDeleteList: session job (completed jobs). The checked ids are joined into one
     comma-separated sel_ckbox before the post to /jobDelete. --%>
<h2><bean:message key="label.jobdelete.title"/></h2>
<form method="post" action="jobSearchDeleteList.do">
<select name="search_type">
<option value="1"><bean:message key="label.joblist.date"/></option>
<option value="2" selected><bean:message key="label.joblist.jobname"/></option>
<option value="4"><bean:message key="label.joblist.login"/></option>
</select>
<input type="text" name="search_target" value="<bean:write name="search_target_job_del" scope="session" ignore="true"/>">
<select name="spooldata">
<option value="0"><bean:message key="label.jobdelete.all"/></option>
<option value="1"><bean:message key="label.jobdelete.withspool"/></option>
<option value="2"><bean:message key="label.jobdelete.nospool"/></option>
</select>
<bean:message key="label.date.pat${sessionScope.d_pat}"/>
<input type="text" name="sday" size="4"> <input type="text" name="smonth" size="4"> <input type="text" name="syear" size="4">
<input type="submit" value="<bean:message key="button.search"/>">
</form>
<form method="post" action="jobDelete.do" onsubmit="var ids = []; var c = document.getElementsByName('ck'); for (var i = 0; i &lt; c.length; i++) if (c[i].checked) ids.push(c[i].value); this.sel_ckbox.value = ids.join(','); return ids.length &gt; 0;">
<input type="hidden" name="sel_ckbox" value="">
<table border="1">
<tr>
<th></th>
<th><a href="${curURL}?sort=job_name&lastsort=${sort}&sc=${sc}"><bean:message key="label.joblist.jobname"/></a></th>
<th><a href="${curURL}?sort=publisher_login_name&lastsort=${sort}&sc=${sc}"><bean:message key="label.joblist.publisher"/></a></th>
<th><a href="${curURL}?sort=create_time&lastsort=${sort}&sc=${sc}"><bean:message key="label.joblist.created"/></a></th>
<th><a href="${curURL}?sort=spool_size&lastsort=${sort}&sc=${sc}"><bean:message key="label.jobdelete.spoolsize"/></a></th>
</tr>
<logic:present name="job" scope="session">
<logic:iterate id="j" name="job" scope="session" type="renverio.struts.bean.View_job_list">
<tr class="job">
<td><input type="checkbox" name="ck" value="${j.publish_job_id}"></td>
<td><logic:empty name="j" property="job_name"><bean:message key="label.jobname.untitled"/></logic:empty><bean:write name="j" property="job_name" ignore="true"/></td>
<td><bean:write name="j" property="publisher_login_name" ignore="true"/> (<bean:write name="j" property="publisher_full_name" ignore="true"/>)</td>
<td><bean:write name="j" property="create_time" format="yyyy/MM/dd HH:mm:ss"/></td>
<td>${j.spool_size}</td>
</tr>
</logic:iterate>
</logic:present>
</table>
<button type="submit" name="op" value="deletespool"><bean:message key="button.deletespool"/></button>
<button type="submit" name="op" value="deletespooljob"><bean:message key="button.deletespooljob"/></button>
</form>
<p>
<logic:greaterThan name="curpage" value="1"><a href="${job_prevPage}"><bean:message key="label.page.prev"/></a></logic:greaterThan>
${curpage} / ${ttlpage}
<logic:lessThan name="curpage" value="${ttlpage}"><a href="${job_nextPage}"><bean:message key="label.page.next"/></a></logic:lessThan>
</p>
</body>
</html>
