<%@ page contentType="text/html;charset=UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>资源管理</title></head>
<body>
<h2>资源管理</h2>
<iframe name="tree" src="${pageContext.request.contextPath}/resource/toTree" style="width:30%;height:600px"></iframe>
<iframe name="main" style="width:65%;height:600px"></iframe>
</body>
</html>
