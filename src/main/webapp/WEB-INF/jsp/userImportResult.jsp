<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ include file="header.jspf" %>
<%-- session messages: one [row, main key, sub key or null] per refused row; session message: msg-062 when the limit was reached --%>
<h2><bean:message key="label.userimport.result"/></h2>
<logic:present name="message" scope="session">
<logic:iterate id="key" name="message" scope="session" type="java.lang.String">
<p class="message"><bean:message bundle="msg" key="${key}"/></p>
</logic:iterate>
</logic:present>
<table border="1">
<tr><th><bean:message key="label.userimport.row"/></th><th><bean:message key="label.message.title"/></th></tr>
<logic:iterate id="m" name="messages" scope="session" type="java.util.List">
<tr><td>${m[0]}</td><td><bean:message bundle="msg" key="${m[1]}"/>
<% if (m.get(2) != null) { %> <bean:message bundle="msg" key="${m[2]}"/><% } %></td></tr>
</logic:iterate>
</table>
<p><a href="userList.do"><bean:message key="label.menu.userlist"/></a></p>
</body>
</html>
