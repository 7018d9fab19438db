/*
 * Checks Page's previous and next page numbers against a row total, then a service query and the
 * role list endpoint that fill a page.
 */
package cn.com.renvevex.core.utils;

import static org.junit.Assert.assertEquals;

import cn.com.renvevex.AbstractWebTest;
import cn.com.renvevex.auth.pojos.Role;
import cn.com.renvevex.auth.service.impl.RoleServiceImpl;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class PageTest extends AbstractWebTest {

	@Autowired
	private RoleServiceImpl roleService;

	@Test
	public void prevAndNextPageFollowTheTotal() {
		// Page 1 of size 10 over 25 rows spans three pages, so the previous page is 0 (none) and
		// the next is 2.
		Page<Role> first = new Page<Role>(1, 10);
		first.setTotalRowCount(25);
		first.setPrevAndNextPage();
		assertEquals(0, first.getPrevPage());
		assertEquals(2, first.getNextPage());

		Page<Role> last = new Page<Role>(3, 10);
		last.setTotalRowCount(25);
		// Page 3 is the last of the three, so next falls back to 0.
		last.setPrevAndNextPage();
		assertEquals(2, last.getPrevPage());
		assertEquals(0, last.getNextPage());

		Page<Role> exact = new Page<Role>(2, 10);
		// 20 rows fill exactly two pages, so page 2 has no next page.
		exact.setTotalRowCount(20);
		exact.setPrevAndNextPage();
		assertEquals(0, exact.getNextPage());
	}

	@Test
	public void findListWithAPageFillsRowsAndTotal() throws Exception {
		for (String code : new String[] {"r1", "r2", "r3", "x4"}) {
			Role role = new Role();
			role.setRoleCode(code);
			role.setRoleName(code);
			role.setRoleStatus(1);
			roleService.saveRole(role);
		}
		Page<Role> page = new Page<Role>(2, 2);
		// r1, r2 and r3 contain r and x4 does not, so 3 match, and page 2 of size 2 holds the one
		// left over.
		roleService.findByParams(null, "r", page);
		assertEquals(3, page.getTotalRowCount());
		assertEquals(1, page.getRows().size());
		assertEquals(1, page.getPrevPage());
		assertEquals(0, page.getNextPage());

		// DataTables: start=2, length=2 is the second page
		JSONObject json = json("/role/listRoles", "draw", "5", "start", "2", "length", "2");
		assertEquals(5, json.getIntValue("draw"));
		// recordsTotal counts all four roles because no filter is sent.
		assertEquals(4, json.getIntValue("recordsTotal"));
		assertEquals(2, json.getJSONArray("data").size());
	}
}
