/*
 * Drives the role pages and JSON endpoints through MockMvc and checks both the replies and the
 * UM_ROLE and UM_USER_ROLE tables read with JdbcTemplate. Each test builds its own roles with the
 * inherited role helper, whose returned int serves as the role id.
 */
package cn.com.renvevex.auth.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;

import cn.com.renvevex.AbstractWebTest;
import cn.com.renvevex.auth.pojos.Role;

import com.alibaba.fastjson.JSONArray;

import org.junit.Test;

/** 角色：列表、增改、删除 */
public class RoleControllerTest extends AbstractWebTest {

	@Test
	public void listFiltersByPartOfNameAndCode() throws Exception {
		role("admin", "管理员");
		role("audit", "审计员");
		role("guest", "访客");
		// "a" occurs in admin and audit but not in guest, so filtering by code alone counts 2
		// records.
		assertEquals(2, json("/role/listRoles", "roleCode", "a").getIntValue("recordsTotal"));
		// Adding a name fragment to the same filter narrows the result to the single role whose
		// name contains it.
		JSONArray rows = json("/role/listRoles", "roleCode", "a", "roleName", "审计").getJSONArray("data");
		assertEquals(1, rows.size());
		assertEquals("audit", rows.getJSONObject(0).getString("roleCode"));
	}

	@Test
	public void addEditAndCheckCode() throws Exception {
		Role blank = (Role) mvc.perform(get("/role/toAdd")).andReturn().getModelAndView().getModel().get("role");
		assertEquals(1, blank.getRoleStatus());
		// The check is false before any role exists and true after the save below, so success here
		// means the code is already taken.
		assertFalse(json("/role/checkRCode", "rcode", "admin").getBooleanValue("success"));

		// A roleId of 0 creates a new role, and the controller answers with a redirect to the
		// index.
		mvc.perform(post("/role/save").param("roleId", "0").param("roleCode", "admin").param("roleName", "管理员")
				.param("roleStatus", "1")).andExpect(redirectedUrl("/role/index"));
		// queryForObject throws unless exactly one row exists, so this also proves the save made
		// one role.
		int id = jdbc.queryForObject("select role_id from UM_ROLE", Integer.class);
		assertTrue(json("/role/checkRCode", "rcode", "admin").getBooleanValue("success"));
		// Sending the stored id updates that row in place, as the count of 1 below confirms;
		// status 0 makes the role inactive.
		mvc.perform(post("/role/save").param("roleId", String.valueOf(id)).param("roleCode", "admin")
				.param("roleName", "超级管理员").param("roleRemark", "全部").param("roleStatus", "0"));
		assertEquals("超级管理员", jdbc.queryForObject("select role_name from UM_ROLE where role_id = ?", String.class, id));
		assertEquals(1, (int) jdbc.queryForObject("select count(*) from UM_ROLE", Integer.class));
		// 无效的角色不占用编码
		assertFalse(json("/role/checkRCode", "rcode", "admin").getBooleanValue("success"));
	}

	@Test
	public void deleteOneAndBatchAlsoUnlinkUsers() throws Exception {
		int a = role("a1", "甲");
		int b = role("b1", "乙");
		int c = role("c1", "丙");
		// The user is linked to a and b so that each delete path must remove its own link rows.
		mvc.perform(post("/user/save").param("userAccount", "zhangsan").param("userPassword", "abc123")
				.param("roleIds", String.valueOf(a), String.valueOf(b)));
		assertTrue(json("/role/delete/" + a).getBooleanValue("success"));
		assertTrue(json("/role/batchDelete", "ids[]", String.valueOf(b)).getBooleanValue("success"));
		// Only c may remain, otherwise queryForObject fails on more than one row.
		assertEquals(c, (int) jdbc.queryForObject("select role_id from UM_ROLE", Integer.class));
		assertEquals(0, (int) jdbc.queryForObject("select count(*) from UM_USER_ROLE", Integer.class));
	}
}
