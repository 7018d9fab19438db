<%@ page contentType="text/html;charset=UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>角色资源</title></head>
<body>
<div id="tree"></div>
<button id="save">保存</button>
<script src="${pageContext.request.contextPath}/static/list.js"></script>
<script src="${pageContext.request.contextPath}/static/tree.js"></script>
<script>
	var ctx = '${pageContext.request.contextPath}', roleId = '${roleId}';
	tree(document.getElementById('tree'), {url: ctx + '/resource/treesForRole?roleId=' + roleId, checkbox: true});
	document.getElementById('save').onclick = function () {
		var body = 'roleId=' + roleId;
		document.querySelectorAll('input[name=resIds]:checked').forEach(function (c) { body += '&resIds[]=' + c.value; });
		postForm(ctx + '/role/saveRoleAndResource', body, function (res) { alert(res.msg); });
	};
</script>
</body>
</html>
