/*
 * Exercises the resource tree through MockMvc. It covers the tree JSON used for lazy loading,
 * saves that place or move resources, delete rules, moving among siblings, and assigning resources
 * to roles. Most checks read one UM_RESOURCE row through row() as "parent/level/sort/leaf". Those
 * rows show how saves and deletes renumber siblings and set leaf flags.
 */
package cn.com.renvevex.auth.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.request;

import cn.com.renvevex.AbstractWebTest;
import cn.com.renvevex.auth.pojos.Resource;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import org.junit.Test;

/** 资源树：显示、增改、删除、移动、角色的资源 */
public class ResourceControllerTest extends AbstractWebTest {

	/**
	 * Saves an enabled, shown resource under parentId, where 0 means top level, and returns the
	 * new id from the reply.
	 */
	private int res(String name, int parentId) throws Exception {
		return save("{\"resourceName\":\"" + name + "\",\"resourceParentId\":" + parentId
				+ ",\"resourceStatus\":1,\"resourceShowflag\":1}").getIntValue("id");
	}

	private JSONObject save(String json) throws Exception {
		return postJson("/resource/save", json);
	}

	/** 层级、排序号、是否末级 */
	private String row(int id) {
		// queryForMap throws if the id has no row. For example, "0/1/1/0" means parent 0, level 1,
		// first sibling and not a leaf.
		Map<String, Object> r = jdbc.queryForMap("select * from UM_RESOURCE where resource_id = ?", id);
		return r.get("resource_parent_id") + "/" + r.get("resource_level") + "/" + r.get("resource_sort") + "/"
				+ r.get("resource_is_leaf");
	}

	private JSONArray array(String url) throws Exception {
		return JSON.parseArray(body(get(url)));
	}

	@Test
	public void treeStartsWithTheRootThenOpensChildren() throws Exception {
		mvc.perform(get("/resource/index")).andExpect(forwardedUrl("/WEB-INF/views/maintain/resource/resource_list.jsp"));
		mvc.perform(get("/resource/toTree")).andExpect(forwardedUrl("/WEB-INF/views/maintain/resource/resource_tree.jsp"));
		int a = res("系统", 0);
		res("用户", a);
		save("{\"resourceName\":\"停用\",\"resourceParentId\":" + a + ",\"resourceStatus\":0}");
		JSONArray first = array("/resource/trees");
		// The first call returns a made-up root named "资源树" with id 0, followed by the top-level
		// resources.
		assertEquals("资源树", first.getJSONObject(0).getString("name"));
		assertEquals(0, first.getJSONObject(0).getIntValue("id"));
		assertEquals(2, first.size());
		// "系统" has children, so isParent tells the tree it can be opened.
		assertTrue(first.getJSONObject(1).getBooleanValue("isParent"));
		JSONArray children = array("/resource/trees?id=" + a);
		// The disabled child "停用" is left out, so only "用户" comes back.
		assertEquals(1, children.size());
		assertEquals("用户", children.getJSONObject(0).getString("name"));
	}

	@Test
	public void addComputesLevelSortAndLeafAndLinksRoles() throws Exception {
		int r1 = role("r1", "甲");
		int r2 = role("r2", "乙");
		int a = res("系统", 0);
		mvc.perform(get("/resource/toAdd").param("res_parent_id", String.valueOf(a)))
				.andExpect(model().attribute("resourceParentName", "系统"));
		// The unknown parent 999 falls back to the root, with id 0 and the name "根节点".
		mvc.perform(get("/resource/toAdd").param("res_parent_id", "999"))
				.andExpect(model().attribute("resourceParentId", 0)).andExpect(model().attribute("resourceParentName", "根节点"));

		JSONObject saved = save("{\"resourceName\":\"用户\",\"resourceParentId\":" + a + ",\"resourceStatus\":1,"
				+ "\"resourceShowflag\":1,\"roleIds\":\"" + r1 + "," + r2 + "\"}");
		assertEquals("操作数据入库成功！", saved.getString("msg"));
		int b = saved.getIntValue("id");
		int c = res("角色", a);
		int d = res("用户列表", b);
		// a is the first top-level resource and has children, giving "0/1/1/0". b is a's first
		// child with its own child d, so it is not a leaf. c is a's second child at level 2 and is
		// a leaf. d is the first child under b at level 3 and is a leaf.
		assertEquals("0/1/1/0", row(a));
		assertEquals(a + "/2/1/0", row(b));
		assertEquals(a + "/2/2/1", row(c));
		assertEquals(b + "/3/1/1", row(d));
		// The two ids in the comma string produce two link rows for b.
		assertEquals(2, (int) jdbc.queryForObject("select count(*) from UM_ROLE_RESOURCE where resource_id = ?", Integer.class, b));
		// Saving under a parent that does not exist fails.
		assertFalse(save("{\"resourceName\":\"x\",\"resourceParentId\":999}").getBooleanValue("success"));

		save("{\"resourceName\":\"隐藏\",\"resourceParentId\":0,\"resourceStatus\":1,\"resourceShowflag\":0}");
		// The tree answers with a single node, so the resource saved with resourceShowflag 0 is
		// not among them.
		assertEquals(1, array("/resource/showAddResourceTree").size());
	}

	@Test
	public void showAndEditCarryTheParentName() throws Exception {
		int a = res("系统", 0);
		int b = res("用户", a);
		mvc.perform(get("/resource/show/" + b)).andExpect(forwardedUrl("/WEB-INF/views/maintain/resource/resource.jsp"));
		Resource shown = (Resource) mvc.perform(get("/resource/show/" + b)).andReturn().getModelAndView().getModel().get("resource");
		// The show view fills in the parent's name, and a top-level resource gets "根节点" in the
		// edit view.
		assertEquals("系统", shown.getResourceParentName());
		Resource edited = (Resource) mvc.perform(get("/resource/update/" + a)).andReturn().getModelAndView().getModel().get("resource");
		assertEquals("根节点", edited.getResourceParentName());
	}

	@Test
	public void newParentRenumbersBothSiblingListsAndMendsLeafFlags() throws Exception {
		int a = res("甲", 0);
		int b = res("乙", 0);
		int a1 = res("甲一", a);
		int a2 = res("甲二", a);
		int a3 = res("甲三", a);
		JSONObject moved = save("{\"resourceId\":" + a1 + ",\"resourceName\":\"甲一\",\"resourceParentId\":" + b
				+ ",\"resourceStatus\":1,\"resourceShowflag\":1,\"resourceSort\":1}");
		assertTrue(moved.getBooleanValue("success"));
		// Moving a1 to b makes it b's first child at sort 1. a2 and a3 close the gap to sort 1 and
		// 2, and b stops being a leaf.
		assertEquals(b + "/2/1/1", row(a1));
		assertEquals(a + "/2/1/1", row(a2));
		assertEquals(a + "/2/2/1", row(a3));
		assertEquals("0/1/2/0", row(b));

		save("{\"resourceId\":" + a2 + ",\"resourceName\":\"甲二\",\"resourceParentId\":" + b + ",\"resourceStatus\":1,\"resourceSort\":1}");
		save("{\"resourceId\":" + a3 + ",\"resourceName\":\"甲三\",\"resourceParentId\":" + b + ",\"resourceStatus\":1,\"resourceSort\":1}");
		// Once a2 and a3 also move, a has no children and becomes a leaf again. Each moved
		// resource goes after b's existing children, so a3 ends at sort 3 although sort 1 was
		// sent.
		assertEquals("0/1/1/1", row(a));
		assertEquals(b + "/2/3/1", row(a3));
	}

	@Test
	public void deleteRefusesParentsAndUnknownIdsThenMendsSiblings() throws Exception {
		int a = res("甲", 0);
		int a1 = res("甲一", a);
		int a2 = res("甲二", a);
		JSONObject refused = json("/resource/delete/" + a);
		assertFalse(refused.getBooleanValue("success"));
		// A resource with children is refused with code 1006, and an unknown id gives 1007.
		assertEquals("1006", refused.getString("code"));
		assertEquals("1007", json("/resource/delete/999").getString("code"));

		assertTrue(json("/resource/delete/" + a1).getBooleanValue("success"));
		// Deleting a1 shifts a2 from sort 2 to 1. Deleting a2 as well leaves a as a leaf.
		assertEquals(a + "/2/1/1", row(a2));
		assertTrue(json("/resource/delete/" + a2).getBooleanValue("success"));
		assertEquals("0/1/1/1", row(a));

		int b = res("乙", 0);
		body(post("/resource/batchDelete").param("ids[]", String.valueOf(a), String.valueOf(b)));
		// The batch delete removes both remaining top-level resources, which empties the table.
		assertEquals(0, (int) jdbc.queryForObject("select count(*) from UM_RESOURCE", Integer.class));
	}

	@Test
	public void moveUpAndDownAmongSiblings() throws Exception {
		int a = res("甲", 0);
		int b = res("乙", 0);
		// As the checks show, direction 7 moves up and 8 moves down. The first sibling cannot move
		// up and the last cannot move down.
		JSONObject first = json("/resource/move/7/" + a);
		assertFalse(first.getBooleanValue("success"));
		assertEquals("已经是第一个节点，不能上移！", first.getString("msg"));
		assertFalse(json("/resource/move/8/" + b).getBooleanValue("success"));
		assertTrue(json("/resource/move/7/" + b).getBooleanValue("success"));
		// Moving b up swaps the sort numbers of b and a.
		assertEquals("0/1/1/1", row(b));
		assertEquals("0/1/2/1", row(a));
		assertTrue(json("/resource/move/8/" + b).getBooleanValue("success"));
		// Moving b back down gives it sort 2 again.
		assertEquals("0/1/2/1", row(b));
	}

	@Test
	public void roleResourcesAreCheckedAndReplaced() throws Exception {
		int r = role("admin", "管理员");
		int a = res("甲", 0);
		int a1 = res("甲一", a);
		int b = res("乙", 0);
		mvc.perform(get("/role/toAssignPer/" + r)).andExpect(forwardedUrl("/WEB-INF/views/maintain/role/role_assign_per_main.jsp"));
		mvc.perform(get("/resource/toRoleTree/" + r)).andExpect(request().attribute("roleId", r));
		assertTrue(json("/role/saveRoleAndResource", "roleId", String.valueOf(r), "resIds[]", String.valueOf(a)).getBooleanValue("success"));
		// The second save lists a1 and b and must replace the first assignment of a.
		body(post("/role/saveRoleAndResource").param("roleId", String.valueOf(r)).param("resIds[]", String.valueOf(a1), String.valueOf(b)));
		JSONArray nodes = array("/resource/treesForRole?roleId=" + r);
		assertEquals(3, nodes.size());
		for (int i = 0; i < nodes.size(); i++) {
			JSONObject node = nodes.getJSONObject(i);
			// Every node except a is checked, which shows the second save replaced the first
			// instead of adding to it.
			assertEquals(node.getIntValue("id") != a, node.getBooleanValue("checked"));
		}
		// The second node is a1, and its pId points to its parent a.
		assertEquals(a, nodes.getJSONObject(1).getIntValue("pId"));
	}
}
