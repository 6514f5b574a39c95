<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ include file="header.jspf" %>
<h2><bean:message key="label.datamaintenance.title"/></h2>
<h3><bean:message key="label.datamaintenance.backup"/></h3>
<p><a href="backup.do"><bean:message key="label.datamaintenance.backup.run"/></a></p>
<h3><bean:message key="label.datamaintenance.restore"/></h3>
<form action="restore.do" method="post" enctype="multipart/form-data">
<input type="file" name="theFile">
<input type="submit" value="<bean:message key="label.datamaintenance.restore.run"/>">
</form>
<h3><bean:message key="label.datamaintenance.factoryreset"/></h3>
<p><a href="factoryReset.do" onclick="return confirm('<bean:message key="label.datamaintenance.factoryreset.confirm"/>')"><bean:message key="label.datamaintenance.factoryreset.run"/></a></p>
<h3><bean:message key="label.datamaintenance.operationlog"/></h3>
<p><a href="downloadOperationLog.do"><bean:message key="label.datamaintenance.operationlog.run"/></a></p>
</body>
</html>
