<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ include file="header.jspf" %>
<%-- Date fields are positional (sday, smonth, syear) in the order of session d_pat: 1 = D/M/Y, 2 = Y/M/D, 3 = M/D/Y.
     Log texts are LogResource keys whose XXXXX are filled with ext1_str, ext1_str2, ext2_str, ext_info in turn
     (for event 50 the ext strings are LogResource keys themselves). --%>
<%
	java.util.ResourceBundle logRes = renverio.struts.resource.SupportedLocale.getLogResourceBundle(request.getLocales());
	int dp = ((Integer) session.getAttribute("d_pat")).intValue();
	String[] names = {"sday", "smonth", "syear"};
	String parts = dp == 1 ? "DMY" : dp == 2 ? "YMD" : "MDY";
	java.util.List mos = (java.util.List) session.getAttribute("mosArr");
%>
<h2><bean:message key="label.inspectionlog.title"/></h2>
<form action="inspectionLogSearch.do" method="post">
<% for (int i = 0; i < 3; i++) {
	Object v = session.getAttribute(names[i]);
	String val = v == null ? "" : String.valueOf(v);
	if (parts.charAt(i) == 'M') { %>
<select name="<%= names[i] %>"><% for (int m = 1; m <= 12; m++) { %><option value="<%= m %>"<%= val.equals(String.valueOf(m)) ? " selected" : "" %>><%= mos == null ? String.valueOf(m) : String.valueOf(mos.get(m - 1)) %></option><% } %></select>
<% } else { %>
<input type="text" name="<%= names[i] %>" value="<%= val %>" size="<%= parts.charAt(i) == 'Y' ? 4 : 2 %>">
<% } } %>
<input type="submit" value="<bean:message key="label.inspectionlog.search"/>">
</form>
<p><a href="downloadInspectionLog.do"><bean:message key="label.inspectionlog.download"/></a></p>
<table>
<tr><th><bean:message key="label.inspectionlog.time"/></th><th><bean:message key="label.inspectionlog.type"/></th><th><bean:message key="label.inspectionlog.message"/></th></tr>
<%
	renverio.struts.bean.Logs[] logs = (renverio.struts.bean.Logs[]) session.getAttribute("logs");
	for (int i = 0; logs != null && i < logs.length; i++) {
		renverio.struts.bean.Logs l = logs[i];
		String text = l.getMsg_log() == null ? "" : logRes.getString(l.getMsg_log());
		String[] ext = {l.getExt1_str(), l.getExt1_str2(), l.getExt2_str(), l.getExt_info()};
		int ev = l.getEvent_id();
		// Slots that hold the name of the user in ext_id1 or ext_id2, as LogsDAO.retrieveForDownload fills them:
		// a missing name gives "", while a zero id leaves the slot as it is.
		boolean id1 = l.getExt_id1() != null && l.getExt_id1() != 0, id2 = l.getExt_id2() != null && l.getExt_id2() != 0;
		boolean[] userSlot = {id1 && (ev == 10 || ev == 11 || ev == 62 || ev == 80 || (ev >= 12 && ev <= 15) || ev == 20 || ev == 30),
				id1 && (ev == 14 || ev == 15), id2 && (ev == 11 || ev == 13 || ev == 14), false};
		for (int e = 0; e < ext.length; e++) {
			if (ext[e] == null && !userSlot[e])
				continue;
			String s = ext[e] == null ? "" : ev == 50 && e != 3 && logRes.containsKey(ext[e]) ? logRes.getString(ext[e]) : ext[e];
			text = text.replaceFirst("XXXXX", java.util.regex.Matcher.quoteReplacement(s));
		}
		String type = l.getLog_type() == 1 ? "LOG-TYPE-INFO" : l.getLog_type() == 2 ? "LOG-TYPE-WARN" : "LOG-TYPE-ERROR";
%>
<tr><td><%= l.getLog_timeStr() %></td><td><%= logRes.getString(type) %></td><td><%= text.replace("&", "&amp;").replace("<", "&lt;") %></td></tr>
<% } %>
</table>
</body>
</html>
