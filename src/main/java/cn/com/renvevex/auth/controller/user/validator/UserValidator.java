/*
 * Spring Validator for User form data. validate first records required errors for account, name
 * and, for a new user, password. It then checks each non-null field against a whole-string
 * pattern, and the account against forbidden substrings. Each rule adds an error code to the
 * Errors object and validation continues, so one field can collect several errors. The userId
 * separates create (0) from edit (greater than 0), and on edit an empty password passes both
 * password checks.
 */
package cn.com.renvevex.auth.controller.user.validator;

import cn.com.renvevex.auth.pojos.User;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

import org.springframework.validation.Errors;
import org.springframework.validation.ValidationUtils;
import org.springframework.validation.Validator;

/**
 * 表单的有效性校验
 * 实现Validator接口的Spring校验器
 */
public class UserValidator implements Validator {
	// 写正则表达式校验
	private static final Pattern USERACCOUNT_PATTERN = Pattern.compile("[a-zA-Z]\\w{5,20}");
	private static final Pattern PASSWORD_PATTERN = Pattern.compile("[a-zA-Z0-9]{6,20}");
	private static final Pattern USERNAME_CHINESE_PATTERN = Pattern.compile("[\\u4e00-\\u9fa5]{1,5}");

	private static final Set<String> FORBIDDEN_WORD_SET = new HashSet<String>();

	static {
		FORBIDDEN_WORD_SET.add("fuck");
		FORBIDDEN_WORD_SET.add("admin");
	}

	/**
	 * 用途：检查带校验的对象是否是当前Validator对象supports的类型（仅User类）
	 * 返回true时，Spring将会把校验的实例对象传入validate()方法里进行校验
	 */
	@Override
	public boolean supports(Class<?> clazz) {
		// Uses exact class equality, so a subclass of User is not supported.
		return clazz.equals(User.class);
	}

	/**
	 * target待校验对象，errors当前校验器的错误信息
	 * 
	 * rejectIfEmpty中的错误码对应国际化资源文件中的值
	 */
	@Override
	public void validate(Object target, Errors errors) {
		// 以下三个非空校验
		ValidationUtils.rejectIfEmpty(errors, "userAccount", "user.userAccount.required");
		// A userId of 0 marks a new user, the only case where an empty password is rejected as
		// required.
		if (((User) target).getUserId() == 0) { // 修改时密码可为空，表示不修改
			ValidationUtils.rejectIfEmpty(errors, "userPassword", "user.userPassword.required");
		}
		ValidationUtils.rejectIfEmpty(errors, "userName", "user.userName.required");

		// The empty checks only record errors and do not stop validation; a missing (null) field
		// skips the rules below.
		User user = (User) target;

		/**
		 * 执行自定义规则
		 * Matcher matches() 对整个字符串进行匹配，只有整个字符串都匹配了才返回true
		 */
		if (user.getUserAccount() != null && !USERACCOUNT_PATTERN.matcher(user.getUserAccount()).matches()) {
			// The account must be a letter followed by 5 to 20 word characters: "a12345" passes
			// and "a1234" fails. An empty string gets this error on top of the required one.
			errors.rejectValue("userAccount", "user.userAccount.invalid");
		}

		/**
		 *自定义规则二 账户不能包含非法关键字，此处只为范例
		 * 方法参数：拒绝位置，国际化资源名称值，资源文件的占位符替换字符（数组），默认消息
		 */
		for (String forbiddenWord : FORBIDDEN_WORD_SET) {
			if (user.getUserAccount() != null && user.getUserAccount().contains(forbiddenWord)) {
				errors.rejectValue("userAccount", "user.userAccount.forbidden", new Object[] {forbiddenWord}, "您的登录帐号包含非法关键词");
				// Only one forbidden-word error is recorded per validation.
				break;
			}
		}

		// 自定义规则三
		if (user.getUserPassword() != null && !(user.getUserId() > 0 && user.getUserPassword().isEmpty())
				&& !PASSWORD_PATTERN.matcher(user.getUserPassword()).matches()) {
			// Skipped when the user exists (userId > 0) and the password is empty. Otherwise the
			// password must be 6 to 20 letters or digits.
			errors.rejectValue("userPassword", "user.userPassword.invalid");
		}

		// 自定义规则四
		if (user.getUserName() != null && !USERNAME_CHINESE_PATTERN.matcher(user.getUserName()).matches()) {
			errors.rejectValue("userName", "user.userName.invalid");
		}
	}

}
