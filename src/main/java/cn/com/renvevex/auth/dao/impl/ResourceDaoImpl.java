package cn.com.renvevex.auth.dao.impl;

import cn.com.renvevex.auth.dao.ResourceDao;
import cn.com.renvevex.auth.pojos.Resource;
import cn.com.renvevex.core.dao.impl.GenericDaoImpl;

import org.springframework.stereotype.Repository;

/**
 * 资源dao实现类
 */
@Repository
public class ResourceDaoImpl extends GenericDaoImpl<Resource> implements ResourceDao {

}
