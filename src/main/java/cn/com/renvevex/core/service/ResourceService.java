/*
 * Declares resource operations. These are saving a resource with role and permission id lists and
 * getting the saved resource back, lookup by id or by name, and listing every resource.
 */
package cn.com.renvevex.core.service;

import cn.com.renvevex.auth.pojos.Resource;
import cn.com.renvevex.core.pojos.BaseResource;

import java.util.List;

/**
 * 资源Service接口
 */
public interface ResourceService {

	BaseResource save(BaseResource resource, String[] roleIds, String[] permissionIds) throws Throwable;

	BaseResource getById(int id) throws Throwable;

	BaseResource getByName(String name);

	List<Resource> findAll();
}
