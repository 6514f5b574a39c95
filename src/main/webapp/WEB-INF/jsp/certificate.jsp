<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ include file="header.jspf" %>
<h2><bean:message key="label.cert.title"/></h2>
<html:form action="/createCertificate" method="post">
<input type="hidden" name="do" value="saveCertificate">
<table>
<tr><td><bean:message key="label.cert.duration"/></td><td><html:select property="duration">
<html:option value="1">1</html:option>
<html:option value="2">2</html:option>
<html:option value="3">3</html:option>
<html:option value="4">4</html:option>
<html:option value="5">5</html:option>
</html:select></td></tr>
<tr><td><bean:message key="label.cert.country"/></td><td><html:text property="country" size="2" maxlength="2"/></td></tr>
<tr><td><bean:message key="label.cert.state"/></td><td><html:text property="state" maxlength="128"/></td></tr>
<tr><td><bean:message key="label.cert.city"/></td><td><html:text property="city" maxlength="128"/></td></tr>
<tr><td><bean:message key="label.cert.organization"/></td><td><html:text property="organization" maxlength="64"/></td></tr>
<tr><td><bean:message key="label.cert.unit"/></td><td><html:text property="unit" maxlength="64"/></td></tr>
<tr><td><bean:message key="label.cert.publishto"/></td><td><html:text property="publishto" maxlength="64"/></td></tr>
</table>
<input type="submit" value="<bean:message key="button.create"/>">
</html:form>
<h3><bean:message key="label.cert.upload"/></h3>
<form method="post" action="uploadCertificate.do" enctype="multipart/form-data">
<input type="file" name="theFile">
<input type="submit" value="<bean:message key="button.upload"/>">
</form>
<h3><bean:message key="label.cert.download"/></h3>
<p><a href="downloadCACertificate.do"><bean:message key="label.cert.ca"/></a>
| <a href="downloadServerCertificate.do"><bean:message key="label.cert.server"/></a></p>
</body>
</html>
