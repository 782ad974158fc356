<%@ page isELIgnored="true" contentType="text/html; charset=UTF-8"
    import="com.sun.addressbook.Element, com.sun.portal.wireless.taglibs.ab.ABContext, com.sun.portal.wireless.taglibs.base.Edit" %>
<%@ taglib uri="/ab" prefix="ab" %>
<%-- Address book example. The ab tags evaluate ${...} themselves, so the page leaves EL to them.
     GET lists the member choices by index. POST modifies the choice of index entryid: an entry
     (cn, fn, ln, em, bp, hp, mp, fp, pp), or with type=group a group (cn, and addmembers or
     members: member choice indexes, split by any non-digit). --%>
<html><head><title>Address book</title></head><body>
<% if ("POST".equals(request.getMethod())) {
       boolean modified = false;
       ABContext.getContext(pageContext).setErrorCode("");
       pageContext.setAttribute("indexes", new Edit() {
           public String editString(String value) {
               return value.replaceAll("[^0-9]+", ",");
           }
       });
       if ("group".equals(request.getParameter("type"))) { %>
<jsp:useBean id="group" class="com.sun.addressbook.Group"/>
<jsp:setProperty name="group" property="cn"/>
<% group.setProperty("addmembers", request.getParameter("addmembers")); %>
<ab:setgroupmembers name="group" members="${param.members}" edit="indexes"/>
<ab:modify entryid="${param.entryid}" name="group"><% modified = true; %></ab:modify>
<%     } else { %>
<jsp:useBean id="entry" class="com.sun.addressbook.Entry"/>
<jsp:setProperty name="entry" property="*"/>
<ab:modify entryid="${param.entryid}" name="entry"><% modified = true; %></ab:modify>
<%     } %>
<p><%= modified ? "Modified." : "Refused: " + ABContext.getContext(pageContext).getErrorCode() %></p>
<% } %>
<table>
<% int index = 0; %>
<ab:memberchoices id="choice">
<% Element choice = (Element) pageContext.getAttribute("choice"); %>
<tr><td><%= index++ %></td><td><%= choice.getElementType() == 2 ? "group" : "entry" %></td><td><%= choice.getCn() %></td></tr>
</ab:memberchoices>
</table>
<form method="post">Entry <input name="entryid" size="2"> cn <input name="cn"> fn <input name="fn">
ln <input name="ln"> em <input name="em"> <input type="submit" value="Modify"></form>
<form method="post"><input type="hidden" name="type" value="group">Group <input name="entryid" size="2">
cn <input name="cn"> addmembers <input name="addmembers"> members <input name="members">
<input type="submit" value="Modify"></form>
</body></html>
