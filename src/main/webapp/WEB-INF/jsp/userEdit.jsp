<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ include file="header.jspf" %>
<%-- userEditForm; administrator and approver boxes for administrators only --%>
<h2><bean:message key="label.useredit.title"/></h2>
<form method="post" action="userEdit.do?do=saveUser&amp;user_id=<bean:write name="userEditForm" property="user_id"/>">
<table>
<tr><td><bean:message key="label.user.loginname"/></td><td><bean:write name="userEditForm" property="login_name"/></td></tr>
<tr><td><bean:message key="label.user.fullname"/></td><td><input type="text" name="full_name" maxlength="128" value="<bean:write name="userEditForm" property="full_name" ignore="true"/>"></td></tr>
<tr><td><bean:message key="label.user.email"/></td><td><input type="text" name="email" maxlength="256" value="<bean:write name="userEditForm" property="email" ignore="true"/>"></td></tr>
<logic:equal name="isAdmin" value="true">
<tr><td><bean:message key="label.user.administrator"/></td><td><input type="checkbox" name="admin" value="1"<logic:equal name="userEditForm" property="admin" value="1"> checked</logic:equal>></td></tr>
<tr><td><bean:message key="label.user.approver"/></td><td><input type="checkbox" name="approver" value="1"<logic:equal name="userEditForm" property="approver" value="1"> checked</logic:equal>></td></tr>
</logic:equal>
</table>
<input type="submit" value="<bean:message key="button.user.save"/>">
</form>
<p><a href="changePassword.do?do=showUser&amp;user_id=<bean:write name="userEditForm" property="user_id"/>"><bean:message key="label.menu.changepassword"/></a></p>
</body>
</html>
