<%@ page contentType="text/aml; charset=UTF-8" session="false" %>
<AmlDocument title="Desktop">
  <AmlPage>Desktop. <AmlLink text="Hello" url="/aml/hello.jsp"/></AmlPage>
</AmlDocument>
