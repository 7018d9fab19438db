/*
 * Adds a lookup of a single user by account to the generic User data access.
 */
package cn.com.renvevex.auth.dao;

import cn.com.renvevex.auth.pojos.User;
import cn.com.renvevex.core.dao.GenericDao;

/**
 * 用户的dao层接口
 */
public interface UserDao extends GenericDao<User> {
	
	public User getUserByName(String username);
}
