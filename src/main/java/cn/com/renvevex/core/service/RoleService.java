/*
 * Declares lookup of a single role by its number.
 */
package cn.com.renvevex.core.service;

import cn.com.renvevex.core.pojos.BaseRole;

/**
 * 角色Service接口
 */
public interface RoleService {

	BaseRole getRoleById(int id) throws Throwable;
}
