<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ include file="header.jspf" %>
<h2><bean:message key="label.message.title"/></h2>
<logic:present name="message" scope="session">
<logic:iterate id="key" name="message" scope="session" type="java.lang.String">
<p class="message"><bean:message bundle="msg" key="${key}" arg0="${sessionScope.toreplace}"/></p>
</logic:iterate>
</logic:present>
<p><a href="${empty sessionScope.last_path ? 'index.do' : sessionScope.last_path}"><bean:message key="button.ok"/></a></p>
</body>
</html>
