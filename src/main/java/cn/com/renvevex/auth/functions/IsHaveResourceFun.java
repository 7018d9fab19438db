/*
 * Static yes/no check for SpEL expressions: each call fetches the resource service bean from the
 * Spring context and passes it the user id and URL.
 */
package cn.com.renvevex.auth.functions;

import cn.com.renvevex.auth.service.impl.ResourceServiceImpl;
import cn.com.renvevex.core.utils.SpringContextHolder;

public class IsHaveResourceFun {
	
	// 使用spel 将上下文中的 静态方法作为自定义函数   权限有则返回true
	public static boolean isHaveResource(String url, Integer userid) {
		//从spring容器中得到service对象
		ResourceServiceImpl resourceService = SpringContextHolder
				.getBean(ResourceServiceImpl.class);
		if(resourceService.isHaveRes(userid, url)){
			return true;
		}
		else {
			return false;
		}
	}
	
}
