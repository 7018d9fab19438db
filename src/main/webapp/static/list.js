/* 以表单的方式提交，返回JSON */
function postForm(url, body, done) {
	var xhr = new XMLHttpRequest();
	xhr.open('POST', url);
	xhr.setRequestHeader('Content-Type', 'application/x-www-form-urlencoded');
	xhr.onload = function () { done(JSON.parse(xhr.responseText)); };
	xhr.send(body);
}

/*
 * 列表页通用脚本：按DataTables服务端协议（draw、start、length）读取行，过滤、分页、单条和批量删除。
 * 页面需要：form#filter（过滤字段）、table#list tbody、span#info、按钮#prev #next #batchDelete。
 * listPage({url: 列表地址, base: 控制器路径, id: 主键字段, columns: [字段...]})
 */
function listPage(opts) {
	var start = 0, length = 10, draw = 0, total = 0;
	var $ = function (id) { return document.getElementById(id); };
	function load() {
		var params = new URLSearchParams(new FormData($('filter')));
		params.set('draw', ++draw);
		params.set('start', start);
		params.set('length', length);
		postForm(opts.url, params.toString(), function (res) {
			total = res.recordsTotal;
			var tbody = document.querySelector('#list tbody');
			tbody.innerHTML = '';
			res.data.forEach(function (row) {
				var tr = tbody.insertRow(), id = row[opts.id];
				tr.insertCell().innerHTML = '<input type="checkbox" name="ids" value="' + id + '">';
				opts.columns.forEach(function (c) { tr.insertCell().textContent = row[c] == null ? '' : row[c]; });
				tr.insertCell().innerHTML = '<a href="' + opts.base + '/update/' + id + '">编辑</a> '
					+ '<a href="#" data-id="' + id + '" class="delete">删除</a>';
			});
			$('info').textContent = '共 ' + total + ' 条，第 ' + (start / length + 1) + ' 页';
		});
	}
	function done(res) { alert(res.msg); load(); }
	document.addEventListener('click', function (e) {
		if (e.target.className === 'delete' && confirm('确定删除？')) {
			e.preventDefault();
			postForm(opts.base + '/delete/' + e.target.getAttribute('data-id'), '', done);
		}
	});
	$('filter').onsubmit = function (e) { e.preventDefault(); start = 0; load(); };
	$('prev').onclick = function () { if (start > 0) { start -= length; load(); } };
	$('next').onclick = function () { if (start + length < total) { start += length; load(); } };
	$('batchDelete').onclick = function () {
		var ids = Array.prototype.map.call(document.querySelectorAll('input[name=ids]:checked'),
			function (c) { return 'ids[]=' + c.value; });
		if (ids.length && confirm('确定删除选中的记录？')) { postForm(opts.base + '/batchDelete', ids.join('&'), done); }
	};
	load();
}

/* 编辑页：输入框改变后查询编码或帐号是否已被使用，结果显示在旁边 */
function check(url, input) {
	var xhr = new XMLHttpRequest();
	xhr.open('GET', url + encodeURIComponent(input.value));
	xhr.onload = function () { input.nextElementSibling.textContent = JSON.parse(xhr.responseText).msg; };
	xhr.send();
}
