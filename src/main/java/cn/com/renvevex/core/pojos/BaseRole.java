/*
 * Read-only view of a role's number, code, name, remark and status.
 */
package cn.com.renvevex.core.pojos;

/**
 * 角色模型接口
 */
public interface BaseRole {

	int getRoleId();

	String getRoleCode();

	String getRoleName();

	String getRoleRemark();

	int getRoleStatus();
}
