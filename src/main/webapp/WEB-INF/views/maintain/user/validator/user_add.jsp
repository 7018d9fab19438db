<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="form" uri="http://www.springframework.org/tags/form" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>添加用户</title></head>
<body>
<h2>添加用户</h2>
<form:form method="post" modelAttribute="user" action="${pageContext.request.contextPath}/userValidator/validator">
	<form:hidden path="userId"/>
	<p>帐号：<form:input path="userAccount"/> <form:errors path="userAccount" cssClass="error"/></p>
	<p>姓名：<form:input path="userName"/> <form:errors path="userName" cssClass="error"/></p>
	<p>密码：<form:password path="userPassword"/> <form:errors path="userPassword" cssClass="error"/></p>
	<p>状态：<form:select path="userStatus"><form:option value="1">有效</form:option><form:option value="0">无效</form:option></form:select></p>
	<p>角色：<form:checkboxes path="roleIds" items="${roleList}" itemValue="roleId" itemLabel="roleName"/></p>
	<button>保存</button> <a href="${pageContext.request.contextPath}/user/index">返回</a>
</form:form>
</body>
</html>
