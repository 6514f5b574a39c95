<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ include file="header.jspf" %>
<%-- userInfoForm.user: passwd_update_time holds the password expiry date --%>
<h2><bean:message key="label.userinfo.title"/></h2>
<table>
<tr><td><bean:message key="label.user.loginname"/></td><td><bean:write name="userInfoForm" property="user.login_name"/></td></tr>
<tr><td><bean:message key="label.user.fullname"/></td><td><bean:write name="userInfoForm" property="user.full_name" ignore="true"/></td></tr>
<tr><td><bean:message key="label.user.email"/></td><td><bean:write name="userInfoForm" property="user.email_address" ignore="true"/></td></tr>
<tr><td><bean:message key="label.user.authority"/></td><td><bean:message key="label.authority.${userInfoForm.user.authority}"/></td></tr>
<logic:notEmpty name="userInfoForm" property="user.ad_login_name">
<tr><td><bean:message key="label.user.adloginname"/></td><td><bean:write name="userInfoForm" property="user.ad_login_name"/></td></tr>
</logic:notEmpty>
<tr><td><bean:message key="label.user.validity"/></td><td><bean:write name="userInfoForm" property="user.passwd_update_time" format="yyyy-MM-dd"/></td></tr>
</table>
<p><a href="userEdit.do?do=editUser&amp;user_id=${userInfoForm.user.user_id}"><bean:message key="label.userlist.edit"/></a>
| <a href="changePassword.do?do=showUser"><bean:message key="label.menu.changepassword"/></a></p>
</body>
</html>
