<%@ page contentType="text/html; charset=UTF-8" import="com.sun.portal.wireless.taglibs.mail.MailContext" %>
<%@ taglib uri="/WEB-INF/mail.tld" prefix="mail" %>
<%-- A new message of the user: a reply to message ?index= of the current folder, quoted, with the
     preset messages to start from and the user's mail settings. --%>
<% MailContext.getContext(pageContext).setErrorCode(""); %>
<html><head><title>New message</title></head><body>
<mail:message id="draft"><p>From: ${draft.from}</p></mail:message>
<% if (request.getParameter("index") != null) { %>
<mail:fetch collection="messages"/>
<mail:message id="orig" index="\${param.index}"><p>Re: ${orig.subject}</p>
<pre><mail:indentparagraphs id="p" index="\${param.index}">${p}
</mail:indentparagraphs></pre>
</mail:message>
<% } %>
<mail:fetch collection="presetmsgs"><p>Presets:<mail:messages id="m"> ${m.subject};</mail:messages></p></mail:fetch>
<p>Settings:<mail:configs id="c"> ${c.key}=${c.value};</mail:configs></p>
<p class="error">${sessionScope.mailContext.errorCode}</p>
</body></html>
