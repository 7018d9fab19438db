package cn.com.renvevex.auth.dao.impl;

import cn.com.renvevex.auth.dao.RoleDao;
import cn.com.renvevex.auth.pojos.Role;
import cn.com.renvevex.core.dao.impl.GenericDaoImpl;

import org.springframework.stereotype.Repository;

/**
 * 角色dao实现类
 */
@Repository
public class RoleDaoImpl extends GenericDaoImpl<Role> implements RoleDao {

}
