/*
 * A Spring MVC controller under /permission that serves the permission edit page, saves and
 * deletes permissions, and returns the permission list as JSON. toAdd and update both fill the
 * same edit view with a permission and the list from resourceList(). save passes the bound
 * permission and the chosen resource ids to PermissionService, then redirects. The delete actions
 * let the service record the outcome in a PromptMessage and return it as JSON. listPermissions
 * uses the inherited BaseController helpers transform, getPageForDataTables and retJsonData for
 * filtering and paging.
 */
package cn.com.renvevex.auth.controller.permission;

import cn.com.renvevex.auth.pojos.Permission;
import cn.com.renvevex.auth.pojos.Resource;
import cn.com.renvevex.auth.service.impl.ResourceServiceImpl;
import cn.com.renvevex.core.controller.BaseController;
import cn.com.renvevex.core.service.PermissionService;
import cn.com.renvevex.core.utils.Page;
import cn.com.renvevex.core.utils.PromptMessage;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

/**
 * 权限管理控制器
 */
@Controller
@RequestMapping("/permission")
public class PermissionController extends BaseController<Permission> {

    private Logger logger = LoggerFactory.getLogger(PermissionController.class);

    @Autowired
    private PermissionService permissionService;
    @Autowired
    private ResourceServiceImpl resourceService;

    /**
     * 获取资源列表
     *
     * @return
     */
    public List<Resource> resourceList() {
        // Supplies the resource choices for both edit views. It has no request mapping, so it is
        // only called from this controller's own handlers.
        return resourceService.findValidResources();
    }

    @RequestMapping("/toAdd")
    public ModelAndView toAdd() throws Exception {
        // An empty permission lets the shared edit view render blank fields. update fills the same
        // view with a stored record instead.
        Permission permission = new Permission();
        ModelAndView modelAndView = new ModelAndView();
        modelAndView.addObject("permission", permission);
        modelAndView.addObject("resourceList", resourceList());
        modelAndView.setViewName("/maintain/permission/permission_edit");
        return modelAndView;
    }


    @RequestMapping("/save")
    public String save(@ModelAttribute Permission permission, String[] resourceIds) throws Throwable {
        // resourceIds is bound from repeated request parameters with that name. The service
        // receives both the permission and those ids in one call.
        permissionService.save(permission, resourceIds);
        // The redirect goes to the JSON list endpoint rather than to the index view.
        return "redirect:/permission/listPermissions";
    }

    @RequestMapping("/update/{id}")
    public ModelAndView update(@PathVariable("id") int id, HttpServletRequest request, HttpServletResponse response)
            throws Throwable {
        // queryById returns a wider type, so the result is cast to Permission for the view.
        Permission permission = (Permission) permissionService.queryById(id);
        ModelAndView modelAndView = new ModelAndView();
        modelAndView.addObject("permission", permission);
        modelAndView.addObject("resourceList", resourceList());
        modelAndView.setViewName("/maintain/permission/permission_edit");
        return modelAndView;
    }

    @RequestMapping("/delete/{id}")
    @ResponseBody
    public String delete(@PathVariable("id") int id) throws Throwable {
        PromptMessage promptMessage = new PromptMessage();
        // The service writes success or failure into promptMessage, and that message becomes the
        // response body.
        permissionService.deleteById(promptMessage, id);
        return promptMessage.toJSonString();
    }

    @RequestMapping(value = "/batchDelete", method = {RequestMethod.GET, RequestMethod.POST})
    @ResponseBody
    public String batchDelete(@RequestParam("ids[]") Integer[] ids) {
        PromptMessage promptMessage = new PromptMessage();
        permissionService.batchDelete(promptMessage, ids);
        return promptMessage.toJSonString();
    }


    /**
     * 权限管理页
     *
     * @return
     * @throws Exception
     */
    @RequestMapping("/index")
    public String index() throws Exception {
        return "/maintain/permission/permission_list";
    }

    /**
     * 权限列表
     *
     * @return
     */
    @RequestMapping(value = "/listPermissions", method = {RequestMethod.GET, RequestMethod.POST})
    @ResponseBody
    public String listPermissions(@RequestParam(required = false) String permissionName) {
        logger.info("To ListPermissions...");
        permissionName = transform(permissionName);
        // The base class builds the page from the table's request parameters. findByParams fills
        // that same page object, which retJsonData then serializes.
        Page<Permission> page = getPageForDataTables();
        permissionService.findByParams(permissionName, page);
        return retJsonData(page);
    }

}
