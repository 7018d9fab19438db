/*
 * Handles a validated variant of the user add form under /userValidator. GET puts a new user with
 * status 1 and the valid roles on the model. POST binds the form to a User and runs the
 * UserValidator and a strict date editor registered in initBinder. It then either shows the form
 * again with errors or hashes the password and saves. Success redirects to the /user/index page
 * that UserController serves. Password and registration-time handling follows UserController.save,
 * except that the add branch with a blank password leaves the user as bound.
 */
package cn.com.renvevex.auth.controller.user;

import cn.com.renvevex.auth.controller.user.validator.UserValidator;
import cn.com.renvevex.auth.pojos.Role;
import cn.com.renvevex.auth.pojos.User;
import cn.com.renvevex.auth.service.impl.RoleServiceImpl;
import cn.com.renvevex.auth.service.impl.UserServiceImpl;
import cn.com.renvevex.core.controller.BaseController;
import cn.com.renvevex.core.utils.MD5;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.propertyeditors.CustomDateEditor;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.validation.BindingResult;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.WebDataBinder;
import org.springframework.web.bind.annotation.InitBinder;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * 用户相关控制类
 * 数据校验用，使用spring MVC验证及自定义验证。
 */
@Controller
@RequestMapping("/userValidator")
public class UserValidatorController extends BaseController<User> {

    private Logger logger = LoggerFactory.getLogger(UserValidatorController.class);

    private static MD5 md5 = new MD5();

    @Autowired
    private UserServiceImpl userService;

    @Autowired
    private RoleServiceImpl roleService;

    /**
     * 转换器
     *
     * @param binder
     */
    @InitBinder(value = "user")
    protected void initBinder(WebDataBinder binder) {
        logger.info("...initBinder...");
        // This binder applies only to the model attribute named user. Dates must match yyyy-MM-dd
        // HH:mm:ss exactly, because lenient parsing is off, so a month of 13 is rejected rather
        // than rolled into the next year; the true flag lets an empty field bind as null.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setLenient(false);
        binder.registerCustomEditor(Date.class, new CustomDateEditor(sdf, true));
        // setValidator makes UserValidator the validator for this attribute, and the @Validated
        // parameter in the POST handler runs it.
        binder.setValidator(new UserValidator());
    }

    /**
     * 初始化用户角色
     *
     * @return
     */
    public List<Role> initRoleList() {
        // Feeds the role choices to the form on its first display and when it is shown again after
        // errors.
        return roleService.findValidRoles();
    }

    /**
     * 跳转到添加页面
     *
     * @param model
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/validator", method = RequestMethod.GET)
    public String toAddValidator(Model model) throws Exception {
        User user = new User();
        // The add form starts with status 1 on a fresh user.
        user.setUserStatus(1);
        model.addAttribute("user", user);
        model.addAttribute("roleList", initRoleList());
        return "/maintain/user/validator/user_add";
    }

    /**
     * 添加用户
     *
     * @param user                   添加用户
     * @param bindingResult          出错封装类
     * @param model
     * @return
     */
    @RequestMapping(value = "/validator", method = RequestMethod.POST)
    public String validator(@Validated User user, BindingResult bindingResult, Model model) {
        // On any binding or validation error the form view is returned instead of a redirect, so
        // the bound user and its errors stay in the model; the role list must be added again
        // because it is not part of the bound data.
        if (bindingResult.hasErrors()) { //有错误信息
            model.addAttribute("roleList", initRoleList());
            return "/maintain/user/validator/user_add";
        }
        // A positive userId edits an existing user: the stored password is copied when none was
        // entered, and the stored registration time is always kept.
        if (user.getUserId() > 0) { //修改
            User us = userService.getById(user.getUserId());
            if (user.getUserPassword() == null || "".equals(user.getUserPassword())) {
                user.setUserPassword(us.getUserPassword()); //编辑时，密码为空则不做修改
                user.setUserRegistTime(us.getUserRegistTime());
            } else {
                String pwd = user.getUserPassword();
                user.setUserPassword(md5.getMD5ofStr(pwd));
                user.setUserRegistTime(us.getUserRegistTime());
            }
        } else { //添加
            // A new user with a blank password is saved with its password and registration time as
            // bound; only a non-empty password is hashed and given the current time.
            if (user.getUserPassword() == null || "".equals(user.getUserPassword())) { //添加时密码为空则不做处理
                //nothing to do...
            } else {
                String pwd = user.getUserPassword();
                user.setUserPassword(md5.getMD5ofStr(pwd));
                user.setUserRegistTime(new Date());
            }
        }
        // Role ids come from the bound user itself rather than from a separate request parameter.
        userService.save(user, user.getRoleIds());
        return "redirect:/user/index";
    }

}
