/*
 * Keeps the Spring ApplicationContext in a static field, so code without injection can fetch beans
 * by type. Spring fills the field when this class is registered as a bean. Calls made before that
 * point fail.
 */
package cn.com.renvevex.core.utils;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * 持有Spring上下文，供静态方法取得bean，需在配置中注册为bean
 */
public class SpringContextHolder implements ApplicationContextAware {

	/**
	 * Static and shared: whichever context last calls setApplicationContext is the one getBean
	 * uses.
	 */
	private static ApplicationContext applicationContext;

	@Override
	public void setApplicationContext(ApplicationContext context) throws BeansException {
		applicationContext = context;
	}

	public static <T> T getBean(Class<T> type) {
		// Throws NullPointerException if no context has been set yet. Spring's getBean throws when
		// no bean, or more than one bean, matches the type.
		return applicationContext.getBean(type);
	}
}
