<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>资源信息</title></head>
<body>
<h2>资源信息</h2>
<table border="1">
	<tr><th>编号</th><td>${resource.resourceId}</td></tr>
	<tr><th>资源名称</th><td><c:out value="${resource.resourceName}"/></td></tr>
	<tr><th>上级资源</th><td><c:out value="${resource.resourceParentName}"/></td></tr>
	<tr><th>资源类别</th><td><c:out value="${resource.resourceType}"/></td></tr>
	<tr><th>资源URL</th><td><c:out value="${resource.resourceUrl}"/></td></tr>
	<tr><th>URL路径</th><td><c:out value="${resource.resourceUrlDirection}"/></td></tr>
	<tr><th>层级</th><td>${resource.resourceLevel}</td></tr>
	<tr><th>排序号</th><td>${resource.resourceSort}</td></tr>
	<tr><th>状态</th><td>${resource.resourceStatus}</td></tr>
	<tr><th>显示</th><td>${resource.resourceShowflag}</td></tr>
	<tr><th>末级节点</th><td>${resource.resourceIsLeaf}</td></tr>
</table>
<p><a href="${pageContext.request.contextPath}/resource/update/${resource.resourceId}">编辑</a></p>
</body>
</html>
