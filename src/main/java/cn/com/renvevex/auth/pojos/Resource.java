/*
 * Serializable bean for one resource in a tree: each node stores its parent id, level, sort order
 * and leaf flag, and keeps sets of linked roles and permissions. Extra fields hold a parent name,
 * a role-id string, a show value and a list of child nodes for display. The methods marked
 * @Override belong to BaseResource. Code typed against that interface can therefore read ids, sort
 * order and roles, and set level, sort and leaf flag.
 */
package cn.com.renvevex.auth.pojos;

import cn.com.renvevex.core.pojos.BasePermission;
import cn.com.renvevex.core.pojos.BaseResource;
import cn.com.renvevex.core.pojos.BaseRole;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 资源模型
 */
public class Resource implements Serializable, BaseResource {
	/**
	 * Fixed so that serialized instances stay readable after recompiling while the field layout
	 * stays compatible. Changing the value breaks reading older serialized data.
	 */
	private static final long serialVersionUID = -5409386658105657900L;

	/**
	 * 说明：资源编号
	 */
	private int resourceId;

	/**
	 * 说明：资源名称
	 */
	private String resourceName;

	/**
	 * 说明：父级资源编号
	 */
	private int resourceParentId;

	/**
	 * 说明：资源类别
	 */
	private String resourceType;

	/**
	 * 说明：资源所属层级
	 */
	private int resourceLevel;

	/**
	 * 说明：资源URL
	 */
	private String resourceUrl;

	/**
	 * 说明：资源URL路径
	 */
	private String resourceUrlDirection;

	/**
	 * 说明：排序号
	 */
	private int resourceSort;

	/**
	 * 说明：状态
	 */
	private int resourceStatus;

	/**
	 * 说明：是否显示标志
	 */
	private int resourceShowflag;

	/**
	 * 说明：是否为末级节点
	 */
	private int resourceIsLeaf;

	/**
	 * The wildcard lets the setter take a set of any BaseRole subtype, but elements cannot be
	 * added through the getter's type. The field starts as an empty set, so getUmRoles returns
	 * null only if a setter stored null.
	 */
	private Set<? extends BaseRole> umRoles = new HashSet<BaseRole>(0);

	private Set<? extends BasePermission> umPermissions = new HashSet<BasePermission>(0);

	// 单表使用以下字段
	private int toShow = 0;

	/**
	 * toShow defaults to 0 and changes only through this setter.
	 */
	public int getToShow() {
		return toShow;
	}

	public void setToShow(int toShow) {
		this.toShow = toShow;
	}

	// 树结构显示
	private String resourceParentName;

	/**
	 * Nothing here derives this name from resourceParentId, so the two are filled independently.
	 */
	public String getResourceParentName() {
		return resourceParentName;
	}

	public void setResourceParentName(String resourceParentName) {
		this.resourceParentName = resourceParentName;
	}

	// 查询单表资源时，角色引入权限使用
	private String roleIds;

	public String getRoleIds() {
		return roleIds;
	}

	public void setRoleIds(String roleIds) {
		this.roleIds = roleIds;
	}

	public List<? extends BaseResource> getChildrenList() {
		return childrenList;
	}

	public void setChildrenList(List<? extends BaseResource> childrenList) {
		this.childrenList = childrenList;
	}

	/**
	 * Declared after its accessors, but still initialised to an empty list at construction, before
	 * any setter can run.
	 */
	private List<? extends BaseResource> childrenList = new ArrayList<BaseResource>(0);

	@Override
	public int getResourceId() {
		return resourceId;
	}

	public void setResourceId(int resourceId) {
		this.resourceId = resourceId;
	}

	public String getResourceName() {
		return resourceName;
	}

	public void setResourceName(String resourceName) {
		this.resourceName = resourceName;
	}

	@Override
	public int getResourceParentId() {
		return resourceParentId;
	}

	public void setResourceParentId(int resourceParentId) {
		this.resourceParentId = resourceParentId;
	}

	public String getResourceType() {
		return resourceType;
	}

	public void setResourceType(String resourceType) {
		this.resourceType = resourceType;
	}

	public int getResourceLevel() {
		return resourceLevel;
	}

	@Override
	public void setResourceLevel(int resourceLevel) {
		this.resourceLevel = resourceLevel;
	}

	public String getResourceUrl() {
		return resourceUrl;
	}

	public void setResourceUrl(String resourceUrl) {
		this.resourceUrl = resourceUrl;
	}

	public String getResourceUrlDirection() {
		return resourceUrlDirection;
	}

	public void setResourceUrlDirection(String resourceUrlDirection) {
		this.resourceUrlDirection = resourceUrlDirection;
	}

	@Override
	public int getResourceSort() {
		return resourceSort;
	}

	@Override
	public void setResourceSort(int resourceSort) {
		this.resourceSort = resourceSort;
	}

	public int getResourceStatus() {
		return resourceStatus;
	}

	public void setResourceStatus(int resourceStatus) {
		this.resourceStatus = resourceStatus;
	}

	public int getResourceShowflag() {
		return resourceShowflag;
	}

	public void setResourceShowflag(int resourceShowflag) {
		this.resourceShowflag = resourceShowflag;
	}

	public int getResourceIsLeaf() {
		return resourceIsLeaf;
	}

	@Override
	public void setResourceIsLeaf(int resourceIsLeaf) {
		this.resourceIsLeaf = resourceIsLeaf;
	}

	@Override
	public Set<? extends BaseRole> getUmRoles() {
		return umRoles;
	}

	public void setUmRoles(Set<? extends BaseRole> umRoles) {
		this.umRoles = umRoles;
	}

	public Set<? extends BasePermission> getUmPermissions() {
		return umPermissions;
	}

	public void setUmPermissions(Set<? extends BasePermission> umPermissions) {
		this.umPermissions = umPermissions;
	}
}
