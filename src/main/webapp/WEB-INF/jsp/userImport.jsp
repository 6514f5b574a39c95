<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ include file="header.jspf" %>
<h2><bean:message key="label.userimport.title"/></h2>
<p><bean:message key="label.userimport.format"/></p>
<html:form action="/userImport" method="post" enctype="multipart/form-data">
<input type="file" name="theFile">
<input type="submit" value="<bean:message key="button.user.import"/>">
</html:form>
<p><a href="userList.do"><bean:message key="label.back"/></a></p>
</body>
</html>
