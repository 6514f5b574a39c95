<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ include file="header.jspf" %>
<%-- changePasswordForm.user; authentication password fields in SECURITY(8) and EJECTION(16) --%>
<% String mode = String.valueOf(session.getAttribute("curMode"));
	pageContext.setAttribute("adMode", Boolean.valueOf(mode.equals("8") || mode.equals("16"))); %>
<h2><bean:message key="label.changepassword.title"/></h2>
<form method="post" action="changePassword.do?do=saveUser&amp;user_id=<bean:write name="changePasswordForm" property="user_id"/>">
<input type="hidden" name="login_name" value="<bean:write name="changePasswordForm" property="login_name"/>">
<table>
<tr><td><bean:message key="label.user.loginname"/></td><td><bean:write name="changePasswordForm" property="login_name"/></td></tr>
<tr><td><bean:message key="label.user.fullname"/></td><td><bean:write name="changePasswordForm" property="full_name" ignore="true"/></td></tr>
<tr><td><bean:message key="label.user.password"/></td><td><input type="password" name="passwd" maxlength="16"></td></tr>
<tr><td><bean:message key="label.user.repassword"/></td><td><input type="password" name="re_passwd" maxlength="16"></td></tr>
<logic:equal name="adMode" value="true">
<tr><td><bean:message key="label.user.adloginname"/></td><td><bean:write name="changePasswordForm" property="ad_login_name" ignore="true"/>
<input type="hidden" name="ad_login_name" value="<bean:write name="changePasswordForm" property="ad_login_name" ignore="true"/>"></td></tr>
<tr><td><bean:message key="label.user.adpassword"/></td><td><input type="password" name="ad_passwd" maxlength="16"></td></tr>
<tr><td><bean:message key="label.user.readpassword"/></td><td><input type="password" name="ad_re_passwd" maxlength="16"></td></tr>
</logic:equal>
</table>
<input type="submit" value="<bean:message key="button.user.save"/>">
</form>
</body>
</html>
