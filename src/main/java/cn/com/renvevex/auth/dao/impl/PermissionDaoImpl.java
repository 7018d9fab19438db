package cn.com.renvevex.auth.dao.impl;

import cn.com.renvevex.auth.dao.PermissionDao;
import cn.com.renvevex.auth.pojos.Permission;
import cn.com.renvevex.core.dao.impl.GenericDaoImpl;

import org.springframework.stereotype.Repository;

/**
 * 权限dao实现类
 */
@Repository
public class PermissionDaoImpl extends GenericDaoImpl<Permission> implements PermissionDao {

}
