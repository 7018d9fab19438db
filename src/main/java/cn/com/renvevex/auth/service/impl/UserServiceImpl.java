/*
 * Spring service that handles users through UserDao, casting each BaseUser argument to User. Saves
 * go through a flushing DAO call, and role assignment attaches Role objects that carry only an id.
 * Reads load the role collection eagerly, and paged search clears roles on each match. Deletes and
 * the account check report their outcome by filling a PromptMessage or JSONObject that the caller
 * supplies.
 */
package cn.com.renvevex.auth.service.impl;

import cn.com.renvevex.auth.dao.UserDao;
import cn.com.renvevex.auth.pojos.Role;
import cn.com.renvevex.auth.pojos.User;
import cn.com.renvevex.core.pojos.BaseUser;
import cn.com.renvevex.core.service.UserService;
import cn.com.renvevex.core.utils.Page;
import cn.com.renvevex.core.utils.PromptMessage;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Property;
import org.hibernate.criterion.Restrictions;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class UserServiceImpl implements UserService {

    @Autowired
    private UserDao userDao;


    @Override
    public void save(BaseUser user) {

        // The cast throws ClassCastException if the argument is not a User.
        userDao.saveOrUpdateForFlush((User)user);

    }

    @Override
    public void save(BaseUser user, String[] roleIds) {

        User u = (User)user;

        // New roles are added to the set the user already holds, so earlier entries stay alongside
        // them.
        Set<Role> roleSet = u.getUmRoles();

        if(roleIds != null ){

            Role role = null;

            for (String roleId : roleIds) {
                // Each Role has only its id set; for example, "3" becomes roleId 3. A non-numeric
                // id throws NumberFormatException before anything is saved.
                role = new Role();
                role.setRoleId(Integer.parseInt(roleId));
                roleSet.add(role);
            }
        }

        userDao.saveOrUpdateForFlush(u);
    }

    @Override
    public User getById(int id) {

        User user = userDao.queryById(id,"umRoles");

        // touch the role collection so it is loaded before returning
        user.getUmRoles().iterator();

        return user;
    }


    @Override
    public void deleteById(PromptMessage promptMessage, int id) throws Throwable {

        userDao.deleteForFlush(id);

        PromptMessage.createSuccessPrompt(promptMessage, "1001", new Object[]{"用户删除"});
    }

    public List<User> findAll(){

        return userDao.findAll();
    }

    @Override
    public BaseUser getByName(String username) {

        return userDao.getUserByName(username);
    }

    @Override
    @Transactional(propagation= Propagation.REQUIRED,readOnly=true)
    public void findByParams(String username,Page<? extends BaseUser> page) {

        List<Criterion> cnList = new ArrayList<Criterion>();
        // A null name becomes "", and with ANYWHERE that matches every user name; "ad" would match
        // "admin".
        cnList.add(Restrictions.like("userName", username!=null ? username : "", MatchMode.ANYWHERE));

        // The method returns nothing, so results reach the caller only through what findList does
        // with page.
        List<User> userList = userDao.findList(cnList,page);

    	for (User user : userList) {
    		// Matched users therefore reach the caller with no role data.
    		user.setUmRoles(null);
		}	
    }

    @Override
    public void batchDelete(PromptMessage promptMessage, Integer[] ids) throws Throwable {

        // Null or empty ids do nothing, and no prompt is set.
        if (ids != null && ids.length > 0) {

            List<Criterion> cnList = new ArrayList<Criterion>();
            cnList.add(Property.forName("id").in(ids));

            // Ids with no matching user are skipped silently, and each match is deleted and
            // flushed separately.
            List<User> userList = userDao.findList(cnList);

            for (User user : userList) {

                userDao.deleteForFlush(user.getUserId());

            }

            PromptMessage.createSuccessPrompt(promptMessage, "1001", new Object[]{"用户删除"});
        }
    }


    @Override
    @Transactional(propagation= Propagation.REQUIRED,readOnly=true)
    public void checkAccount(String uaccount,JSONObject object) {

        User user = userDao.getUserByName(uaccount);
        // Here success true means the account is already taken, and false means it can be added.
        if(user!=null){
            object.put("success", true);
            object.put("msg", "帐号已经存在，请输入其他帐号！");
        }else{
            object.put("success", false);
            object.put("msg", "帐号可以添加！");
        }
    }

}
