/*
 * Base for web tests. It starts the application's Spring XML configuration against the web app
 * root. Before every test it builds a MockMvc over that context and deletes all rows from the
 * user, role, permission and resource tables and their link tables. Helpers send requests through
 * MockMvc and return the body as text or parsed JSON, and role() adds a role through the real
 * controller. Tests must therefore create all the data they rely on.
 */
package cn.com.renvevex;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

import java.nio.charset.StandardCharsets;

import javax.sql.DataSource;

/**
 * 加载程序自己的XML配置，数据库为测试库（见pom.xml的test.jdbc.url），每个测试前清空数据
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration("src/main/webapp")
@ContextConfiguration(locations = {"classpath:applicationContext.xml", "classpath:spring-mvc.xml"})
public abstract class AbstractWebTest {

	@Autowired
	protected WebApplicationContext context;

	protected MockMvc mvc;

	protected JdbcTemplate jdbc;

	// Builds a JdbcTemplate over the injected DataSource, so tests can check and clear tables with
	// plain SQL.
	@Autowired
	public void setDataSource(DataSource dataSource) {
		jdbc = new JdbcTemplate(dataSource);
	}

	@Before
	public void cleanDatabase() {
		// A fresh MockMvc per test keeps request state from leaking between tests.
		mvc = MockMvcBuilders.webAppContextSetup(context).build();
		// The link tables are listed before the tables they point to, so rows that refer to others
		// are gone before those others are deleted.
		for (String table : new String[] {"UM_USER_ROLE", "UM_ROLE_RESOURCE", "UM_PERMISSION_RESOURCE",
				"UM_USER", "UM_ROLE", "UM_PERMISSION", "UM_RESOURCE"}) {
			jdbc.update("delete from " + table);
		}
	}

	/** 通过 /role/save 添加一个有效角色，返回其编号 */
	protected int role(String code, String name) throws Exception {
		// The response is not checked; the new id is read back from the table instead.
		mvc.perform(post("/role/save").param("roleId", "0").param("roleCode", code).param("roleName", name)
				.param("roleStatus", "1"));
		// max picks the newest row if the same code was saved more than once. If the save failed,
		// max returns null and unboxing to int throws NullPointerException.
		return jdbc.queryForObject("select max(role_id) from UM_ROLE where role_code = ?", Integer.class, code);
	}

	protected String body(MockHttpServletRequestBuilder request) throws Exception {
		// Reads the body as UTF-8 so Chinese text compares correctly whatever charset the response
		// declares.
		return mvc.perform(request).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
	}

	protected JSONObject json(String url, String... params) throws Exception {
		MockHttpServletRequestBuilder request = get(url);
		// The params are name and value pairs. An odd count throws ArrayIndexOutOfBoundsException
		// at the last name.
		for (int i = 0; i < params.length; i += 2) {
			request.param(params[i], params[i + 1]);
		}
		return JSON.parseObject(body(request));
	}

	protected JSONObject postJson(String url, String json) throws Exception {
		// Sends the JSON as the request body with an application/json content type and parses the
		// JSON reply.
		return JSON.parseObject(body(post(url).contentType("application/json").content(json.getBytes("UTF-8"))));
	}
}
