<%@ page contentType="text/html;charset=UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>用户管理</title></head>
<body>
<h2>用户管理</h2>
<form id="filter">用户姓名：<input name="userName"> <button>查询</button></form>
<p><a href="${pageContext.request.contextPath}/user/toAdd">添加用户</a>
	<a href="${pageContext.request.contextPath}/userValidator/validator">添加用户（校验）</a> <button id="batchDelete">删除选中</button></p>
<table id="list" border="1">
	<thead><tr><th></th><th>编号</th><th>帐号</th><th>姓名</th><th>状态</th><th>操作</th></tr></thead>
	<tbody></tbody>
</table>
<p><button id="prev">上一页</button> <span id="info"></span> <button id="next">下一页</button></p>
<script src="${pageContext.request.contextPath}/static/list.js"></script>
<script>listPage({url: '${pageContext.request.contextPath}/user/listUsers', base: '${pageContext.request.contextPath}/user', id: 'userId',
	columns: ['userId', 'userAccount', 'userName', 'userStatus']});</script>
</body>
</html>
