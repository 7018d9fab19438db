/*
 * Holds a permission's number, its name and the set of resources it grants. The resources are
 * exposed through the BasePermission method, so core code can read what a permission covers
 * without using this class.
 */
package cn.com.renvevex.auth.pojos;

import cn.com.renvevex.core.pojos.BasePermission;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * 权限模型
 */
public class Permission implements Serializable, BasePermission {

	private static final long serialVersionUID = 1L;

	/**
	 * 说明：权限编号
	 */
	private int id;

	/**
	 * 说明：权限名称
	 */
	private String permissionName;

	/**
	 * Starts as an empty set, so a new permission has no resources instead of null. The setter
	 * replaces the whole set.
	 */
	private Set<Resource> umResources = new HashSet<Resource>(0);

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPermissionName() {
		return permissionName;
	}

	public void setPermissionName(String permissionName) {
		this.permissionName = permissionName;
	}

	@Override
	public Set<Resource> getUmResources() {
		return umResources;
	}

	public void setUmResources(Set<Resource> umResources) {
		this.umResources = umResources;
	}
}
