<%@ page contentType="text/html;charset=UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>权限管理</title></head>
<body>
<h2>权限管理</h2>
<form id="filter">权限名称：<input name="permissionName"> <button>查询</button></form>
<p><a href="${pageContext.request.contextPath}/permission/toAdd">添加权限</a> <button id="batchDelete">删除选中</button></p>
<table id="list" border="1">
	<thead><tr><th></th><th>编号</th><th>权限名称</th><th>操作</th></tr></thead>
	<tbody></tbody>
</table>
<p><button id="prev">上一页</button> <span id="info"></span> <button id="next">下一页</button></p>
<script src="${pageContext.request.contextPath}/static/list.js"></script>
<script>listPage({url: '${pageContext.request.contextPath}/permission/listPermissions', base: '${pageContext.request.contextPath}/permission', id: 'id', columns: ['id', 'permissionName']});</script>
</body>
</html>
