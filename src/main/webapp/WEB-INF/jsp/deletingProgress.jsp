<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ include file="header.jspf" %>
<%-- Shown while DeleteJob runs (-1 idle, 0-99 running, 100 done); reloads the deletion list, which keeps
     returning here while the maintenance status is JOBDELETING. Shows 0 before the thread has started. --%>
<meta http-equiv="refresh" content="3;URL=jobDeleteList.do">
<h2><bean:message key="label.jobdelete.progress"/></h2>
<p id="progress"><%= Math.max(0, renverio.struts.action.DeleteJob.getInstance().getProgress()) %> %</p>
<p><a href="jobDeleteList.do"><bean:message key="label.jobdelete.title"/></a></p>
</body>
</html>
