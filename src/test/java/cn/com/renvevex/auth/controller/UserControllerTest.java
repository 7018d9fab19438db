/*
 * Exercises the user form, list, delete and validated-add endpoints through MockMvc, then reads
 * UM_USER and UM_USER_ROLE directly to check what was stored. Users are created through the form
 * endpoint by a local helper that returns the new id. Each test seeds its roles first because the
 * user saves link to them.
 */
package cn.com.renvevex.auth.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import cn.com.renvevex.AbstractWebTest;
import cn.com.renvevex.auth.pojos.User;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import org.junit.Test;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/** 用户：列表、增改、删除、带校验的添加 */
public class UserControllerTest extends AbstractWebTest {

	/**
	 * Uses the code as the name too, since these tests only need distinct role ids.
	 */
	private int role(String code) throws Exception {
		return role(code, code);
	}

	/**
	 * Saves one active user and returns its id read back by account. Role ids are sent as strings,
	 * and with none given the roleIds parameter is left out, so the user gets no links.
	 * max(user_id) picks the newest row if an account was saved twice.
	 */
	private int user(String account, String name, String password, int... roleIds) throws Exception {
		String[] ids = new String[roleIds.length];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = String.valueOf(roleIds[i]);
		}
		MockHttpServletRequestBuilder save = post("/user/save").param("userAccount", account)
				.param("userName", name).param("userPassword", password).param("userStatus", "1");
		if (ids.length > 0) {
			save.param("roleIds", ids);
		}
		// Asserting the redirect makes a rejected save fail here instead of at the id lookup.
		mvc.perform(save).andExpect(redirectedUrl("/user/index"));
		return jdbc.queryForObject("select max(user_id) from UM_USER where user_account = ?", Integer.class, account);
	}

	@Test
	public void listFiltersByNameAndCarriesNoRoles() throws Exception {
		int r = role("admin");
		user("zhangsan", "张三", "abc123", r);
		user("lisi01", "李四", "abc123", r);
		// Only 张三 contains 三, so one of the two users is counted.
		JSONObject page = json("/user/listUsers", "userName", "三");
		assertEquals(1, page.getIntValue("recordsTotal"));
		// List rows carry no role collection even though the link row exists, as the next check
		// shows.
		assertFalse(page.getJSONArray("data").getJSONObject(0).containsKey("umRoles"));
		assertEquals(1, (int) jdbc.queryForObject("select count(*) from UM_USER_ROLE where user_id in "
				+ "(select user_id from UM_USER where user_account = 'zhangsan')", Integer.class));
	}

	@Test
	public void addStoresMd5AndEditWithEmptyPasswordKeepsIt() throws Exception {
		int a = role("a1");
		int b = role("b1");
		User blank = (User) mvc.perform(get("/user/toAdd")).andReturn().getModelAndView().getModel().get("user");
		assertEquals(1, blank.getUserStatus());
		// The check is false before the save and true after it, so success means the account is
		// already in use.
		assertFalse(json("/user/checkAccount", "uaccount", "zhangsan").getBooleanValue("success"));

		int id = user("zhangsan", "张三", "abc123", a);
		// The stored password is this fixed digest string, not the typed abc123.
		assertEquals("e9a5b934db6905019371cfe0d9a9ede8",
				jdbc.queryForObject("select user_password from UM_USER where user_id = ?", String.class, id));
		assertTrue(json("/user/checkAccount", "uaccount", "zhangsan").getBooleanValue("success"));
		User stored = (User) mvc.perform(get("/user/update/" + id)).andReturn().getModelAndView().getModel().get("user");
		// The edit page model loads the user's roles, here just role a.
		assertEquals(a, stored.getUmRoles().iterator().next().getRoleId());

		// An empty password on edit must leave the stored digest as it was, while the two roleIds
		// replace the single earlier link, giving a count of 2.
		mvc.perform(post("/user/save").param("userId", String.valueOf(id)).param("userAccount", "zhangsan")
				.param("userName", "张三丰").param("userPassword", "").param("userStatus", "1")
				.param("roleIds", String.valueOf(a), String.valueOf(b)));
		assertEquals("e9a5b934db6905019371cfe0d9a9ede8",
				jdbc.queryForObject("select user_password from UM_USER where user_id = ?", String.class, id));
		assertEquals(2, (int) jdbc.queryForObject("select count(*) from UM_USER_ROLE where user_id = ?", Integer.class, id));
		// Only one user exists, so a count of 1 means its registration time was set and is still
		// set after the edit.
		assertEquals(1, (int) jdbc.queryForObject("select count(*) from UM_USER where user_regist_time is not null", Integer.class));
	}

	@Test
	public void deleteOneAndBatch() throws Exception {
		int r = role("admin");
		int a = user("a12345", "甲", "abc123", r);
		int b = user("b12345", "乙", "abc123");
		user("c12345", "丙", "abc123");
		// a has a role link and b has none, so both delete paths are covered; afterwards only c is
		// listed and no links remain.
		assertTrue(json("/user/delete/" + a).getBooleanValue("success"));
		assertTrue(json("/user/batchDelete", "ids[]", String.valueOf(b)).getBooleanValue("success"));
		assertEquals(1, json("/user/listUsers").getIntValue("recordsTotal"));
		assertEquals(0, (int) jdbc.queryForObject("select count(*) from UM_USER_ROLE", Integer.class));
	}

	@Test
	public void checkedFormShowsErrorsThenSaves() throws Exception {
		int r = role("admin");
		mvc.perform(get("/userValidator/validator")).andExpect(view().name("/maintain/user/validator/user_add"));
		// admin1 gets the forbidden-account code and Tom the invalid-name code; the redisplayed
		// form must again carry roleList.
		mvc.perform(post("/userValidator/validator").param("userAccount", "admin1").param("userName", "Tom")
				.param("userPassword", "abc123"))
				.andExpect(view().name("/maintain/user/validator/user_add"))
				.andExpect(model().attributeHasFieldErrorCode("user", "userAccount", "user.userAccount.forbidden"))
				.andExpect(model().attributeHasFieldErrorCode("user", "userName", "user.userName.invalid"))
				.andExpect(model().attributeExists("roleList"));
		// Leaving out userName gives the required code rather than the invalid one.
		mvc.perform(post("/userValidator/validator").param("userAccount", "wangwu").param("userPassword", "abc123"))
				.andExpect(model().attributeHasFieldErrorCode("user", "userName", "user.userName.required"));
		mvc.perform(post("/userValidator/validator").param("userAccount", "wangwu").param("userName", "王五")
				.param("userPassword", "abc123").param("userStatus", "1").param("roleIds", String.valueOf(r)))
				.andExpect(redirectedUrl("/user/index"));
		// The inner join yields a row only if the user-role link was saved, so get(0) also checks
		// that link.
		List<String> passwords = jdbc.queryForList("select user_password from UM_USER u join UM_USER_ROLE ur "
				+ "on u.user_id = ur.user_id where user_account = 'wangwu'", String.class);
		assertEquals("e9a5b934db6905019371cfe0d9a9ede8", passwords.get(0));
		int id = jdbc.queryForObject("select user_id from UM_USER where user_account = 'wangwu'", Integer.class);
		// With a userId present, an empty password passes this path and the stored digest is kept.
		mvc.perform(post("/userValidator/validator").param("userId", String.valueOf(id)).param("userAccount", "wangwu")
				.param("userName", "王六").param("userPassword", "").param("userStatus", "1"))
				.andExpect(redirectedUrl("/user/index"));
		assertEquals("e9a5b934db6905019371cfe0d9a9ede8",
				jdbc.queryForObject("select user_password from UM_USER where user_id = ?", String.class, id));
	}
}
