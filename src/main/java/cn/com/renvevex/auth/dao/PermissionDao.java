package cn.com.renvevex.auth.dao;

import cn.com.renvevex.auth.pojos.Permission;
import cn.com.renvevex.core.dao.GenericDao;

/**
 * 权限接口
 */
public interface PermissionDao extends GenericDao<Permission> {

}
