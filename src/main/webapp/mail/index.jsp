<%@ page contentType="text/html; charset=UTF-8" import="com.sun.portal.wireless.taglibs.mail.MailContext" %>
<%@ taglib uri="/WEB-INF/mail.tld" prefix="mail" %>
<%-- Example of the mail tags: the folders (below ?parent=), the messages of a folder (?folder=,
     sorted by ?sb= and ?sd=) and one of them (?index=, the last when past the end). --%>
<% MailContext.getContext(pageContext).setErrorCode(""); %>
<html><head><title>Mail</title></head><body>
<mail:folder id="current" foldername="\${param.folder}"><h1>${current.folder.fullName}</h1></mail:folder>
<mail:fetch collection="folders" id="\${param.parent}">
<p>Folders:<mail:folders id="f"> <a href="index.jsp?folder=${f.folder.fullName}">${f.folder.fullName}</a></mail:folders></p>
</mail:fetch>
<mail:fetch collection="messages" id="\${current.folder.fullName}" sb="\${empty param.sb ? 'inbox' : param.sb}" sd="\${param.sd}">
<ol start="0"><% int i = 0; %><mail:messages id="m">
<li><a href="index.jsp?folder=${current.folder.fullName}&amp;index=<%= i++ %>&amp;sb=${param.sb}&amp;sd=${param.sd}">${m.subject}</a> ${m.from} ${m.date}</li></mail:messages>
</ol>
</mail:fetch>
<% if (request.getParameter("index") != null) { %>
<mail:fetch collection="lines" id="\${param.index}">
<mail:message id="msg" msgid="\${sessionScope.mailContext.msg.msgid}">
<h2>${msg.subject}</h2>
<p>From ${msg.from}, ${msg.date}</p>
<p><mail:lines id="l">${l.text}<br/>
</mail:lines></p>
<mail:attachments id="a"><p>Attachment: ${a.fileName} (${a.contentType})</p></mail:attachments>
</mail:message>
</mail:fetch>
<% } %>
<p class="error">${sessionScope.mailContext.errorCode}</p>
</body></html>
