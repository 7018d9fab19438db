/*
 * Serializable bean for a role with id, code, name, remark and status, plus sets of linked users
 * and resources. Its umResources set mirrors the umRoles set on Resource, but nothing here keeps
 * the two in step. The @Override getters are the ones exposed through BaseRole.
 */
package cn.com.renvevex.auth.pojos;

import cn.com.renvevex.core.pojos.BaseResource;
import cn.com.renvevex.core.pojos.BaseRole;
import cn.com.renvevex.core.pojos.BaseUser;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * 角色模型
 */
public class Role implements Serializable, BaseRole {
	private static final long serialVersionUID = 2127136225587213245L;

	/**
	 * 说明：角色编号
	 */
	private int roleId;

	/**
	 * 说明：角色代码
	 */
	private String roleCode;

	/**
	 * 说明：角色名称
	 */
	private String roleName;

	/**
	 * 说明：备注信息
	 */
	private String roleRemark;

	/**
	 * 说明：角色状态
	 */
	private int roleStatus;

	/**
	 * Both sets start empty and use wildcards, so a set of any BaseUser or BaseResource subtype
	 * can be assigned, but elements cannot be added through the returned type.
	 */
	private Set<? extends BaseUser> umUsers = new HashSet<BaseUser>(0);

	private Set<? extends BaseResource> umResources = new HashSet<BaseResource>(0);

	@Override
	public int getRoleId() {
		return roleId;
	}

	public void setRoleId(int roleId) {
		this.roleId = roleId;
	}

	@Override
	public String getRoleCode() {
		return roleCode;
	}

	public void setRoleCode(String roleCode) {
		this.roleCode = roleCode;
	}

	@Override
	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	@Override
	public String getRoleRemark() {
		return roleRemark;
	}

	public void setRoleRemark(String roleRemark) {
		this.roleRemark = roleRemark;
	}

	@Override
	public int getRoleStatus() {
		return roleStatus;
	}

	public void setRoleStatus(int roleStatus) {
		this.roleStatus = roleStatus;
	}

	public Set<? extends BaseUser> getUmUsers() {
		return umUsers;
	}

	public void setUmUsers(Set<? extends BaseUser> umUsers) {
		this.umUsers = umUsers;
	}

	public Set<? extends BaseResource> getUmResources() {
		return umResources;
	}

	public void setUmResources(Set<? extends BaseResource> umResources) {
		this.umResources = umResources;
	}
}
