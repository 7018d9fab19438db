<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>编辑资源</title><style>.selected{font-weight:bold}</style></head>
<body>
<h2>编辑资源</h2>
<form onsubmit="return saveResource(this, '${pageContext.request.contextPath}/resource/save')">
	<input type="hidden" name="resourceId" value="${resource.resourceId}">
	<input type="hidden" name="resourceSort" value="${resource.resourceSort}">
	<c:set var="parentId" value="${resource.resourceParentId}"/><c:set var="parentName" value="${resource.resourceParentName}"/>
	<%@ include file="resource_form.jspf" %>
	<button>保存</button>
</form>
</body>
</html>
