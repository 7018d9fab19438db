/*
 * Gives controllers helpers that read parameters of the request being handled. They trim text
 * values, build a Page from either pageNo or the DataTables start and length pair, and write a
 * filled page back in the DataTables server-side reply shape. Every helper finds the request
 * through Spring's thread-bound request context, so they only work while a request is in progress.
 */
package cn.com.renvevex.core.controller;

import cn.com.renvevex.core.utils.Page;
import cn.com.renvevex.core.utils.ParameterUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import javax.servlet.http.HttpServletRequest;

import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * 控制器基类：查询参数、分页和DataTables数据
 */
public class BaseController<T> {

	/**
	 * currentRequestAttributes throws IllegalStateException when no request is bound to the
	 * current thread.
	 */
	protected HttpServletRequest getRequest() {
		return ((ServletRequestAttributes) RequestContextHolder.currentRequestAttributes()).getRequest();
	}

	/** 查询参数去掉首尾空格，空串视为null */
	protected String transform(String value) {
		return ParameterUtil.isNotNull(value) ? value.trim() : null;
	}

	/** 普通分页：参数pageNo */
	protected Page<T> getPage() {
		// A missing or non-numeric pageNo gives page 1. Page also turns 0 or negative numbers into
		// 1, and the size here is always 10.
		return new Page<T>(intParam("pageNo", 1), 10);
	}

	/** DataTables分页：参数start、length */
	protected Page<T> getPageForDataTables() {
		int length = intParam("length", 10);
		// Guards the division below: a length of 0 or -1 falls back to 10.
		length = length > 0 ? length : 10;
		// Turns a row offset into a 1-based page number. For example, start=20 with length=10
		// gives 20/10+1 = 3, and start=25 also gives page 3 because integer division rounds down.
		return new Page<T>(intParam("start", 0) / length + 1, length);
	}

	/** DataTables服务端协议的返回数据 */
	protected String retJsonData(Page<T> page) {
		JSONObject object = new JSONObject();
		// Echoes draw so DataTables can match this reply to its request. A missing draw is sent
		// back as 0.
		object.put("draw", intParam("draw", 0));
		object.put("recordsTotal", page.getTotalRowCount());
		// Both counts get the same total, so the table never shows a separate unfiltered count.
		object.put("recordsFiltered", page.getTotalRowCount());
		// 每行单独序列化：行之间共享的对象不会变成"$ref"
		JSONArray data = new JSONArray();
		for (T row : page.getRows()) {
			data.add(JSON.parseObject(JSON.toJSONString(row), Feature.DisableCircularReferenceDetect));
		}
		object.put("data", data);
		return JSON.toJSONString(object);
	}

	private int intParam(String name, int defaultValue) {
		String value = getRequest().getParameter(name);
		// Only an optional minus sign followed by digits passes the check. A digit string beyond
		// int range still passes, and parseInt then throws NumberFormatException.
		return ParameterUtil.isNumber(value) ? Integer.parseInt(value) : defaultValue;
	}
}
