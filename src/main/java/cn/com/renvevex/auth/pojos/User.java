/*
 * Holds one user's account, display name, stored password, status, registration time and the set
 * of roles. It also carries role numbers taken from a submitted form, next to the persisted roles.
 * It is typed as a BaseUser so user services can accept it through that interface.
 */
package cn.com.renvevex.auth.pojos;

import cn.com.renvevex.core.pojos.BaseUser;

import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * 用户模型
 */
public class User implements Serializable, BaseUser {

	private static final long serialVersionUID = 1L;

	/**
	 * 说明：用户编号
	 */
	private int userId;

	/**
	 * 说明：登录帐号
	 */
	private String userAccount;

	/**
	 * 说明：用户姓名
	 */
	private String userName;

	/**
	 * 说明：密码（MD5）
	 */
	private String userPassword;

	/**
	 * 说明：状态
	 */
	private int userStatus;

	/**
	 * 说明：注册时间
	 */
	private Date userRegistTime;

	/**
	 * Defaults to an empty set, so a freshly built user loops over zero roles instead of throwing
	 * on null.
	 */
	private Set<Role> umRoles = new HashSet<Role>(0);

	// 表单提交的角色编号，不入库
	private String[] roleIds;

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getUserAccount() {
		return userAccount;
	}

	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserPassword() {
		return userPassword;
	}

	public void setUserPassword(String userPassword) {
		this.userPassword = userPassword;
	}

	public int getUserStatus() {
		return userStatus;
	}

	public void setUserStatus(int userStatus) {
		this.userStatus = userStatus;
	}

	public Date getUserRegistTime() {
		return userRegistTime;
	}

	public void setUserRegistTime(Date userRegistTime) {
		this.userRegistTime = userRegistTime;
	}

	public Set<Role> getUmRoles() {
		return umRoles;
	}

	/**
	 * Replaces the set itself rather than its contents, so the caller's set object becomes the
	 * user's roles.
	 */
	public void setUmRoles(Set<Role> umRoles) {
		this.umRoles = umRoles;
	}

	public String[] getRoleIds() {
		return roleIds;
	}

	/**
	 * Stores the caller's array as given, with no copy, so later changes to that array show
	 * through getRoleIds.
	 */
	public void setRoleIds(String[] roleIds) {
		this.roleIds = roleIds;
	}
}
