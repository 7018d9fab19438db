/*
 * Exposes permissions and resources as model objects for JSON rendering: one permission by id, all
 * permissions, or both full lists in one map. No view name is set, so the view that renders the
 * model is left to Spring's configuration. The map variant clears the association sets on every
 * entity before rendering.
 */
package cn.com.renvevex.auth.render;

import cn.com.renvevex.auth.pojos.Permission;
import cn.com.renvevex.auth.pojos.Resource;
import cn.com.renvevex.core.service.PermissionService;
import cn.com.renvevex.core.service.ResourceService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping("/renderJson")
public class RenderJsonController{
	
	protected static Logger logger = LoggerFactory.getLogger(RenderJsonController.class);
	
	@Autowired
	private PermissionService permissionService;
	@Autowired
	private ResourceService resourceService;
	
	/**
	 * 单表数据显示JSON
	 */
	@RequestMapping("/doJSONStream/{id}")
	public ModelAndView doJSONStreamView(@PathVariable("id") int id) throws Throwable{
		ModelAndView mav = new ModelAndView();
		Permission permission = (Permission) permissionService.queryById(id);
		// Added without a key, so Spring derives the attribute name from the object's type.
		mav.addObject(permission);
		return mav;
	}
	
	
	/**
	 * 列表显示JSON 
	 */
	@RequestMapping("/doListJSONStream")
	public ModelAndView doListJSONStreamView(){
		ModelAndView mav = new ModelAndView();
		List<Permission> list = permissionService.findAll();
		// Spring's ModelAndView skips an empty collection added without a name, so when there are
		// no permissions the model gets no list attribute at all.
		mav.addObject(list);
		return mav;
	}
	
	/**
	 * 双表显示JSON(无父子关系) 
	 */
	@RequestMapping("/doMapJSONStream")
	public ModelAndView doMapJSONStreamView(){
		logger.info("To RenderJson...");
		ModelAndView mav = new ModelAndView();
		List<Permission> permissionList = new ArrayList<>();
		List<Resource> resourceList = new ArrayList<>();
		List<Permission> permissions = permissionService.findAll();
		List<Resource> resources = resourceService.findAll();
		// Each permission's resource set is set to null here, and each resource's permission and
		// role sets below. As a result, the output carries none of these nested association sets.
		for(Permission permission:permissions){			
			permission.setUmResources(null);
			permissionList.add(permission);
		}
		for(Resource resource:resources){			
			resource.setUmPermissions(null);
			resource.setUmRoles(null);
			resourceList.add(resource);
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("PermissionList", permissionList);
		map.put("ResourceList", resourceList);
		mav.addObject(map);
		return mav;
	}
	
	
}
