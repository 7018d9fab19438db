<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>添加资源</title><style>.selected{font-weight:bold}</style></head>
<body>
<h2>添加资源</h2>
<form onsubmit="return saveResource(this, '${pageContext.request.contextPath}/resource/save')">
	<c:set var="parentId" value="${resourceParentId}"/><c:set var="parentName" value="${resourceParentName}"/>
	<%@ include file="resource_form.jspf" %>
	<button>保存</button>
</form>
</body>
</html>
