/*
 * Declares permission operations. These are saving with a set of resource ids, lookup by id or by
 * name, and single and batch deletes that report through a PromptMessage. Listing covers all
 * permissions or a name filter applied to a Page.
 */
package cn.com.renvevex.core.service;

import cn.com.renvevex.auth.pojos.Permission;
import cn.com.renvevex.core.pojos.BasePermission;
import cn.com.renvevex.core.utils.Page;
import cn.com.renvevex.core.utils.PromptMessage;

import java.util.List;

/**
 * 权限Service接口
 */
public interface PermissionService {

	void save(BasePermission permission, String[] resourceIds) throws NumberFormatException, Throwable;

	BasePermission queryById(int id) throws Throwable;

	BasePermission queryForObject(String name);

	void deleteById(PromptMessage promptMessage, int id) throws Throwable;

	List<Permission> findAll();

	/**
	 * Takes a raw Page and returns the list of matching permissions.
	 */
	List<Permission> findByParamsForV1(String permissionName, Page page);

	/**
	 * Fills the given page in place and returns nothing.
	 */
	void findByParams(String permissionName, Page<? extends BasePermission> page);

	void batchDelete(PromptMessage promptMessage, Integer[] ids);
}
