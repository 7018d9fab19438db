/*
 * 树的通用脚本：把平铺的 [{id, pId, name, isParent, checked}] 画成嵌套列表，父节点在子节点之前。
 * tree(元素, {url: 数据地址, lazy: 展开时用 url?id= 读取子节点, checkbox: 是否带复选框, onClick: 点击节点})
 */
function tree(el, opts) {
	var lists = {}, root = document.createElement('ul');
	el.innerHTML = '';
	el.appendChild(root);
	function get(url, done) {
		var xhr = new XMLHttpRequest();
		xhr.open('GET', url);
		xhr.onload = function () { done(JSON.parse(xhr.responseText)); };
		xhr.send();
	}
	function render(nodes) {
		nodes.forEach(function (n) {
			var li = document.createElement('li'), label = document.createElement('a'), children = document.createElement('ul');
			if (opts.checkbox) {
				li.innerHTML = '<input type="checkbox" name="resIds" value="' + n.id + '"' + (n.checked ? ' checked' : '') + '>';
			}
			if (opts.lazy && n.isParent) {
				var toggle = document.createElement('span');
				toggle.textContent = '[+] ';
				toggle.onclick = function () {
					toggle.onclick = null;
					toggle.textContent = '[-] ';
					get(opts.url + (opts.url.indexOf('?') < 0 ? '?' : '&') + 'id=' + n.id, render);
				};
				li.appendChild(toggle);
			}
			label.href = '#';
			label.textContent = n.name;
			label.onclick = function (e) {
				e.preventDefault();
				var old = el.querySelector('.selected');
				if (old) { old.className = ''; }
				label.className = 'selected';
				if (opts.onClick) { opts.onClick(n); }
			};
			li.appendChild(label);
			li.appendChild(children);
			lists[n.id] = children;
			(lists[n.pId] || root).appendChild(li);
		});
	}
	get(opts.url, render);
}

/* 资源表单：字段和勾选的角色（逗号分隔的roleIds）以JSON提交到 /resource/save */
function saveResource(form, url) {
	var data = {}, roles = [];
	Array.prototype.forEach.call(form.elements, function (f) {
		if (f.name === 'roleId') { if (f.checked) { roles.push(f.value); } }
		else if (f.name) { data[f.name] = f.value; }
	});
	data.roleIds = roles.join(',');
	var xhr = new XMLHttpRequest();
	xhr.open('POST', url);
	xhr.setRequestHeader('Content-Type', 'application/json;charset=UTF-8');
	xhr.onload = function () { alert(JSON.parse(xhr.responseText).msg); };
	xhr.send(JSON.stringify(data));
	return false;
}
