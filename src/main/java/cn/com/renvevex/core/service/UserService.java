/*
 * Declares user operations. These are saving with or without role ids, lookup by id or by name,
 * single and batch deletes that report through a PromptMessage, and a paged search by name. There
 * is also an account check that writes its answer into a JSONObject supplied by the caller.
 */
package cn.com.renvevex.core.service;

import cn.com.renvevex.core.pojos.BaseUser;
import cn.com.renvevex.core.utils.Page;
import cn.com.renvevex.core.utils.PromptMessage;

import com.alibaba.fastjson.JSONObject;

/**
 * 用户Service接口
 */
public interface UserService {

	void save(BaseUser user);

	void save(BaseUser user, String[] roleIds);

	BaseUser getById(int id);

	void deleteById(PromptMessage promptMessage, int id) throws Throwable;

	BaseUser getByName(String username);

	void findByParams(String username, Page<? extends BaseUser> page);

	void batchDelete(PromptMessage promptMessage, Integer[] ids) throws Throwable;

	void checkAccount(String uaccount, JSONObject object);
}
