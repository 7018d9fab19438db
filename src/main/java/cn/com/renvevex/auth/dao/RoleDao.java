package cn.com.renvevex.auth.dao;

import cn.com.renvevex.auth.pojos.Role;
import cn.com.renvevex.core.dao.GenericDao;

/**
 * 角色接口
 */
public interface RoleDao extends GenericDao<Role> {

}
