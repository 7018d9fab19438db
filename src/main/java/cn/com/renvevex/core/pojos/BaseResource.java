/*
 * Exposes a resource's place in the tree. Id, parent id and sort order can be read, and level,
 * sort order and leaf flag can be set. It also gives the roles linked to the resource.
 */
package cn.com.renvevex.core.pojos;

import java.util.Set;

/**
 * 资源模型接口
 */
public interface BaseResource {

	int getResourceId();

	int getResourceParentId();

	void setResourceLevel(int resourceLevel);

	int getResourceSort();

	void setResourceSort(int resourceSort);

	void setResourceIsLeaf(int resourceIsLeaf);

	Set<? extends BaseRole> getUmRoles();
}
