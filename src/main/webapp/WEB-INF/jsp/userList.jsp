<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ include file="header.jspf" %>
<%-- session user (Users[]); add button while fewer than 100 users --%>
<% pageContext.setAttribute("canAdd", Boolean.valueOf(((renverio.struts.bean.Users[]) session.getAttribute("user")).length < 100)); %>
<h2><bean:message key="label.userlist.title"/></h2>
<p><logic:equal name="canAdd" value="true"><a href="showUserAdd.do"><bean:message key="label.useradd.title"/></a> | </logic:equal>
<a href="showUserImport.do"><bean:message key="label.userimport.title"/></a></p>
<table border="1">
<tr><th><bean:message key="label.user.loginname"/></th><th><bean:message key="label.user.fullname"/></th><th><bean:message key="label.user.email"/></th>
<th><bean:message key="label.user.authority"/></th><th><bean:message key="label.user.adloginname"/></th><th><bean:message key="label.user.validity"/></th><th></th></tr>
<logic:iterate id="u" name="user" scope="session" type="renverio.struts.bean.Users">
<tr><td><bean:write name="u" property="login_name"/></td><td><bean:write name="u" property="full_name" ignore="true"/></td>
<td><bean:write name="u" property="email_address" ignore="true"/></td><td><bean:message key="label.authority.${u.authority}"/></td>
<td><bean:write name="u" property="ad_login_name" ignore="true"/></td><td><bean:write name="u" property="validityStr"/></td>
<td><a href="userEdit.do?do=editUser&amp;user_id=${u.user_id}"><bean:message key="label.userlist.edit"/></a>
| <a href="changePassword.do?do=showUser&amp;user_id=${u.user_id}"><bean:message key="label.menu.changepassword"/></a>
<% if (u.getAccount_locked() == 1 || u.getAd_account_locked() == 1) { %>| <a href="userUnlock.do?user_id=${u.user_id}"><bean:message key="label.userlist.unlock"/></a><% } %>
| <a href="userDelete.do?user_id=${u.user_id}" onclick="return confirm('<bean:message key="label.userlist.confirmdelete"/>')"><bean:message key="label.userlist.delete"/></a></td></tr>
</logic:iterate>
</table>
</body>
</html>
