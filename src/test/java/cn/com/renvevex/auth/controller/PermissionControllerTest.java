package cn.com.renvevex.auth.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import cn.com.renvevex.AbstractWebTest;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

public class PermissionControllerTest extends AbstractWebTest {

	@Test
	public void savedPermissionIsListedThenDeleted() throws Exception {
		mvc.perform(post("/permission/save").param("permissionName", "查看报表"));
		JSONArray rows = json("/permission/listPermissions", "permissionName", "报表").getJSONArray("data");
		assertEquals(1, rows.size());
		int id = rows.getJSONObject(0).getIntValue("id");

		JSONObject prompt = json("/permission/delete/" + id);
		assertTrue(prompt.getBooleanValue("success"));
		assertEquals(0, json("/permission/listPermissions").getIntValue("recordsTotal"));
	}
}
