<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ include file="header.jspf" %>
<h2><bean:message key="label.activation.title"/></h2>
<p><bean:message key="label.activation.text"/></p>
<form method="post" action="activation.do">
<bean:message key="label.activation.code"/>
<input type="text" name="code1" size="4" maxlength="4"> -
<input type="text" name="code2" size="4" maxlength="4"> -
<input type="text" name="code3" size="4" maxlength="4"> -
<input type="text" name="code4" size="4" maxlength="4">
<input type="submit" value="<bean:message key="button.activate"/>">
</form>
</body>
</html>
