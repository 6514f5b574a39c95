<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ include file="header.jspf" %>
<%-- First user (count_user 0): administrator, and approver in SECURITY(8)/SECURITYMINUS(64), are posted as hidden true.
     Authentication ID fields only in modes 8, 16, 64 and 128. --%>
<%
	String mode = String.valueOf(session.getAttribute("curMode"));
	pageContext.setAttribute("adMode", Boolean.valueOf(mode.equals("8") || mode.equals("16") || mode.equals("64") || mode.equals("128")));
	pageContext.setAttribute("approverFirst", Boolean.valueOf(mode.equals("8") || mode.equals("64")));
%>
<h2><bean:message key="label.useradd.title"/></h2>
<html:form action="/userRegistration" method="post">
<table>
<tr><td><bean:message key="label.user.loginname"/></td><td><input type="text" name="login_name" maxlength="16"></td></tr>
<tr><td><bean:message key="label.user.password"/></td><td><input type="password" name="password" maxlength="16"></td></tr>
<tr><td><bean:message key="label.user.repassword"/></td><td><input type="password" name="re_password" maxlength="16"></td></tr>
<tr><td><bean:message key="label.user.fullname"/></td><td><input type="text" name="full_name" maxlength="128"></td></tr>
<tr><td><bean:message key="label.user.email"/></td><td><input type="text" name="email" maxlength="256"></td></tr>
<logic:equal name="adMode" value="true">
<tr><td><bean:message key="label.user.adloginname"/></td><td><input type="text" name="ad_login_name" maxlength="16"></td></tr>
<tr><td><bean:message key="label.user.adpassword"/></td><td><input type="password" name="ad_password" maxlength="16"></td></tr>
<tr><td><bean:message key="label.user.readpassword"/></td><td><input type="password" name="re_ad_password" maxlength="16"></td></tr>
</logic:equal>
<logic:notEqual name="count_user" scope="session" value="0">
<tr><td><bean:message key="label.user.administrator"/></td><td><input type="checkbox" name="administrator" value="true"></td></tr>
<tr><td><bean:message key="label.user.approver"/></td><td><input type="checkbox" name="approver" value="true"></td></tr>
</logic:notEqual>
</table>
<logic:equal name="count_user" scope="session" value="0">
<p><bean:message key="label.useradd.first"/></p>
<input type="hidden" name="administrator" value="true">
<logic:equal name="approverFirst" value="true"><input type="hidden" name="approver" value="true"></logic:equal>
</logic:equal>
<input type="submit" value="<bean:message key="button.register"/>">
</html:form>
</body>
</html>
