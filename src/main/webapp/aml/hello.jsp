<%@ page contentType="text/aml; charset=UTF-8" session="false" %>
<AmlDocument title="Hello">
  <AmlPage>Hello ${param.name}. <AmlLink text="Again" url="hello.jsp"/></AmlPage>
  <AmlPage>This is the second page.</AmlPage>
</AmlDocument>
