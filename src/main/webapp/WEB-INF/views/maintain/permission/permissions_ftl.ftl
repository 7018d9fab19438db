<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>权限列表</title></head>
<body>
<h2>权限列表</h2>
<form action="listToFtl">权限名称：<input name="permissionName" value="${(permissionName!"")?html}"> <button>查询</button></form>
<table border="1">
	<tr><th>编号</th><th>权限名称</th><th>资源</th></tr>
	<#list permissionList as p>
	<tr><td>${p.id?c}</td><td>${(p.permissionName!"")?html}</td><td><#list p.umResources as r>${(r.resourceName!"")?html} </#list></td></tr>
	</#list>
</table>
<#assign filter = (permissionName!"")?url("UTF-8")>
<p>共 ${page.totalRowCount} 条，第 ${page.pageNo} 页
<#if page.prevPage gt 0><a href="listToFtl?pageNo=${page.prevPage}&permissionName=${filter}">上一页</a></#if>
<#if page.nextPage gt 0><a href="listToFtl?pageNo=${page.nextPage}&permissionName=${filter}">下一页</a></#if>
</p>
</body>
</html>
