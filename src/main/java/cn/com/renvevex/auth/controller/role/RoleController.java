/*
 * Maps the /role URLs to role maintenance: page views for the list, the edit form and the
 * resource-assignment screen, plus AJAX endpoints whose return values are written straight into
 * the response. Every data operation is handed to the injected RoleServiceImpl. Delete, batch
 * delete and resource assignment pass a fresh PromptMessage into the service and serialise
 * whatever the service wrote into it. Listing fills a Page built by BaseController, and save
 * redirects back to the index. The controller keeps no per-request state, so its only shared
 * members are the logger and the service bean.
 */
package cn.com.renvevex.auth.controller.role;

import cn.com.renvevex.auth.pojos.Role;
import cn.com.renvevex.auth.service.impl.RoleServiceImpl;
import cn.com.renvevex.core.controller.BaseController;
import cn.com.renvevex.core.utils.Page;
import cn.com.renvevex.core.utils.PromptMessage;

import com.alibaba.fastjson.JSONObject;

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

@Controller
@RequestMapping("/role")
public class RoleController extends BaseController<Role> {

    /**
     * Used only by listRoles, to log each list request.
     */
    private Logger logger = LoggerFactory.getLogger(RoleController.class);

    /**
     * Field injection of the concrete service class; every data handler below relies on it.
     */
    @Autowired
    private RoleServiceImpl roleService;

    /**
     * 角色主页面
     *
     * @return
     * @throws Exception
     */
    @RequestMapping("/index")
    public String index() throws Exception {
        return "/maintain/role/role_list";
    }

    /**
     * 列表查询
     *
     * @param roleCode
     * @param roleName
     * @return
     */
    @RequestMapping(value = "/listRoles", method = {RequestMethod.GET, RequestMethod.POST})
    @ResponseBody
    public String listRoles(String roleName, String roleCode) {
        logger.info("To ListRoles...");
        // Both filters pass through BaseController.transform, and the service receives the
        // transformed values rather than the raw request strings.
        roleName = transform(roleName);
        roleCode = transform(roleCode);
        // The base class builds the page from the request and findByParams fills it in place,
        // since no return value is used; retJsonData then serialises that same object.
        Page<Role> page = getPageForDataTables();
        roleService.findByParams(roleName, roleCode, page);
        return retJsonData(page);
    }

    /**
     * 删除角色，单条删除
     *
     * @param id
     * @return
     * @throws Throwable
     */
    @RequestMapping("/delete/{id}")
    @ResponseBody
    public String delete(@PathVariable("id") int id) throws Throwable {
        // The service reports its outcome by writing into this PromptMessage rather than by
        // returning a value, so this same instance must be passed in and then serialised.
        PromptMessage promptMessage = new PromptMessage();
        roleService.deleteRoleById(promptMessage, id);
        return promptMessage.toJSonString();
    }

    /**
     * 删除角色，批量删除
     *
     * @param ids 可以接收JS中的数组
     * @return
     * @throws Throwable
     */
    @RequestMapping(value = "/batchDelete", method = {RequestMethod.GET, RequestMethod.POST})
    @ResponseBody
    public String batchDelete(@RequestParam(value = "ids[]") Integer[] ids) throws Throwable {
        // The "ids[]" name matches how a JavaScript array is form-encoded, so ids[]=3&ids[]=7
        // binds to {3, 7}. The parameter is required, so a request without it fails binding before
        // this method runs.
        PromptMessage promptMessage = new PromptMessage();
        roleService.batchDelete(promptMessage, ids);
        return promptMessage.toJSonString();
    }

    /**
     * 保存角色
     *
     * @param role
     * @return
     * @throws Exception
     */
    @RequestMapping("/save")
    public String save(@ModelAttribute Role role) throws Exception {
        // Role fields bind from request parameters by name. A redirect is returned, so the
        // browser's next request is a GET to /role/index rather than a re-render of the save.
        roleService.saveRole(role);
        return "redirect:/role/index";
    }

    /**
     * 保存角色和资源的关联关系
     *
     * @param roleId
     * @param resIds
     * @return
     * @throws Throwable
     */
    @RequestMapping(value = "/saveRoleAndResource", method = {RequestMethod.GET, RequestMethod.POST})
    @ResponseBody
    public String saveRoleAndResource(@RequestParam("roleId") int roleId, @RequestParam(value = "resIds[]", required = false) String[] resIds) throws Throwable {
        // resIds is optional: when the request carries no resIds[] values the array is null, and
        // the service is called with null rather than an empty array.
        PromptMessage promptMessage = new PromptMessage();
        roleService.saveRoleAndResource(promptMessage, roleId, resIds);
        return promptMessage.toJSonString();
    }

    /**
     * 初始化编辑界面
     *
     * @param id
     * @return
     * @throws Throwable
     */
    @RequestMapping("/update/{id}")
    public ModelAndView update(@PathVariable("id") int id) throws Throwable {
        // Loads the stored role and fills the same role_edit view that toAdd uses.
        Role role = roleService.getRoleById(id);
        ModelAndView modelAndView = new ModelAndView();
        modelAndView.addObject("role", role);
        modelAndView.setViewName("/maintain/role/role_edit");
        return modelAndView;
    }

    /**
     * 跳转到添加页面
     *
     * @return
     * @throws Exception
     */
    @RequestMapping("/toAdd")
    public ModelAndView toAdd() throws Exception {
        Role role = new Role();
        // A new role starts with status 1 before the shared edit form is rendered.
        role.setRoleStatus(1);
        ModelAndView modelAndView = new ModelAndView();
        modelAndView.addObject("role", role);
        modelAndView.setViewName("/maintain/role/role_edit");
        return modelAndView;
    }

    /**
     * 跳转到角色资源管理主页面
     *
     * @return
     */
    @RequestMapping("/toAssignPer/{id}")
    public ModelAndView toAssignPer(@PathVariable("id") int id) {
        // Only the id is set and the role is not loaded from the service, so the assignment page
        // receives a Role whose other fields are unset.
        Role role = new Role();
        role.setRoleId(id);
        ModelAndView modelAndView = new ModelAndView();
        modelAndView.addObject("role", role);
        modelAndView.setViewName("/maintain/role/role_assign_per_main");
        return modelAndView;
    }

    /**
     * 角色代码重复性验证
     *
     * @param rcode
     * @return
     */
    @RequestMapping(value = "/checkRCode", method = {RequestMethod.GET, RequestMethod.POST})
    @ResponseBody
    public JSONObject checkRCode(String rcode) {
        // The service writes its result into this JSONObject, which becomes the response body; a
        // missing rcode parameter arrives here as null and is passed on unchanged.
        JSONObject object = new JSONObject();
        roleService.checkRCode(rcode, object);
        return object;
    }

}
