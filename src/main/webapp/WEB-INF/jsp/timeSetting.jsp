<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ include file="header.jspf" %>
<%-- Manual date: the fields day, month, year are positional; session d_pat gives the order of the parts in them
     (1 = D/M/Y, 2 = Y/M/D, 3 = M/D/Y). They start with the current date and time. --%>
<%
	java.util.Calendar now = java.util.Calendar.getInstance();
	int y = now.get(java.util.Calendar.YEAR), m = now.get(java.util.Calendar.MONTH) + 1, d = now.get(java.util.Calendar.DAY_OF_MONTH);
	int pat = ((Integer) session.getAttribute("d_pat")).intValue();
	int[] part = pat == 1 ? new int[] { d, m, y } : pat == 2 ? new int[] { y, m, d } : new int[] { m, d, y };
	pageContext.setAttribute("part", part);
	pageContext.setAttribute("order", pat == 1 ? "label.time.dmy" : pat == 2 ? "label.time.ymd" : "label.time.mdy");
	pageContext.setAttribute("hourNow", Integer.valueOf(now.get(java.util.Calendar.HOUR_OF_DAY)));
	pageContext.setAttribute("minuteNow", Integer.valueOf(now.get(java.util.Calendar.MINUTE)));
%>
<h2><bean:message key="label.time.title"/></h2>
<html:form action="/timeSetting" method="post">
<input type="hidden" name="do" value="saveSettings">
<table>
<tr><td><bean:message key="label.time.timezone"/></td><td><html:select property="timezone">
<logic:iterate id="tz" name="timezones" type="renverio.struts.bean.Timezone">
<html:option value="${tz.timezone_id}" key="${tz.resource}"/>
</logic:iterate>
</html:select></td></tr>
<tr><td><bean:message key="label.time.dst"/></td><td><html:checkbox property="dst" value="1"/></td></tr>
<tr><td><html:radio property="setting" value="0"/> <bean:message key="label.time.manual"/></td>
<td><bean:message key="${order}"/>
<input type="text" name="day" value="${part[0]}" size="4" maxlength="4"> /
<input type="text" name="month" value="${part[1]}" size="2" maxlength="2"> /
<input type="text" name="year" value="${part[2]}" size="4" maxlength="4">
<input type="text" name="hour" value="${hourNow}" size="2" maxlength="2"> :
<input type="text" name="minute" value="${minuteNow}" size="2" maxlength="2"></td></tr>
<tr><td><html:radio property="setting" value="1"/> <bean:message key="label.time.ntp"/></td>
<td><html:radio property="ntp_setting" value="0"/> <bean:message key="label.time.ntpserver"/> <html:text property="ntpServer" maxlength="255"/><br>
<html:radio property="ntp_setting" value="1"/> <bean:message key="label.time.ntpauto"/></td></tr>
</table>
<input type="submit" value="<bean:message key="button.save"/>">
</html:form>
</body>
</html>
