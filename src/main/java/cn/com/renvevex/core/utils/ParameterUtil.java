/*
 * Static string checks used when reading request parameters.
 */
package cn.com.renvevex.core.utils;

/**
 * 参数检查工具
 */
public class ParameterUtil {

	/** 非null且去空格后非空 */
	public static boolean isNotNull(String value) {
		return value != null && value.trim().length() > 0;
	}

	/** 是否为整数 */
	public static boolean isNumber(String value) {
		// Accepts only an optional leading minus followed by digits, so "+5", " 5" and "1.0" fail.
		// There is no range check.
		return value != null && value.matches("-?\\d+");
	}
}
