/*
 * Covers two layers of input checking. VerifyUtils' static checks return a message string: CORRECT
 * for valid input, NULL for empty or null input, or a format message. EditTextCheckUtil reads an
 * EditText, runs the matching check, toasts a field-specific message on failure, and returns 1 for
 * failure or 0 for success. The sample inputs sit on the edges of each length and pattern rule.
 */
package com.dravotix.android.common.util;

import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VerifyUtilsTest {

	@Test
	public void eachCheckAnswersItsMessage() {
		// Results are compared by value with these constants; both "" and null input give NULL,
		// never a format message.
		String empty = VerifyUtils.NULL, ok = VerifyUtils.CORRECT;
		assertEquals(ok, VerifyUtils.checkMobileNO("13812345678"));
		assertEquals(ok, VerifyUtils.checkMobileNO("15912345678"));
		// Both inputs fail but for different reasons: an 11-digit number with an unaccepted
		// prefix, and a number one digit short. Passing 138 and 159 prefixes shows the pattern
		// checks the prefix as well as the length.
		assertEquals("手机号不太对哦", VerifyUtils.checkMobileNO("15412345678"));
		assertEquals("手机号不太对哦", VerifyUtils.checkMobileNO("1381234567"));
		assertEquals(empty, VerifyUtils.checkMobileNO(""));
		assertEquals(ok, VerifyUtils.checkPwd("123456"));
		// Password length bounds are inclusive: 5 and 21 characters fail, 6 passes.
		assertEquals("密码需要6-20位长哟", VerifyUtils.checkPwd("12345"));
		assertEquals("密码需要6-20位长哟", VerifyUtils.checkPwd("123456789012345678901"));
		assertEquals(empty, VerifyUtils.checkPwd(null));
		assertEquals(ok, VerifyUtils.checkAccount("a"));
		assertEquals(empty, VerifyUtils.checkAccount(""));
		// The name limit sits between these samples: 20 characters pass, 21 fail.
		assertEquals(ok, VerifyUtils.checkName("二十个字二十个字二十个字二十个字二十个字"));
		assertEquals("您输入的名字太长啦", VerifyUtils.checkName("二十个字二十个字二十个字二十个字二十个字多"));
		assertEquals(ok, VerifyUtils.checkEmail("li_lei@163.com.cn"));
		assertEquals("您输入的邮箱不对哦", VerifyUtils.checkEmail("li lei@example"));
		// The valid plate starts with a Chinese character; a plate of two letters and five digits
		// is rejected with VLP_NOT_RIGHT.
		assertEquals(ok, VerifyUtils.checkVLP("京A1234学"));
		assertEquals(VerifyUtils.VLP_NOT_RIGHT, VerifyUtils.checkVLP("AA12345"));
		// The verification code accepts 6 digits and rejects 5, while the invitation code accepts
		// 5 and rejects 6; both failures answer the same CODE_NOT_RIGHT.
		assertEquals(ok, VerifyUtils.checkCode("123456"));
		assertEquals(VerifyUtils.CODE_NOT_RIGHT, VerifyUtils.checkCode("12345"));
		assertEquals(ok, VerifyUtils.checkInvitationCode("12345"));
		assertEquals(VerifyUtils.CODE_NOT_RIGHT, VerifyUtils.checkInvitationCode("123456"));
		assertEquals(empty, VerifyUtils.checkInvitationCode(""));
	}

	@Test
	public void editTextChecksToastTheMessageAndAnswerZeroOrOne() {
		Activity a = Robolectric.setupActivity(Activity.class);
		EditText e = new EditText(a);
		// Each row is check name, input, expected return as text, and expected toast. Empty input
		// toasts a per-field prompt rather than VerifyUtils.NULL. A null toast means valid input
		// shows none.
		String[][] cases = { // check, input, result, toast
				{"phone", "", "1", "请输入手机号码"}, {"phone", "1381234567", "1", "手机号不太对哦"},
				{"password", "", "1", "请输入密码"}, {"password", "12345", "1", "密码需要6-20位长哟"},
				{"account", "", "1", "请输入用户名/手机/邮箱"}, {"name", "", "1", "请设置昵称"},
				{"code", "", "1", "请输入验证码"}, {"code", "1234567", "1", "哎呀，验证码好像不正确"},
				{"phone", "13812345678", "0", null}, {"password", "123456", "0", null},
				{"account", "li", "0", null}, {"name", "李雷", "0", null}, {"code", "123456", "0", null}};
		for (String[] c : cases) {
			// Reset before each row so getTextOfLatestToast reflects only this row's toast, or
			// null when none was shown.
			ShadowToast.reset();
			e.setText(c[1]);
			// Any name other than the four tested first falls through to checkCodeEdit, which is
			// how the "code" rows reach it.
			int result = c[0].equals("phone") ? EditTextCheckUtil.checkPhoneNumEdit(a, e)
					: c[0].equals("password") ? EditTextCheckUtil.checkPasswordEdit(a, e)
					: c[0].equals("account") ? EditTextCheckUtil.checkAccountEdit(a, e)
					: c[0].equals("name") ? EditTextCheckUtil.checkNameEdit(a, e)
					: EditTextCheckUtil.checkCodeEdit(a, e);
			// The assertion message carries check and input so a failing row can be identified.
			assertEquals(c[0] + " " + c[1], Integer.parseInt(c[2]), result);
			assertEquals(c[0] + " " + c[1], c[3], ShadowToast.getTextOfLatestToast());
		}
	}
}
