package cn.com.renvevex.auth.dao;

import cn.com.renvevex.auth.pojos.Resource;
import cn.com.renvevex.core.dao.GenericDao;

/**
 * 资源接口
 */
public interface ResourceDao extends GenericDao<Resource> {

}
