/*
 * Checks that PromptMessage builds a success or warning reply from a message code and serializes
 * it to JSON with success, code and msg fields.
 */
package cn.com.renvevex.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

public class PromptMessageTest {

	@Test
	public void successFillsTheArgumentAndWarnIsNotASuccess() {
		PromptMessage success = new PromptMessage();
		// The argument is placed in front of the success text in msg.
		PromptMessage.createSuccessPrompt(success, "1001", "权限删除");
		JSONObject json = JSON.parseObject(success.toJSonString());
		assertTrue(json.getBooleanValue("success"));
		assertEquals("权限删除成功", json.getString("msg"));

		PromptMessage warn = new PromptMessage();
		// A warning reports success false and keeps its code in the output.
		PromptMessage.createWarnPrompt(warn, "1006", new Object[] {});
		json = JSON.parseObject(warn.toJSonString());
		assertFalse(json.getBooleanValue("success"));
		assertEquals("1006", json.getString("code"));
		assertEquals("该资源下存在子资源，不能删除！", json.getString("msg"));
	}
}
