<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ include file="header.jspf" %>
<h2><bean:message key="label.login.title"/></h2>
<form method="post" action="login.do">
<table>
<tr><td><bean:message key="label.login.username"/></td><td><input type="text" name="username" maxlength="16"></td></tr>
<tr><td><bean:message key="label.login.password"/></td><td><input type="password" name="password" maxlength="16"></td></tr>
</table>
<input type="submit" value="<bean:message key="button.login"/>">
</form>
<p><a href="versionInformation.do"><bean:message key="label.menu.version"/></a></p>
</body>
</html>
