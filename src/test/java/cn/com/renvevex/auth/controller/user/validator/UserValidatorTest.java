/*
 * Runs UserValidator directly on a User bound to a BeanPropertyBindingResult named user, without
 * any web layer, and checks which error code each field receives for valid, empty and out-of-rule
 * input.
 */
package cn.com.renvevex.auth.controller.user.validator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import cn.com.renvevex.auth.pojos.User;

import org.junit.Test;
import org.springframework.validation.BeanPropertyBindingResult;
import org.springframework.validation.Errors;

public class UserValidatorTest {

	private Errors validate(String account, String password, String name) {
		User user = new User();
		user.setUserAccount(account);
		user.setUserPassword(password);
		user.setUserName(name);
		Errors errors = new BeanPropertyBindingResult(user, "user");
		new UserValidator().validate(user, errors);
		return errors;
	}

	private String code(Errors errors, String field) {
		// Returns null when the field has no error, so a missing error fails the equality check
		// instead of throwing.
		return errors.getFieldError(field) == null ? null : errors.getFieldError(field).getCode();
	}

	@Test
	public void rules() {
		assertFalse(validate("a12345", "abc123", "张三").hasErrors());

		Errors empty = validate("", "", "");
		assertEquals("user.userAccount.required", code(empty, "userAccount"));
		assertEquals("user.userPassword.required", code(empty, "userPassword"));
		assertEquals("user.userName.required", code(empty, "userName"));

		// The account 1abcde, which starts with a digit, gets the invalid code, not forbidden.
		assertEquals("user.userAccount.invalid", code(validate("1abcde", "abc123", "张三"), "userAccount"));
		Errors forbidden = validate("myadmin1", "abc123", "张三");
		assertEquals("user.userAccount.forbidden", code(forbidden, "userAccount"));
		// The forbidden word is the first message argument; myadmin1 contains it while Admin1
		// below passes, so the match is case-sensitive.
		assertEquals("admin", forbidden.getFieldError("userAccount").getArguments()[0]);
		assertFalse(validate("Admin1", "abc123", "张三").hasErrors());

		// A five-character password is invalid where six pass, and a six-character name is invalid
		// where two pass.
		assertEquals("user.userPassword.invalid", code(validate("a12345", "abc12", "张三"), "userPassword"));
		assertEquals("user.userName.invalid", code(validate("a12345", "abc123", "张三李四王五"), "userName"));
	}
}
