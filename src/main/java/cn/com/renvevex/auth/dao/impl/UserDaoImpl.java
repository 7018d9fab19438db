/*
 * Finds the user whose account equals the argument and whose status is 1, then forces the lazy
 * role set to load.
 */
package cn.com.renvevex.auth.dao.impl;

import cn.com.renvevex.auth.dao.UserDao;
import cn.com.renvevex.auth.pojos.User;
import cn.com.renvevex.core.dao.impl.GenericDaoImpl;

import org.hibernate.Hibernate;
import org.springframework.stereotype.Repository;

/**
 * dao层实现类
 */
@Repository
public class UserDaoImpl extends GenericDaoImpl<User> implements UserDao {
	/**
	 * 根据username查询用户
	 */
	@Override
	public User getUserByName(String username) {
		String hql = "from User u where u.userAccount = ? and userStatus = 1";
		User user = this.queryForObject(hql, new String[] {username});
		// Null means no match, and roles are loaded only for a found user.
		if (user != null) {
			// 因为usermodel 和 rolemodel以及resourcemodel是延迟加载
			Hibernate.initialize(user.getUmRoles());
		}
		return user;
	}
}
