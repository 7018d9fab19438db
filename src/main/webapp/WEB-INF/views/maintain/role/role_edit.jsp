<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>编辑角色</title></head>
<body>
<h2>编辑角色</h2>
<form method="post" action="${pageContext.request.contextPath}/role/save">
	<input type="hidden" name="roleId" value="${role.roleId}">
	<p>角色编码：<input name="roleCode" value="<c:out value="${role.roleCode}"/>"
		onchange="check('${pageContext.request.contextPath}/role/checkRCode?rcode=', this)"> <span class="check"></span></p>
	<p>角色名称：<input name="roleName" value="<c:out value="${role.roleName}"/>"></p>
	<p>备注：<input name="roleRemark" value="<c:out value="${role.roleRemark}"/>"></p>
	<p>状态：<select name="roleStatus">
		<option value="1" ${role.roleStatus == 1 ? 'selected' : ''}>有效</option>
		<option value="0" ${role.roleStatus == 0 ? 'selected' : ''}>无效</option>
	</select></p>
	<button>保存</button> <a href="${pageContext.request.contextPath}/role/index">返回</a>
	<c:if test="${role.roleId > 0}"><a href="${pageContext.request.contextPath}/role/toAssignPer/${role.roleId}">分配资源</a></c:if>
</form>
<script src="${pageContext.request.contextPath}/static/list.js"></script>
</body>
</html>
