<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ include file="header.jspf" %>
<%-- Method 0 = manual, 1 = automatic. A manual IP address makes DNS and host name manual too. --%>
<h2><bean:message key="label.network.title"/></h2>
<html:form action="/networkSetting" method="post">
<input type="hidden" name="do" value="saveSettings">
<html:hidden property="mac"/>
<table>
<tr><td><bean:message key="label.network.mac"/></td><td><bean:write name="networkForm" property="mac"/></td></tr>
<tr><td><bean:message key="label.network.ipmethod"/></td><td><html:select property="ipMethod">
<html:option value="1"><bean:message key="label.network.auto"/></html:option>
<html:option value="0"><bean:message key="label.network.manual"/></html:option>
</html:select></td></tr>
<tr><td><bean:message key="label.network.ipadd"/></td><td><html:text property="ipAdd" maxlength="15"/></td></tr>
<tr><td><bean:message key="label.network.subnet"/></td><td><html:text property="subnet" maxlength="15"/></td></tr>
<tr><td><bean:message key="label.network.gateway"/></td><td><html:text property="defGateway" maxlength="15"/></td></tr>
<tr><td><bean:message key="label.network.dnsmethod"/></td><td><html:select property="dnsMethod">
<html:option value="1"><bean:message key="label.network.auto"/></html:option>
<html:option value="0"><bean:message key="label.network.manual"/></html:option>
</html:select></td></tr>
<tr><td><bean:message key="label.network.dns"/> 1</td><td><html:text property="DNS1" maxlength="15"/></td></tr>
<tr><td><bean:message key="label.network.dns"/> 2</td><td><html:text property="DNS2" maxlength="15"/></td></tr>
<tr><td><bean:message key="label.network.dns"/> 3</td><td><html:text property="DNS3" maxlength="15"/></td></tr>
<tr><td><bean:message key="label.network.hostmethod"/></td><td><html:select property="hostMethod">
<html:option value="1"><bean:message key="label.network.auto"/></html:option>
<html:option value="0"><bean:message key="label.network.manual"/></html:option>
</html:select></td></tr>
<tr><td><bean:message key="label.network.host"/></td><td><html:text property="host" maxlength="63"/></td></tr>
<tr><td><bean:message key="label.network.domain"/></td><td><html:text property="domain" maxlength="253"/></td></tr>
<tr><td><bean:message key="label.network.register"/></td><td><html:checkbox property="register" value="1"/></td></tr>
<tr><td><bean:message key="label.network.dirregister"/></td><td><html:checkbox property="dirRegister" value="1"/></td></tr>
</table>
<input type="submit" value="<bean:message key="button.save"/>">
</html:form>
</body>
</html>
