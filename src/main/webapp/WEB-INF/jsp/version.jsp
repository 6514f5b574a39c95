<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ include file="header.jspf" %>
<h2><bean:message key="label.version.title"/></h2>
<table>
<tr><td><bean:message key="label.version.autoloader"/></td><td><bean:write name="versionForm" property="autoloader"/></td></tr>
<tr><td><bean:message key="label.version.drive1"/></td><td><bean:write name="versionForm" property="drive1"/></td></tr>
<tr><td><bean:message key="label.version.drive2"/></td><td><bean:write name="versionForm" property="drive2"/></td></tr>
<tr><td><bean:message key="label.version.printer"/></td><td><bean:write name="versionForm" property="printer"/></td></tr>
<tr><td><bean:message key="label.version.security"/></td><td><bean:write name="versionForm" property="security"/></td></tr>
<tr><td><bean:message key="label.version.server"/></td><td><bean:write name="versionForm" property="server"/></td></tr>
<tr><td><bean:message key="label.version.webapp"/></td><td><bean:write name="versionForm" property="webapp"/></td></tr>
<tr><td><bean:message key="label.version.serial"/></td><td><bean:write name="versionForm" property="serial"/></td></tr>
</table>
<p><a href="index.do"><bean:message key="label.back"/></a></p>
</body>
</html>
