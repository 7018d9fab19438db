/*
 * Builds the result sent to the client after an operation. It holds a success flag, a code, and
 * text looked up from a fixed table by that code and formatted with the given arguments. Callers
 * pass an existing instance to a static create method, which fills it, and then serialize it with
 * toJSonString.
 */
package cn.com.renvevex.core.utils;

import com.alibaba.fastjson.JSON;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * 操作结果提示信息，按代码取文本，{0}等占位符由参数替换
 */
public class PromptMessage {

	/**
	 * Filled once in the static block and only read afterwards.
	 */
	private static final Map<String, String> MESSAGES = new HashMap<String, String>();

	static {
		MESSAGES.put("1001", "{0}成功");
		MESSAGES.put("1006", "该资源下存在子资源，不能删除！");
		MESSAGES.put("1007", "该资源不存在！");
	}

	private boolean success;

	private String code;

	private String msg;

	public static void createSuccessPrompt(PromptMessage promptMessage, String code, Object... args) {
		// A later call on the same instance overwrites all three fields.
		fill(promptMessage, true, code, args);
	}

	public static void createWarnPrompt(PromptMessage promptMessage, String code, Object... args) {
		fill(promptMessage, false, code, args);
	}

	private static void fill(PromptMessage promptMessage, boolean success, String code, Object... args) {
		promptMessage.success = success;
		promptMessage.code = code;
		String text = MESSAGES.get(code);
		// An unknown code becomes the message itself. For code "1001" with the argument "X", the
		// text becomes "X成功".
		promptMessage.msg = text != null ? MessageFormat.format(text, args) : code;
	}

	public String toJSonString() {
		// fastjson writes through the getters, so the output has success, code and msg fields.
		return JSON.toJSONString(this);
	}

	public boolean isSuccess() {
		return success;
	}

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}
}
