<%@ page contentType="text/html; charset=UTF-8" import="com.sun.portal.wireless.taglibs.mail.MailContext" %>
<%@ taglib uri="/WEB-INF/mail.tld" prefix="mail" %>
<%-- Commands on the messages of ?collection= (messages of the folder ?folder=, or presetmsgs):
     ?do=delete flags message ?index= as deleted, ?do=move moves it to the folder ?dest= (made when
     missing; ?op=copy copies it), ?do=deletefolder deletes the folder ?dest=. --%>
<% String action = request.getParameter("do"); %>
<% MailContext.getContext(pageContext).setErrorCode(""); %>
<html><head><title>Mail</title></head><body>
<mail:fetch collection="${empty param.collection ? 'messages' : param.collection}" id="\${param.folder}"><p>Fetched.</p></mail:fetch>
<% if ("delete".equals(action)) { %>
<mail:deletemessage index="\${param.index}"><p>Deleted.</p></mail:deletemessage>
<% } else if ("move".equals(action)) { %>
<mail:movemessage index="\${param.index}" dest="\${param.dest}" op="${param.op}"><p>Moved.</p></mail:movemessage>
<% } else if ("deletefolder".equals(action)) { %>
<mail:deletefolder foldername="\${param.dest}"><p>Deleted.</p></mail:deletefolder>
<% } %>
<p class="error">${sessionScope.mailContext.errorCode}</p>
</body></html>
