/*
 * Serves a paged, name-filtered list of permissions to a FreeMarker page. The search term passes
 * through the inherited transform() and a Page comes from getPage(); the service then returns the
 * rows and fills in the page's totals.
 */
package cn.com.renvevex.auth.render;

import cn.com.renvevex.auth.pojos.Permission;
import cn.com.renvevex.core.controller.BaseController;
import cn.com.renvevex.core.service.PermissionService;
import cn.com.renvevex.core.utils.Page;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping("/renderFreemarker")
public class RenderFreemarkerController extends BaseController{
	
	protected static Logger logger = LoggerFactory.getLogger(RenderFreemarkerController.class);
	
	@Autowired
	private PermissionService permissionService;
	
	/**
	 * 跳转至权限查看页面(分页 + 模糊查询)
	 */
	@RequestMapping("/listToFtl")
	public ModelAndView listToFtl(@RequestParam(required = false) String permissionName){
		logger.info("To RenderFreemarker...");
		// The term is replaced by transform()'s result before the query, so the view receives the
		// same value that was searched for.
		permissionName = transform(permissionName);
		Page page = getPage();
		ModelAndView modelAndView = new ModelAndView();
		// Besides returning the rows, this call writes the total row count and previous/next pages
		// into page, which the view reads under the "page" key.
		List<Permission> list = permissionService.findByParamsForV1(permissionName, page);		
		modelAndView.addObject("permissionList", list);
		modelAndView.addObject("page", page);
		modelAndView.addObject("permissionName", permissionName);
		modelAndView.setViewName("maintain/permission/permissions_ftl");
		return modelAndView;
	}
	
}
