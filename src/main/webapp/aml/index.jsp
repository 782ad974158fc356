<%@ page contentType="text/aml; charset=UTF-8" %>
<AmlDocument title="Desktop">
  <AmlPage>Welcome ${param.name}. <AmlLink text="Again" url="/aml/index.jsp"/></AmlPage>
  <AmlPage>This is the second page.</AmlPage>
</AmlDocument>
