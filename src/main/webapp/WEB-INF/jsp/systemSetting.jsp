<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ include file="header.jspf" %>
<%-- Stackers 2 and 3 are read only in EXTERNAL mode (2); a mode change deletes the spooled data. --%>
<h2><bean:message key="label.syssetting.title"/></h2>
<html:form action="/systemSetting" method="post">
<input type="hidden" name="do" value="saveSettings">
<table>
<tr><td><bean:message key="label.syssetting.devname"/></td><td><html:text property="devName" maxlength="32"/></td></tr>
<tr><td><bean:message key="label.syssetting.mode"/></td><td><html:select property="mode">
<html:option value="1"><bean:message key="label.mode.1"/></html:option>
<html:option value="2"><bean:message key="label.mode.2"/></html:option>
<html:option value="4"><bean:message key="label.mode.4"/></html:option>
<html:option value="8"><bean:message key="label.mode.8"/></html:option>
<html:option value="16"><bean:message key="label.mode.16"/></html:option>
</html:select> <bean:message key="label.syssetting.modenote"/></td></tr>
<tr><td><bean:message key="label.syssetting.stacker1"/></td><td><html:select property="stacker1">
<html:option value="1"><bean:message key="label.stacker.1"/></html:option>
<html:option value="6"><bean:message key="label.stacker.6"/></html:option>
<html:option value="7"><bean:message key="label.stacker.7"/></html:option>
</html:select></td></tr>
<tr><td><bean:message key="label.syssetting.stacker2"/></td><td><html:select property="stacker2">
<html:option value="1"><bean:message key="label.stacker.1"/></html:option>
<html:option value="6"><bean:message key="label.stacker.6"/></html:option>
<html:option value="7"><bean:message key="label.stacker.7"/></html:option>
<html:option value="0"><bean:message key="label.stacker.0"/></html:option>
<html:option value="999"><bean:message key="label.stacker.999"/></html:option>
</html:select></td></tr>
<tr><td><bean:message key="label.syssetting.stacker3"/></td><td><html:select property="stacker3">
<html:option value="1"><bean:message key="label.stacker.1"/></html:option>
<html:option value="6"><bean:message key="label.stacker.6"/></html:option>
<html:option value="7"><bean:message key="label.stacker.7"/></html:option>
<html:option value="0"><bean:message key="label.stacker.0"/></html:option>
<html:option value="999"><bean:message key="label.stacker.999"/></html:option>
</html:select></td></tr>
<tr><td><bean:message key="label.syssetting.jobsuspend"/></td><td><html:checkbox property="jobSuspend" value="true"/></td></tr>
<tr><td><bean:message key="label.syssetting.drive"/></td><td><html:select property="drive">
<html:option value="1"><bean:message key="label.syssetting.drive.1"/></html:option>
<html:option value="2"><bean:message key="label.syssetting.drive.2"/></html:option>
<html:option value="3"><bean:message key="label.syssetting.drive.3"/></html:option>
</html:select></td></tr>
<tr><td><bean:message key="label.syssetting.error"/></td><td><html:text property="error" size="2" maxlength="1"/></td></tr>
<tr><td><bean:message key="label.syssetting.mark"/></td><td><html:checkbox property="mark" value="1"/></td></tr>
</table>
<input type="submit" value="<bean:message key="button.save"/>">
</html:form>
</body>
</html>
