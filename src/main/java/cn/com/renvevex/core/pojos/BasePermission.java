/*
 * Lets core code read which resources a permission grants without depending on the concrete
 * permission class.
 */
package cn.com.renvevex.core.pojos;

import cn.com.renvevex.auth.pojos.Resource;

import java.util.Set;

/**
 * 权限模型接口
 */
public interface BasePermission {

	Set<Resource> getUmResources();
}
