<%-- /logout: ends the session and goes back to the login page. --%>
<%
	session.invalidate();
	response.sendRedirect(request.getContextPath() + "/index.do");
%>
