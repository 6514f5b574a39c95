<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ include file="header.jspf" %>
<h2><bean:message key="label.devicemaintenance.title"/></h2>
<table>
<tr><th></th><th><bean:message key="label.devicemaintenance.drive1"/></th><th><bean:message key="label.devicemaintenance.drive2"/></th></tr>
<tr><td><bean:message key="label.devicemaintenance.life"/></td>
<td><bean:write name="maintenanceForm" property="life_drv1"/> %</td><td><bean:write name="maintenanceForm" property="life_drv2"/> %</td></tr>
<tr><td><bean:message key="label.devicemaintenance.tray"/></td>
<td><bean:write name="maintenanceForm" property="maintenenace.count_of_tray_drv1"/></td><td><bean:write name="maintenanceForm" property="maintenenace.count_of_tray_drv2"/></td></tr>
<tr><td><bean:message key="label.devicemaintenance.writing"/></td>
<td><bean:write name="maintenanceForm" property="maintenenace.count_of_writing_drv1"/></td><td><bean:write name="maintenanceForm" property="maintenenace.count_of_writing_drv2"/></td></tr>
<tr><td><bean:message key="label.devicemaintenance.timecd"/></td>
<td><bean:write name="maintenanceForm" property="maintenenace.time_of_writing_cd_drv1"/></td><td><bean:write name="maintenanceForm" property="maintenenace.time_of_writing_cd_drv2"/></td></tr>
<tr><td><bean:message key="label.devicemaintenance.timedvd"/></td>
<td><bean:write name="maintenanceForm" property="maintenenace.time_of_writing_dvd_drv1"/></td><td><bean:write name="maintenanceForm" property="maintenenace.time_of_writing_dvd_drv2"/></td></tr>
</table>
<table>
<tr><td>CD-R</td><td><bean:write name="maintenanceForm" property="maintenenace.published_CDMinusR"/></td></tr>
<tr><td>DVD-R</td><td><bean:write name="maintenanceForm" property="maintenenace.published_DVDMinusR"/></td></tr>
<tr><td>DVD+R</td><td><bean:write name="maintenanceForm" property="maintenenace.published_DVDPlusR"/></td></tr>
<tr><td>DVD-R DL</td><td><bean:write name="maintenanceForm" property="maintenenace.published_DVDMinusRDL"/></td></tr>
<tr><td>DVD+R DL</td><td><bean:write name="maintenanceForm" property="maintenenace.published_DVDPlusRDL"/></td></tr>
<tr><td><bean:message key="label.devicemaintenance.print"/></td><td><bean:write name="maintenanceForm" property="count_print"/></td></tr>
</table>
<p><a href="smartInformation.do"><bean:message key="label.devicemaintenance.smart"/></a></p>
</body>
</html>
