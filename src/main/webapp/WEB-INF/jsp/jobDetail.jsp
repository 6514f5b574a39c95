<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ include file="header.jspf" %>
<%-- /jobDetail: request jdv (View_job_detail). Sets session srcXML for /menuXML when the file list exists.
     Operation buttons by status, mode (session curMode) and the user's role. --%>
<%
	renverio.struts.bean.View_job_detail jdv = (renverio.struts.bean.View_job_detail) request.getAttribute("jdv");
	if (jdv.getFile_list_file_path() != null)
		session.setAttribute("srcXML", jdv.getFile_list_file_path());
	else
		session.removeAttribute("srcXML");
	int mode = Integer.parseInt(String.valueOf(session.getAttribute("curMode")));
	Integer uid = (Integer) session.getAttribute("userid");
	String auth = String.valueOf(session.getAttribute("authval"));
	boolean admin = auth.equals("1") || auth.equals("3");
	int st = jdv.getPublish_status().intValue();
	boolean own = uid.equals(jdv.getPublisher_id());
	boolean secEj = mode == 8 || mode == 16;
	boolean registered = st == 1 || st == 3;
	pageContext.setAttribute("canApply", Boolean.valueOf(mode == 8 && own && registered));
	pageContext.setAttribute("canApprove", Boolean.valueOf(mode == 8 && st == 2 && (uid.equals(jdv.getWf_approver_id()) || uid.equals(jdv.getWf_proxy_id()))));
	pageContext.setAttribute("canCancel", Boolean.valueOf((own || admin) && (registered || st == 2)));
	pageContext.setAttribute("canRepublish", Boolean.valueOf((mode == 1 || mode == 2 || mode == 4 || (mode == 16 && own)) && registered));
	pageContext.setAttribute("canReproduce", Boolean.valueOf((st == 7 || (st == 6 && secEj)) && jdv.getFlg_republishable_job().intValue() == 0
			&& (jdv.getJob_type().intValue() == 2 || Boolean.TRUE.equals(request.getAttribute("discTypeMatching"))) && (!secEj || own || admin)));
	pageContext.setAttribute("askCount", Boolean.valueOf(jdv.getPrint_mode().intValue() == 0));
	pageContext.setAttribute("askApplyCount", Boolean.valueOf(jdv.getPrint_mode().intValue() == 0 && ((Long) request.getAttribute("cnt_Bid")).longValue() > 1));
%>
<h2><bean:message key="label.jobdetail.title"/></h2>
<table>
<tr><td><bean:message key="label.joblist.jobname"/></td><td><logic:empty name="jdv" property="job_name"><bean:message key="label.jobname.untitled"/></logic:empty><bean:write name="jdv" property="job_name" ignore="true"/></td></tr>
<tr><td><bean:message key="label.joblist.publisher"/></td><td><bean:write name="jdv" property="publisher_login_name" ignore="true"/> (<bean:write name="jdv" property="publisher_full_name" ignore="true"/>)</td></tr>
<tr><td><bean:message key="label.joblist.created"/></td><td><bean:write name="jdv" property="create_time" format="yyyy/MM/dd HH:mm:ss" ignore="true"/></td></tr>
<tr><td><bean:message key="label.jobdetail.published"/></td><td><bean:write name="jdv" property="published_time" format="yyyy/MM/dd HH:mm:ss" ignore="true"/></td></tr>
<tr><td><bean:message key="label.joblist.status"/></td><td id="status"><bean:message key="${stat_def}"/></td></tr>
<tr><td><bean:message key="label.jobdetail.jobtype"/></td><td><bean:message key="${jobtype_def}"/></td></tr>
<tr><td><bean:message key="label.jobdetail.disktype"/></td><td><bean:message key="label.disk.${jdv.disk_type}"/></td></tr>
<logic:present name="writetype_def"><tr><td><bean:message key="label.jobdetail.writetype"/></td><td><bean:message key="${writetype_def}"/></td></tr></logic:present>
<logic:present name="bytesec"><tr><td><bean:message key="label.jobdetail.time"/></td><td>${bytesize}:${bytesec}</td></tr></logic:present>
<logic:notPresent name="bytesec"><tr><td><bean:message key="label.jobdetail.size"/></td><td>${bytesize}</td></tr></logic:notPresent>
<tr><td><bean:message key="label.jobdetail.speed"/></td><td>${jdv.str_write_speed}</td></tr>
<logic:present name="write_ver"><tr><td><bean:message key="label.jobdetail.verify"/></td><td><bean:message key="${write_ver}"/></td></tr></logic:present>
<tr><td><bean:message key="label.jobdetail.count"/></td><td>${jdv.publish_count}</td></tr>
<tr><td><bean:message key="label.jobdetail.success"/></td><td>${jdv.publish_success_count}</td></tr>
<tr><td><bean:message key="label.jobdetail.error"/></td><td>${jdv.publish_error_count}</td></tr>
<tr><td><bean:message key="label.jobdetail.approver"/></td><td><bean:write name="jdv" property="wf_approver_login_name" ignore="true"/> <bean:write name="jdv" property="wf_approver_full_name" ignore="true"/></td></tr>
<tr><td><bean:message key="label.jobdetail.proxy"/></td><td><bean:write name="jdv" property="wf_proxy_login_name" ignore="true"/> <bean:write name="jdv" property="wf_proxy_full_name" ignore="true"/></td></tr>
<tr><td><bean:message key="label.jobdetail.reason"/></td><td><bean:write name="jdv" property="wf_requested_reason" ignore="true"/></td></tr>
<tr><td><bean:message key="label.jobdetail.requested"/></td><td><bean:write name="jdv" property="wf_requested_time" format="yyyy/MM/dd HH:mm:ss" ignore="true"/></td></tr>
<tr><td><bean:message key="label.jobdetail.distribution"/></td><td><bean:write name="jdv" property="wf_distribution" ignore="true"/></td></tr>
<tr><td><bean:message key="label.jobdetail.deniedreason"/></td><td><bean:write name="jdv" property="wf_denied_reason" ignore="true"/></td></tr>
<tr><td><bean:message key="label.jobdetail.approvedby"/></td><td><bean:write name="approvedby_info" property="login_name" ignore="true"/></td></tr>
<tr><td><bean:message key="label.jobdetail.result"/></td><td><bean:write name="jdv" property="wf_result_time" format="yyyy/MM/dd HH:mm:ss" ignore="true"/></td></tr>
</table>
<logic:notEmpty name="jdv" property="file_list_file_path"><p><a href="menuXML.do"><bean:message key="label.jobdetail.filelist"/></a></p></logic:notEmpty>

<logic:equal name="canApply" value="true">
<form method="post" action="jobOperation.do"><input type="hidden" name="op" value="applyjob"><input type="hidden" name="publish_job_id" value="${jdv.publish_job_id}">
<bean:message key="label.jobdetail.approver"/> <select name="wf_approver_id"><logic:iterate id="a" name="approvers" type="renverio.struts.bean.Users"><option value="${a.user_id}"><bean:write name="a" property="login_name"/></option></logic:iterate></select>
<bean:message key="label.jobdetail.proxy"/> <select name="wf_proxy_id"><option value="0">-</option><logic:iterate id="a" name="approvers" type="renverio.struts.bean.Users"><option value="${a.user_id}"><bean:write name="a" property="login_name"/></option></logic:iterate></select>
<logic:equal name="askApplyCount" value="true"><bean:message key="label.jobdetail.count"/> <input type="text" name="publish_count" size="4"></logic:equal><br>
<bean:message key="label.jobdetail.reason"/> <input type="text" name="wf_requested_reason" maxlength="256">
<bean:message key="label.jobdetail.distribution"/> <input type="text" name="wf_distribution" maxlength="512">
<input type="submit" value="<bean:message key="button.apply"/>"></form>
</logic:equal>
<logic:equal name="canApprove" value="true">
<form method="post" action="jobOperation.do"><input type="hidden" name="op" value="approvejob"><input type="hidden" name="publish_job_id" value="${jdv.publish_job_id}">
<input type="submit" value="<bean:message key="button.approve"/>"></form>
<form method="post" action="jobOperation.do"><input type="hidden" name="op" value="denyjob"><input type="hidden" name="publish_job_id" value="${jdv.publish_job_id}">
<bean:message key="label.jobdetail.deniedreason"/> <input type="text" name="wf_denied_reason" maxlength="256">
<input type="submit" value="<bean:message key="button.deny"/>"></form>
</logic:equal>
<logic:equal name="canRepublish" value="true">
<form method="post" action="jobOperation.do"><input type="hidden" name="op" value="republishjob"><input type="hidden" name="publish_job_id" value="${jdv.publish_job_id}">
<logic:equal name="askCount" value="true"><bean:message key="label.jobdetail.count"/> <input type="text" name="publish_count" size="4" value="${jdv.publish_count}"></logic:equal>
<input type="submit" value="<bean:message key="button.publish"/>"></form>
</logic:equal>
<logic:equal name="canReproduce" value="true">
<form method="post" action="jobOperation.do"><input type="hidden" name="op" value="reproducejob"><input type="hidden" name="publish_job_id" value="${jdv.publish_job_id}">
<input type="submit" value="<bean:message key="button.reproduce"/>"></form>
</logic:equal>
<logic:equal name="canCancel" value="true">
<form method="post" action="jobOperation.do"><input type="hidden" name="op" value="canceljob"><input type="hidden" name="publish_job_id" value="${jdv.publish_job_id}">
<input type="submit" value="<bean:message key="button.cancel"/>"></form>
</logic:equal>
<p><a href="jobList.do"><bean:message key="label.back"/></a></p>
</body>
</html>
