/*
 * Exposes permissions and resources as model objects for XML rendering, in the same three shapes
 * as the JSON controller: one permission by id, all permissions, or both lists in a map. Unlike
 * the JSON variant, the map case passes the entities as loaded, with their association sets
 * included.
 */
package cn.com.renvevex.auth.render;

import cn.com.renvevex.auth.pojos.Permission;
import cn.com.renvevex.auth.pojos.Resource;
import cn.com.renvevex.core.service.PermissionService;
import cn.com.renvevex.core.service.ResourceService;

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
@RequestMapping("/renderXml")
public class RenderXmlController{
	
	protected Logger logger = LoggerFactory.getLogger(RenderXmlController.class);
	@Autowired
	private PermissionService permissionService;
	
	@Autowired
	private ResourceService resourceService;
	
	/**
	 * 单表显示XML 
	 */
	@RequestMapping("/doXMLXStream/{id}")
	public ModelAndView doXMLXStreamView(@PathVariable("id") int id) throws Throwable{
		ModelAndView mav = new ModelAndView();
		// The service has already loaded this permission's resource set, so the resources are
		// present in the rendered model.
		Permission permission = (Permission) permissionService.queryById(id);
		mav.addObject(permission);
		return mav;
	}
	
	/**
	 * 列表显示XML 
	 */
	@RequestMapping("/doListXMLXStream")
	public ModelAndView doListXMLXStreamView(){
		ModelAndView mav = new ModelAndView();
		// An empty result adds no attribute, because Spring skips empty collections that are added
		// without a name.
		List<Permission> list = permissionService.findAll();
		mav.addObject(list);
		return mav;
	}
	
	/**
	 * 显示双表XML(无父子关系)
	 */
	@RequestMapping("/doMapXMLXStream")
	public ModelAndView doMapXMLXStreamView(){
		logger.info("To RenderXml...");
		ModelAndView mav = new ModelAndView();
		List<Permission> permissionList = permissionService.findAll();
		List<Resource> resourceList = resourceService.findAll();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("PermissionList", permissionList);
		map.put("ResourceList", resourceList);
		// The map is added without a name, so it is stored under a name Spring derives from its
		// type.
		mav.addObject(map);
		return mav;
	}
	
	
}
