/*
 * Drives the permission pages and endpoints through MockMvc. It checks the results in JSON or XML
 * replies, in the model, or directly in the database. Resources are created through the resource
 * save endpoint and permissions through the permission save form, with ids read back from the
 * reply or from the table. Every test begins with empty tables because of the base class cleanup.
 */
package cn.com.renvevex.auth.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;

import cn.com.renvevex.AbstractWebTest;
import cn.com.renvevex.auth.pojos.Permission;
import cn.com.renvevex.auth.pojos.Resource;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

import org.junit.Test;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.web.servlet.ModelAndView;

/** 权限：列表、增改、删除、FreeMarker页面、JSON与XML输出 */
public class PermissionControllerTest extends AbstractWebTest {

	/**
	 * Posts JSON to /resource/save and returns the new id from the reply. Status 1 or 0 is passed
	 * through for tests that need a disabled resource.
	 */
	private int resource(String name, int status) throws Exception {
		return postJson("/resource/save", "{\"resourceName\":\"" + name + "\",\"resourceStatus\":" + status
				+ ",\"resourceShowflag\":1}").getIntValue("id");
	}

	/**
	 * Sends each resource id as a repeated resourceIds parameter. The id is then read back by
	 * name, so names must be unique within a test or queryForObject fails on more than one row.
	 */
	private int permission(String name, int... resourceIds) throws Exception {
		MockHttpServletRequestBuilder save = post("/permission/save")
				.param("permissionName", name);
		for (int id : resourceIds) {
			save.param("resourceIds", String.valueOf(id));
		}
		mvc.perform(save);
		return jdbc.queryForObject("select permission_id from UM_PERMISSION where permission_name = ?",
				Integer.class, name);
	}

	@Test
	public void savedPermissionIsListedThenDeleted() throws Exception {
		mvc.perform(get("/permission/index")).andExpect(forwardedUrl("/WEB-INF/views/maintain/permission/permission_list.jsp"));
		int id = permission("查看报表");
		permission("用户管理");
		// The name filter matches part of a name: "报表" finds "查看报表" but not "用户管理".
		JSONArray rows = json("/permission/listPermissions", "permissionName", "报表").getJSONArray("data");
		assertEquals(1, rows.size());
		assertEquals(id, rows.getJSONObject(0).getIntValue("id"));

		JSONObject prompt = json("/permission/delete/" + id);
		assertTrue(prompt.getBooleanValue("success"));
		assertEquals("权限删除成功", prompt.getString("msg"));
		// After the delete only "用户管理" remains, so the unfiltered total is 1.
		assertEquals(1, json("/permission/listPermissions").getIntValue("recordsTotal"));
	}

	@Test
	public void editPageOffersValidResourcesAndSaveKeepsTheChosen() throws Exception {
		int valid = resource("有效", 1);
		resource("无效", 0);
		ModelAndView add = mvc.perform(get("/permission/toAdd")).andReturn().getModelAndView();
		assertEquals("/maintain/permission/permission_edit", add.getViewName());
		// Only the resource with status 1 is offered, so the list has one entry.
		assertEquals(1, ((List<?>) add.getModel().get("resourceList")).size());

		int id = permission("编辑", valid);
		ModelAndView edit = mvc.perform(get("/permission/update/" + id)).andReturn().getModelAndView();
		Permission permission = (Permission) edit.getModel().get("permission");
		// The edit model carries the permission with its saved resource set, and its single
		// element is the chosen resource.
		assertEquals(valid, permission.getUmResources().iterator().next().getResourceId());

		// 编辑时不选资源则清空
		mvc.perform(post("/permission/save").param("id", String.valueOf(id)).param("permissionName", "编辑"));
		// Counting every link row works because the tables start empty. The one link made by the
		// earlier save must be gone.
		assertEquals(0, (int) jdbc.queryForObject("select count(*) from UM_PERMISSION_RESOURCE", Integer.class));
	}

	@Test
	public void batchDeleteRemovesTheCheckedOnly() throws Exception {
		int a = permission("甲");
		int b = permission("乙");
		permission("丙");
		JSONObject prompt = JSON.parseObject(body(post("/permission/batchDelete")
				.param("ids[]", String.valueOf(a), String.valueOf(b))));
		assertTrue(prompt.getBooleanValue("success"));
		assertEquals(1, json("/permission/listPermissions").getIntValue("recordsTotal"));
	}

	@Test
	public void freemarkerPageShowsThePageAndItsLinks() throws Exception {
		// Twelve matching names at the default size of 10 make two pages. "其他" does not match the
		// filter and must not be counted.
		for (int i = 1; i <= 12; i++) {
			permission("权限" + i);
		}
		permission("其他");
		String first = body(get("/renderFreemarker/listToFtl").param("permissionName", "权限"));
		assertTrue(first.contains("共 12 条"));
		// The next-page link carries the filter value URL-encoded as UTF-8, and page 1 has no
		// previous link.
		assertTrue(first.contains("pageNo=2&permissionName=%E6%9D%83%E9%99%90\">下一页"));
		assertFalse(first.contains("上一页"));
		String second = body(get("/renderFreemarker/listToFtl").param("permissionName", "权限").param("pageNo", "2"));
		// Page 2 holds only the last two of the twelve matches, so it shows a previous link and no
		// next link.
		assertTrue(second.contains("权限12") && second.contains("上一页") && !second.contains("下一页"));
	}

	@Test
	public void jsonOutputs() throws Exception {
		int res = resource("报表", 1);
		int id = permission("查看", res);
		// format=json selects JSON output, and the single permission comes with its nested
		// resources.
		JSONObject one = JSON.parseObject(body(get("/renderJson/doJSONStream/" + id).param("format", "json")));
		assertEquals("查看", one.getString("permissionName"));
		assertEquals("报表", one.getJSONArray("umResources").getJSONObject(0).getString("resourceName"));

		// Here the Accept header selects JSON instead of the format parameter.
		JSONArray all = JSON.parseArray(body(get("/renderJson/doListJSONStream").accept("application/json")));
		assertEquals(1, all.size());

		JSONObject map = JSON.parseObject(body(get("/renderJson/doMapJSONStream").param("format", "json")));
		assertEquals(1, map.getJSONArray("PermissionList").size());
		// In the map output the permission's resources and the resource's roles are both left out.
		assertFalse(map.getJSONArray("PermissionList").getJSONObject(0).containsKey("umResources"));
		assertFalse(map.getJSONArray("ResourceList").getJSONObject(0).containsKey("umRoles"));
		// 清空关联只为输出，数据库中的关联保留
		assertEquals(1, (int) jdbc.queryForObject("select count(*) from UM_PERMISSION_RESOURCE", Integer.class));
	}

	@Test
	public void xmlOutputsKeepAssociations() throws Exception {
		int res = resource("报表", 1);
		int id = permission("查看", res);
		String one = body(get("/renderXml/doXMLXStream/" + id).param("format", "xml"));
		// The root element is the fully qualified class name, and the nested resource is written
		// out with its name.
		assertTrue(one.startsWith("<" + Permission.class.getName()));
		assertTrue(one.contains("<resourceName>报表</resourceName>"));
		String list = body(get("/renderXml/doListXMLXStream").accept("application/xml"));
		assertTrue(list.contains("<permissionName>查看</permissionName>"));
		String map = body(get("/renderXml/doMapXMLXStream").param("format", "xml"));
		// The map's keys appear as string elements, and resource entries use the fully qualified
		// class name.
		assertTrue(map.contains("<string>PermissionList</string>") && map.contains("<string>ResourceList</string>"));
		assertTrue(map.contains("<" + Resource.class.getName() + ">"));
	}
}
