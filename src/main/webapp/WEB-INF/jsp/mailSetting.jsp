<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ include file="header.jspf" %>
<%-- The POP server and port are used only with authentication 1 (POP before SMTP) and 2 (APOP before SMTP). --%>
<h2><bean:message key="label.mail.title"/></h2>
<html:form action="/mailSetting" method="post">
<input type="hidden" name="do" value="saveSettings">
<table>
<tr><td><bean:message key="label.mail.language"/></td><td><html:select property="language">
<html:option value="1"><bean:message key="label.mail.lang.1"/></html:option>
<html:option value="2"><bean:message key="label.mail.lang.2"/></html:option>
<html:option value="3"><bean:message key="label.mail.lang.3"/></html:option>
<html:option value="4"><bean:message key="label.mail.lang.4"/></html:option>
<html:option value="5"><bean:message key="label.mail.lang.5"/></html:option>
<html:option value="6"><bean:message key="label.mail.lang.6"/></html:option>
<html:option value="7"><bean:message key="label.mail.lang.7"/></html:option>
<html:option value="8"><bean:message key="label.mail.lang.8"/></html:option>
<html:option value="9"><bean:message key="label.mail.lang.9"/></html:option>
</html:select></td></tr>
<tr><td><bean:message key="label.mail.smtpserver"/></td><td><html:text property="smtpServer" maxlength="255"/></td></tr>
<tr><td><bean:message key="label.mail.smtpport"/></td><td><html:text property="smtpPort" size="5" maxlength="5"/></td></tr>
<tr><td><bean:message key="label.mail.address"/></td><td><html:text property="address" maxlength="256"/></td></tr>
<tr><td><bean:message key="label.mail.sendername"/></td><td><html:text property="senderName" maxlength="128"/></td></tr>
<tr><td><bean:message key="label.mail.auth"/></td><td><html:select property="authorization">
<html:option value="0"><bean:message key="label.mail.auth.0"/></html:option>
<html:option value="1"><bean:message key="label.mail.auth.1"/></html:option>
<html:option value="2"><bean:message key="label.mail.auth.2"/></html:option>
<html:option value="3"><bean:message key="label.mail.auth.3"/></html:option>
<html:option value="4"><bean:message key="label.mail.auth.4"/></html:option>
<html:option value="5"><bean:message key="label.mail.auth.5"/></html:option>
</html:select></td></tr>
<tr><td><bean:message key="label.mail.account"/></td><td><html:text property="accountAuth" maxlength="64"/></td></tr>
<tr><td><bean:message key="label.mail.password"/></td><td><html:password property="passwordAuth" maxlength="64" redisplay="true"/></td></tr>
<tr><td><bean:message key="label.mail.popserver"/></td><td><html:text property="popServer" maxlength="255"/></td></tr>
<tr><td><bean:message key="label.mail.popport"/></td><td><html:text property="popPort" size="5" maxlength="5"/></td></tr>
</table>
<p><bean:message key="label.mail.notify"/></p>
<html:checkbox property="publish" value="1"/> <bean:message key="label.mail.publish"/><br>
<html:checkbox property="workflow" value="1"/> <bean:message key="label.mail.workflow"/><br>
<html:checkbox property="ink" value="1"/> <bean:message key="label.mail.ink"/><br>
<html:checkbox property="hardware" value="1"/> <bean:message key="label.mail.hardware"/><br>
<html:checkbox property="sendSecurity" value="1"/> <bean:message key="label.mail.security"/><br>
<input type="submit" value="<bean:message key="button.save"/>">
</html:form>
</body>
</html>
