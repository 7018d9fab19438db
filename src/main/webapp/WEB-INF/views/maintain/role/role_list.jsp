<%@ page contentType="text/html;charset=UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>角色管理</title></head>
<body>
<h2>角色管理</h2>
<form id="filter">角色名称：<input name="roleName"> 角色编码：<input name="roleCode"> <button>查询</button></form>
<p><a href="${pageContext.request.contextPath}/role/toAdd">添加角色</a> <button id="batchDelete">删除选中</button></p>
<table id="list" border="1">
	<thead><tr><th></th><th>编号</th><th>角色编码</th><th>角色名称</th><th>备注</th><th>状态</th><th>操作</th></tr></thead>
	<tbody></tbody>
</table>
<p><button id="prev">上一页</button> <span id="info"></span> <button id="next">下一页</button></p>
<script src="${pageContext.request.contextPath}/static/list.js"></script>
<script>listPage({url: '${pageContext.request.contextPath}/role/listRoles', base: '${pageContext.request.contextPath}/role', id: 'roleId',
	columns: ['roleId', 'roleCode', 'roleName', 'roleRemark', 'roleStatus']});</script>
</body>
</html>
