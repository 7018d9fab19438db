/*
 * Maps the /user URLs to user maintenance: list, edit and add pages, JSON endpoints for listing,
 * deleting and account checks, and a form save. Handlers pass their work to UserServiceImpl. The
 * edit and add pages also receive the valid roles from RoleServiceImpl through initRoleList. Save
 * is the one handler with logic of its own: it hashes a non-empty password with the shared MD5
 * helper and sets the registration time before it passes the user and the selected role ids to the
 * service. Deletes report their results through a PromptMessage that the service fills and the
 * controller serialises.
 */
package cn.com.renvevex.auth.controller.user;

import cn.com.renvevex.auth.pojos.Role;
import cn.com.renvevex.auth.pojos.User;
import cn.com.renvevex.auth.service.impl.RoleServiceImpl;
import cn.com.renvevex.auth.service.impl.UserServiceImpl;
import cn.com.renvevex.core.controller.BaseController;
import cn.com.renvevex.core.utils.MD5;
import cn.com.renvevex.core.utils.Page;
import cn.com.renvevex.core.utils.PromptMessage;

import com.alibaba.fastjson.JSONObject;

import java.util.Date;
import java.util.List;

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
@RequestMapping("/user")
public class UserController extends BaseController<User> {

    private Logger logger = LoggerFactory.getLogger(UserController.class);

    /**
     * A single static MD5 instance is shared by all requests to this controller.
     */
    private static MD5 md5 = new MD5();

    @Autowired
    private UserServiceImpl userService;

    /**
     * Used only to supply the role choices for the edit and add forms.
     */
    @Autowired
    private RoleServiceImpl roleService;

    /**
     * 用户管理主页
     *
     * @return
     * @throws Exception
     */
    @RequestMapping("/index")
    public String index() throws Exception {
        return "/maintain/user/user_list";
    }

    /**
     * 用户列表查询
     *
     * @param userName
     * @return
     */
    @RequestMapping(value = "/listUsers", method = {RequestMethod.GET, RequestMethod.POST})
    @ResponseBody
    public String listUsers(String userName) {
        logger.info("To ListUsers...");
        // The name filter passes through BaseController.transform, and the page the base class
        // builds is filled in place by the service.
        userName = transform(userName);
        Page<User> page = getPageForDataTables();
        userService.findByParams(userName, page);
        return retJsonData(page);
    }


    /**
     * 删除用户 单条
     *
     * @param id
     * @return
     * @throws Throwable
     */
    @RequestMapping("/delete/{id}")
    @ResponseBody
    public String delete(@PathVariable("id") int id) throws Throwable {
        PromptMessage promptMessage = new PromptMessage();
        // The response is whatever the service wrote into promptMessage.
        userService.deleteById(promptMessage, id);
        return promptMessage.toJSonString();
    }

    /**
     * 删除用户 批量
     *
     * @param ids 可以接收JS中的数组 
     * @return
     * @throws Throwable
     */
    @RequestMapping(value = "/batchDelete", method = {RequestMethod.GET, RequestMethod.POST})
    @ResponseBody
    public String batchDelete(@RequestParam(value = "ids[]") Integer[] ids) throws Throwable {
        PromptMessage promptMessage = new PromptMessage();
        // ids[] follows the JavaScript array encoding, so ids[]=4&ids[]=9 gives {4, 9}; the
        // parameter is required.
        userService.batchDelete(promptMessage, ids);
        return promptMessage.toJSonString();
    }

    /**
     * 保存用户
     *
     * @param user
     * @param roleIds
     * @return
     * @throws Exception
     */
    @RequestMapping("/save")
    public String save(@ModelAttribute User user, String[] roleIds) throws Exception {
        // A positive userId means an existing user is being edited, and zero or a negative value
        // means a new one. Every branch sets the registration time, so any value the form sent for
        // it is overwritten.
        if (user.getUserId() > 0) { //修改
            // The stored record is read because its password and registration time may be copied
            // onto the bound user.
            User us = userService.getById(user.getUserId());
            if (user.getUserPassword() == null || "".equals(user.getUserPassword())) {
                // A null or empty password keeps the stored hash, so editing other fields leaves
                // the password unchanged.
                user.setUserPassword(us.getUserPassword()); //编辑时，密码为空则不做修改
                user.setUserRegistTime(us.getUserRegistTime());
            } else {
                String pwd = user.getUserPassword();
                // A non-empty password is replaced on the bound user by its MD5 digest from
                // getMD5ofStr before saving.
                user.setUserPassword(md5.getMD5ofStr(pwd));
                user.setUserRegistTime(us.getUserRegistTime());
            }
        } else { //添加
            // For a new user, a blank password is left as it arrived, null or empty, and only a
            // non-empty one is hashed; both branches stamp the current time as the registration
            // time.
            if (user.getUserPassword() == null || "".equals(user.getUserPassword())) { //添加时密码为空则不做加密
                user.setUserRegistTime(new Date());
            } else {
                String pwd = user.getUserPassword();
                user.setUserPassword(md5.getMD5ofStr(pwd));
                user.setUserRegistTime(new Date());
            }
        }
        // roleIds binds from request parameters named roleIds and is null when none were sent; it
        // goes to the service together with the user.
        userService.save(user, roleIds);
        return "redirect:/user/index";
    }

    /**
     * 跳转到修改页面
     *
     * @param id
     * @return
     * @throws Exception
     */
    @RequestMapping("/update/{id}")
    public ModelAndView update(@PathVariable("id") int id) throws Exception {
        // The shared user_edit view gets both the stored record and the role choices.
        User user = userService.getById(id);
        ModelAndView modelAndView = new ModelAndView();
        modelAndView.addObject("user", user);
        modelAndView.addObject("roleList", initRoleList());
        modelAndView.setViewName("/maintain/user/user_edit");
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
        User user = new User();
        // A new user starts with status 1 and is shown the same role list as update.
        user.setUserStatus(1);
        ModelAndView modelAndView = new ModelAndView();
        modelAndView.addObject("user", user);
        modelAndView.addObject("roleList", initRoleList());
        modelAndView.setViewName("/maintain/user/user_edit");
        return modelAndView;
    }

    /**
     * 初始化用户角色
     *
     * @return
     */
    private List<Role> initRoleList() {
        // Both form pages use this, so the role choices come from findValidRoles.
        return roleService.findValidRoles();
    }

    /**
     * 账号重复性验证
     *
     * @param uaccount
     * @return
     */
    @RequestMapping(value = "/checkAccount", method = {RequestMethod.GET, RequestMethod.POST})
    @ResponseBody
    public JSONObject checkAccount(String uaccount) {
        JSONObject object = new JSONObject();
        // The service fills the JSON object with its result for the given account, and that object
        // becomes the response body.
        userService.checkAccount(uaccount, object);
        return object;
    }
}
