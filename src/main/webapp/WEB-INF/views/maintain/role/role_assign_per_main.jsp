<%@ page contentType="text/html;charset=UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>分配资源</title></head>
<body>
<h2>角色资源分配</h2>
<iframe src="${pageContext.request.contextPath}/resource/toRoleTree/${role.roleId}" style="width:60%;height:600px"></iframe>
<p><a href="${pageContext.request.contextPath}/role/index">返回角色列表</a></p>
</body>
</html>
