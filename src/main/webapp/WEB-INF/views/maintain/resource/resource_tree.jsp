<%@ page contentType="text/html;charset=UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>资源树</title><style>.selected{font-weight:bold}</style></head>
<body>
<p>选中：<span id="chosen">无</span></p>
<p>
	<button onclick="open_('show/')">查看</button> <button onclick="open_('update/')">编辑</button>
	<button onclick="open_('toAdd?res_parent_id=')">添加子资源</button>
	<button onclick="act('delete/')">删除</button> <button onclick="act('move/7/')">上移</button> <button onclick="act('move/8/')">下移</button>
</p>
<div id="tree"></div>
<script src="${pageContext.request.contextPath}/static/list.js"></script>
<script src="${pageContext.request.contextPath}/static/tree.js"></script>
<script>
	var base = '${pageContext.request.contextPath}/resource/', chosen = null;
	function load() {
		tree(document.getElementById('tree'), {url: base + 'trees', lazy: true, onClick: function (n) {
			chosen = n;
			document.getElementById('chosen').textContent = n.name;
		}});
	}
	function open_(path) {
		if (chosen === null) { return alert('请先选择资源'); }
		window.open(base + path + chosen.id, 'main');
	}
	function act(path) {
		if (chosen === null || chosen.id === 0) { return alert('请先选择资源'); }
		postForm(base + path + chosen.id, '', function (res) { alert(res.msg); load(); });
	}
	load();
</script>
</body>
</html>
