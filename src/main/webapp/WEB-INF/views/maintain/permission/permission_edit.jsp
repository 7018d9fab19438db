<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>编辑权限</title></head>
<body>
<h2>编辑权限</h2>
<form method="post" action="${pageContext.request.contextPath}/permission/save">
	<input type="hidden" name="id" value="${permission.id}">
	<p>权限名称：<input name="permissionName" value="<c:out value="${permission.permissionName}"/>"></p>
	<p>资源：
	<c:forEach items="${resourceList}" var="res">
		<c:set var="checked" value=""/>
		<c:forEach items="${permission.umResources}" var="own">
			<c:if test="${own.resourceId == res.resourceId}"><c:set var="checked" value="checked"/></c:if>
		</c:forEach>
		<label><input type="checkbox" name="resourceIds" value="${res.resourceId}" ${checked}><c:out value="${res.resourceName}"/></label>
	</c:forEach>
	</p>
	<button>保存</button> <a href="${pageContext.request.contextPath}/permission/index">返回</a>
</form>
</body>
</html>
