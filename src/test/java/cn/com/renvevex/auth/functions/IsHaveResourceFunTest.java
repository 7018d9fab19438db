/*
 * Checks the isHaveResource access test, both as a SpEL function and through the resource service,
 * and the lookup methods that other code calls on the user, role, resource and permission
 * services. Data is seeded through the save endpoints and plain JDBC inserts, then read back
 * through the autowired services. Some roles and users are made inactive on purpose so the lookups
 * show which of them skip inactive rows.
 */
package cn.com.renvevex.auth.functions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import cn.com.renvevex.AbstractWebTest;
import cn.com.renvevex.auth.pojos.Permission;
import cn.com.renvevex.auth.pojos.Resource;
import cn.com.renvevex.auth.pojos.Role;
import cn.com.renvevex.auth.pojos.User;
import cn.com.renvevex.auth.service.impl.ResourceServiceImpl;
import cn.com.renvevex.auth.service.impl.RoleServiceImpl;
import cn.com.renvevex.core.service.PermissionService;
import cn.com.renvevex.core.service.UserService;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.expression.spel.standard.SpelExpressionParser;
import org.springframework.expression.spel.support.StandardEvaluationContext;

/** 访问检查（SpEL函数）与供程序调用的查询 */
public class IsHaveResourceFunTest extends AbstractWebTest {

	@Autowired
	private UserService userService;
	@Autowired
	private RoleServiceImpl roleService;
	@Autowired
	private ResourceServiceImpl resourceService;
	@Autowired
	private PermissionService permissionService;

	/**
	 * Posts a JSON body that links the new resource to one role and returns the id from the reply;
	 * roleIds is sent as a quoted string.
	 */
	private int resource(String name, String url, String type, int roleId) throws Exception {
		return postJson("/resource/save", "{\"resourceName\":\"" + name + "\",\"resourceUrl\":\"" + url
				+ "\",\"resourceType\":\"" + type + "\",\"resourceStatus\":1,\"roleIds\":\"" + roleId + "\"}").getIntValue("id");
	}

	@Test
	public void spelFunctionAnswersThroughTheGivenSql() throws Exception {
		int role = role("admin", "管理员");
		resource("用户管理", "/user/index", "1", role);
		// 给定的SQL以 user_id = role_id 连接用户与角色
		jdbc.update("insert into UM_USER (user_id, user_account, user_status) values (?, 'zhangsan', 1)", role);
		// lisi01 gets an id with no matching role, so it must be denied.
		jdbc.update("insert into UM_USER (user_id, user_account, user_status) values (?, 'lisi01', 1)", role + 1);

		StandardEvaluationContext context = new StandardEvaluationContext();
		// SpEL registers a static Method as a function; getMethod needs the exact (String,
		// Integer) signature or throws.
		context.registerFunction("isHaveResource",
				IsHaveResourceFun.class.getMethod("isHaveResource", String.class, Integer.class));
		SpelExpressionParser parser = new SpelExpressionParser();
		context.setVariable("user", role);
		// #user carries the id passed as the Integer argument; /role/index was never linked to the
		// role, so the next check is false.
		assertTrue(parser.parseExpression("#isHaveResource('/user/index', #user)").getValue(context, Boolean.class));
		assertFalse(parser.parseExpression("#isHaveResource('/role/index', #user)").getValue(context, Boolean.class));
		context.setVariable("user", role + 1);
		assertFalse(parser.parseExpression("#isHaveResource('/user/index', #user)").getValue(context, Boolean.class));
		// The service takes the role id first and the URL second.
		assertTrue(resourceService.isHaveResource(role, "/user/index"));
	}

	@Test
	public void lookUpsLoadWhatTheyPromise() throws Exception {
		int admin = role("admin", "管理员");
		int guest = role("guest", "访客");
		jdbc.update("update UM_ROLE set role_status = 0 where role_id = ?", guest);
		int menu = resource("用户管理", "/user/index", "1", admin);
		resource("按钮", "/user/save", "2", admin);
		mvc.perform(post("/user/save").param("userAccount", "zhangsan").param("userPassword", "abc123")
				.param("userStatus", "1").param("roleIds", String.valueOf(admin)));
		// lisi01 is saved inactive, so getByName returns null for it.
		mvc.perform(post("/user/save").param("userAccount", "lisi01").param("userStatus", "0"));
		mvc.perform(post("/permission/save").param("permissionName", "查看").param("resourceIds", String.valueOf(menu)));

		User user = (User) userService.getByName("zhangsan");
		assertEquals("admin", user.getUmRoles().iterator().next().getRoleCode());
		assertNull(userService.getByName("lisi01"));

		// Only admin is active, so one role comes back with its two resources and one user loaded.
		List<Role> roles = roleService.findByCode(Arrays.asList("admin", "guest"));
		assertEquals(1, roles.size());
		assertEquals(2, roles.get(0).getUmResources().size());
		assertEquals(1, roles.get(0).getUmUsers().size());
		// With no active match the result is null, not an empty list.
		assertNull(roleService.findByCode(Arrays.asList("guest")));
		assertEquals(1, roleService.findValidRolesAndResources().get(0).getUmUsers().size());
		// findAllRoles counts the inactive guest as well.
		assertEquals(2, roleService.findAllRoles().size());

		List<?> menus = resourceService.findIsResources();
		// Only the type 1 resource is returned, and it carries the permission saved above.
		assertEquals(1, menus.size());
		assertEquals(1, ((Resource) menus.get(0)).getUmPermissions().size());
		assertEquals(menu, resourceService.getByName("用户管理").getResourceId());
		// The example has only its URL set and finds the button resource by it.
		Resource example = new Resource();
		example.setResourceUrl("/user/save");
		assertEquals("按钮", ((Resource) resourceService.findByBean(example).get(0)).getResourceName());

		Permission permission = (Permission) permissionService.queryForObject("查看");
		assertEquals(jdbc.queryForObject("select permission_id from UM_PERMISSION", Integer.class).intValue(), permission.getId());
		// An unknown permission name yields null.
		assertNull(permissionService.queryForObject("无"));
	}
}
