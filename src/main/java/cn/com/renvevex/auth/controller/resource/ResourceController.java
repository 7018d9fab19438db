/*
 * A Spring MVC controller under /resource that manages a hierarchy of resources. It renders the
 * add, show and edit pages, saves through a JSON body, deletes single or batched records, and
 * reorders a resource. Parent id 0 stands for the root and is shown as "根节点". The tree endpoints
 * load resources from ResourceServiceImpl and call removePR to strip the role and permission
 * associations. They then flatten the resources into a JSON array of nodes linked by id and pId.
 * treesForRole also marks the resources that a role already holds.
 */
package cn.com.renvevex.auth.controller.resource;

import cn.com.renvevex.auth.pojos.Permission;
import cn.com.renvevex.auth.pojos.Resource;
import cn.com.renvevex.auth.pojos.Role;
import cn.com.renvevex.auth.service.impl.ResourceServiceImpl;
import cn.com.renvevex.auth.service.impl.RoleServiceImpl;
import cn.com.renvevex.core.controller.BaseController;
import cn.com.renvevex.core.service.PermissionService;
import cn.com.renvevex.core.utils.ParameterUtil;
import cn.com.renvevex.core.utils.PromptMessage;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.server.ResponseStatusException;

/**
 * 资源管理控制器
 */
@Controller
@RequestMapping("/resource")
public class ResourceController extends BaseController<Resource> {

    private Logger logger = LoggerFactory.getLogger(ResourceController.class);

    @Autowired
    private ResourceServiceImpl resourceService;
    @Autowired
    private PermissionService permissionService;
    @Autowired
    private RoleServiceImpl roleService;

    /**
     * 获取角色列表
     *
     * @return
     */
    public List<Role> roleList() {
        // Supplies the role choices that the add and edit forms show next to permissionList().
        return roleService.findValidRoles();
    }

    /**
     * 获取权限列表
     *
     * @return
     */
    public List<Permission> permissionList() {
        return permissionService.findAll();
    }


    @RequestMapping("/toAdd")
    public String toAdd(@RequestParam(required = false, defaultValue = "0") String res_parent_id, ModelMap reqMap)
            throws Throwable {
        // The parameter defaults to "0", which means the root. Any other value goes through
        // Integer.parseInt, so a non-numeric value throws NumberFormatException.
        if ("0".equals(res_parent_id)) {
            reqMap.addAttribute("resourceParentId", 0);
            reqMap.addAttribute("resourceParentName", "根节点");
        } else {
            Resource resource = resourceService.getById(Integer.parseInt(res_parent_id));
            if (resource != null) {
                reqMap.addAttribute("resourceParentId", resource.getResourceId());
                reqMap.addAttribute("resourceParentName", resource.getResourceName());
            } else {
                // An unknown parent id falls back to the root instead of failing the page.
                reqMap.addAttribute("resourceParentId", 0);
                reqMap.addAttribute("resourceParentName", "根节点");
            }
        }

        reqMap.addAttribute("roleList", roleList());
        reqMap.addAttribute("permissionList", permissionList());
        return "/maintain/resource/resource_add";
    }

    @RequestMapping("/save")
    @ResponseBody
    public JSONObject save(@RequestBody Resource resource) throws Throwable {
        JSONObject object = new JSONObject();
        // Only a positive parent id is looked up. A parent id of 0 or below skips the check and is
        // saved as given.
        if (resource.getResourceParentId() > 0) {
            Resource resP = resourceService.getById(resource.getResourceParentId());
            if (resP == null) {
                object.put("success", false);
                object.put("msg", "添加资源的父级节点不存在！");
                return object;
            }
        }
        String[] ids = null;
        String roleIds = resource.getRoleIds();
        if (ParameterUtil.isNotNull(roleIds)) {
            // roleIds is a comma-separated string, so "3,7" becomes ["3","7"]. ids stays null when
            // the string fails ParameterUtil.isNotNull.
            ids = roleIds.split(",");
        }
        resource = resourceService.save(resource, ids, null);
        // Success is judged by the id on the saved resource returned by the service. A positive id
        // counts as stored, and anything else reports failure.
        if (resource.getResourceId() > 0) {
            object.put("id", resource.getResourceId());
            object.put("success", true);
            object.put("msg", "操作数据入库成功！");
        } else {
            object.put("success", false);
            object.put("msg", "操作数据入库失败！");
        }

        return object;
    }

    @RequestMapping("/show/{id}")
    public ModelAndView show(@PathVariable("id") int id, HttpServletRequest request, HttpServletResponse response)
            throws Throwable {
        Resource resource = resourceService.getById(id);
        if (resource == null) {
            throw new ResponseStatusException(HttpStatus.NOT_FOUND, "资源不存在！");
        }
        // A parent id of 0 gets the root label. Any other parent id is looked up so its name can
        // be shown.
        if (resource.getResourceParentId() == 0) {
            resource.setResourceParentName("根节点");
        } else {
            Resource resourceP = resourceService.getById(resource.getResourceParentId());
            resource.setResourceParentName(resourceP.getResourceName());
        }
        ModelAndView modelAndView = new ModelAndView();
        modelAndView.addObject("resource", resource);
        modelAndView.setViewName("/maintain/resource/resource");
        return modelAndView;
    }


    @RequestMapping("/update/{id}")
    public ModelAndView update(@PathVariable("id") int id, HttpServletRequest request, HttpServletResponse response)
            throws Throwable {
        Resource resource = resourceService.getById(id);
        if (resource == null) {
            throw new ResponseStatusException(HttpStatus.NOT_FOUND, "资源不存在！");
        }
        // The parent name is resolved as in show. The edit view additionally needs the role and
        // permission lists.
        if (resource.getResourceParentId() == 0) {
            resource.setResourceParentName("根节点");
        } else {
            Resource resourceP = resourceService.getById(resource.getResourceParentId());
            resource.setResourceParentName(resourceP.getResourceName());
        }
        ModelAndView modelAndView = new ModelAndView();
        modelAndView.addObject("resource", resource);
        modelAndView.addObject("roleList", roleList());
        modelAndView.addObject("permissionList", permissionList());
        modelAndView.setViewName("/maintain/resource/resource_edit");
        return modelAndView;
    }

    @RequestMapping(value = "/delete/{id}", method = {RequestMethod.GET, RequestMethod.POST})
    @ResponseBody
    public String delete(@PathVariable("id") int id) throws Throwable {
        PromptMessage promptMessage = new PromptMessage();
        resourceService.deleteById(promptMessage, id);
        return promptMessage.toJSonString();
    }

    @RequestMapping(value = "/batchDelete", method = {RequestMethod.GET, RequestMethod.POST})
    @ResponseBody
    public String batchDelete(@RequestParam("ids[]") Integer[] ids) {
        PromptMessage promptMessage = new PromptMessage();
        resourceService.batchDelete(promptMessage, ids);
        return promptMessage.toJSonString();
    }

    /**
     * 资源管理页
     *
     * @return
     * @throws Exception
     */
    @RequestMapping("/index")
    public String index() throws Exception {
        return "/maintain/resource/resource_list";
    }

    /**
     * 树形资源页
     *
     * @return
     * @throws Exception
     */
    @RequestMapping("/toTree")
    public String toTree() throws Exception {
        return "/maintain/resource/resource_tree";
    }

    /**
     * 角色授权的树形多选框(Resource list with checkbox)
     *
     * @param roleId
     * @param request
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/toRoleTree/{roleId}", method = {RequestMethod.GET, RequestMethod.POST})
    public String toCheckboxTree(@PathVariable("roleId") int roleId, HttpServletRequest request) throws Exception {
        request.setAttribute("roleId", roleId);
        return "/maintain/resource/resource_role_tree";
    }

    /**
     * 所有资源树
     *
     * @param id
     * @return
     */
    @RequestMapping(value = "/trees", method = {RequestMethod.GET, RequestMethod.POST})
    @ResponseBody
    public JSONArray trees(@RequestParam(required = false) String id) {
        logger.info("To Show Resource Trees...");
        // An empty or missing id loads the children of the root (0). Any other value is parsed and
        // used as the parent id.
        List<Resource> resList = resourceService.findAllByParentId(StringUtils.isNotEmpty(id) ? Integer.parseInt(id) : 0);
        // The association collections are cleared before serializing, even though retJsonData
        // reads only id, parent id, name and children.
        removePR(resList);
        JSONArray array = new JSONArray();
        JSONObject object = new JSONObject();
        // Only the first call, made without an id, adds a synthetic root node with id 0 and pId
        // -1, already open. Top-level resources have pId 0, so they attach under it.
        if (!StringUtils.isNotEmpty(id)) {
            object.put("id", 0);
            object.put("pId", -1);
            object.put("name", "资源树");
            object.put("open", true);
            array.add(object);
        }
        // Only the loaded level is emitted, and children are not recursed. A node with children
        // gets isParent, and a later call with that node's id returns its children.
        retJsonData(array, resList);
        return array;
    }


    /**
     * 给特定角色授权资源树
     *
     * @param roleId
     * @return
     * @throws Throwable
     */
    @RequestMapping(value = "/treesForRole", method = {RequestMethod.GET, RequestMethod.POST})
    @ResponseBody
    public JSONArray treesForRole(@RequestParam(required = false) int roleId) throws Throwable {
        logger.info("To Show Resource Trees...");
        List<Resource> resList = resourceService.findAllByParentId(0);
        removePR(resList);
        JSONArray array = new JSONArray();
        // The map is keyed by resource id. Only the presence of an entry is checked, not its
        // value.
        Map<Integer, Integer> roleResMap = roleService.getResourceByRole(roleId);
        retJsonDataForRole(array, resList, roleResMap);
        return array;
    }

    /**
     * 资源树列表
     *
     * @param id
     * @return
     */
    @RequestMapping(value = "/showAddResourceTree", method = {RequestMethod.GET, RequestMethod.POST})
    @ResponseBody
    public JSONArray showAddResourceTree(@RequestParam(required = false) String id) {
        logger.info("To ShowAddResourceTree...");
        // The id defaults to root 0 as in trees. The result is emitted one level deep through
        // retJsonData.
        List<Resource> resList = resourceService.findTree(StringUtils.isNotEmpty(id) ? Integer.parseInt(id) : 0);
        removePR(resList);
        JSONArray array = new JSONArray();
        retJsonData(array, resList);
        return array;
    }

    /**
     * 生产树Json格式数据
     *
     * @param array
     * @param resList
     */
    private void retJsonData(JSONArray array, List<Resource> resList) {
        // A null or empty list leaves the array unchanged.
        if (resList == null || resList.size() <= 0) return;
        for (Resource res : resList) {
            JSONObject object = new JSONObject();
            object.put("id", res.getResourceId());
            object.put("pId", res.getResourceParentId());
            object.put("name", res.getResourceName());
            array.add(object);
            if (res.getChildrenList() != null && res.getChildrenList().size() > 0) {
                // The object was already added to the array, but it is the same reference, so this
                // later put still appears in the output.
                object.put("isParent", true);
            }
        }
    }

    /**
     * 生产特定角色的资源树Json格式数据
     *
     * @param array
     * @param resList
     */
    private void retJsonDataForRole(JSONArray array, List<Resource> resList, Map<Integer, Integer> roleResMap) {
        if (resList == null || resList.size() <= 0) return;
        for (Resource res : resList) {
            JSONObject object = new JSONObject();
            object.put("id", res.getResourceId());
            object.put("pId", res.getResourceParentId());
            object.put("name", res.getResourceName());
            array.add(object);
            if (res.getChildrenList() != null && res.getChildrenList().size() > 0) {
                // Nodes with children are marked open rather than isParent. Because every level is
                // emitted here, the whole tree arrives expanded.
                object.put("open", true);
            }
            // A resource is checked when the role's resource map holds an entry for its id.
            if (roleResMap.get(res.getResourceId()) != null) {
                object.put("checked", true);
            }
            // The recursion is depth-first pre-order, so each node precedes its descendants. For
            // example, A with children B and C yields A, B, C. A child at any depth gets checked
            // only if the map lists its own id. The raw cast adapts the children collection's type
            // to List.
            retJsonDataForRole(array, (List) res.getChildrenList(), roleResMap);
        }
    }

    /**
     * 去除与返回结果无关属性
     *
     * @param resList
     */
    private void removePR(Collection<Resource> resList) {
        // The method recurses into the children first and then clears umPermissions and umRoles on
        // each node. This removes those collections from every node in the subtree before JSON
        // conversion. A null or empty list ends that branch.
        if (resList == null || resList.size() <= 0) return;
        for (Resource res : resList) {
            removePR((Collection) res.getChildrenList());
            res.setUmPermissions(null);
            res.setUmRoles(null);
        }
    }

    @RequestMapping(value = "/move/{upordown}/{id}", method = {RequestMethod.GET, RequestMethod.POST})
    @ResponseBody
    public JSONObject moveUpDown(@PathVariable("upordown") int upordown, @PathVariable("id") int id) throws Throwable {
        logger.info("MoveUpDown...");
        JSONObject object = new JSONObject();
        // The service reads the direction code and the id, and it writes the outcome into object,
        // which is returned unchanged.
        resourceService.moveUpDown(id, upordown, object);
        return object;
    }

}
