<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>编辑用户</title></head>
<body>
<h2>编辑用户</h2>
<form method="post" action="${pageContext.request.contextPath}/user/save">
	<input type="hidden" name="userId" value="${user.userId}">
	<p>帐号：<input name="userAccount" value="<c:out value="${user.userAccount}"/>"
		onchange="check('${pageContext.request.contextPath}/user/checkAccount?uaccount=', this)"> <span class="check"></span></p>
	<p>姓名：<input name="userName" value="<c:out value="${user.userName}"/>"></p>
	<p>密码：<input type="password" name="userPassword"> <c:if test="${user.userId > 0}">（为空则不修改）</c:if></p>
	<p>状态：<select name="userStatus">
		<option value="1" ${user.userStatus == 1 ? 'selected' : ''}>有效</option>
		<option value="0" ${user.userStatus == 0 ? 'selected' : ''}>无效</option>
	</select></p>
	<p>角色：
	<c:forEach items="${roleList}" var="role">
		<c:set var="checked" value=""/>
		<c:forEach items="${user.umRoles}" var="own">
			<c:if test="${own.roleId == role.roleId}"><c:set var="checked" value="checked"/></c:if>
		</c:forEach>
		<label><input type="checkbox" name="roleIds" value="${role.roleId}" ${checked}><c:out value="${role.roleName}"/></label>
	</c:forEach>
	</p>
	<button>保存</button> <a href="${pageContext.request.contextPath}/user/index">返回</a>
</form>
<script src="${pageContext.request.contextPath}/static/list.js"></script>
</body>
</html>
