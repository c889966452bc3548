/*
 * Each check method reads an EditText's text and runs the matching VerifyUtils validator. It shows
 * a toast when the input fails and returns CORRECT (0) or WRONG (1). Empty input gets a fixed
 * prompt, either a string resource or a literal. Any other non-CORRECT result is a message from
 * VerifyUtils and is shown as is. All five methods share this three-way branch and differ only in
 * the validator and the empty-input prompt.
 */
package com.dravotix.android.common.util;

import android.app.Activity;
import android.widget.EditText;

import com.dravotix.android.mcore.core.util.ToastUtils;
import com.dravotix.basecomponent.R;

/**
 * 用于edittext输入框转换成字符串后的判断
 */
public class EditTextCheckUtil {
	
	/**
	 * Only these two codes are ever returned, because the result string is built from one of them
	 * and then parsed back to an int.
	 */
	public static final int CORRECT = 0;
	public static final int WRONG = 1;
	
	/**
	 * 
	 * @Description 判断手机号
	 * @param context
	 * @param editText
	 * @return 正确0错误1
	 */
	public static int checkPhoneNumEdit(Activity context, EditText editText){
		String message = "";
		String result = "";
		message = VerifyUtils.checkMobileNO(editText.getText().toString());
		// VerifyUtils.NULL marks null or empty text and is tested first, so the user sees a prompt
		// instead of that sentinel string.
		if (message.equals(VerifyUtils.NULL)) {
			ToastUtils.show(context, R.string.login_error_empty_phonenumber);
			result = WRONG + "";
		} else if (!message.equals(VerifyUtils.CORRECT)) {
			result = WRONG + "";
			ToastUtils.show(context, message);
		} else {
			result = CORRECT + "";
		}
		return Integer.parseInt(result);
	}

	/**
	 * 
	 * @Description 验证密码
	 * @param context
	 * @param editText
	 * @return 正确0错误1
	 */
	public static int checkPasswordEdit(Activity context, EditText editText) {
		String message = "";
		String result = "";
		message = VerifyUtils.checkPwd(editText.getText().toString());
		if (message.equals(VerifyUtils.NULL)) {
			ToastUtils.show(context, R.string.login_error_empty_password);
			result = WRONG + "";
		} else if (!message.equals(VerifyUtils.CORRECT)) {
			ToastUtils.show(context, message);
			result = WRONG + "";
		} else {
			result = CORRECT + "";
		}
		return Integer.parseInt(result);
	}

	/**
	 * 验证账号(用户名/手机号/邮箱)
	 */
	public static int checkAccountEdit(
			Activity context, EditText editText) {
		String message = "";
		String result = "";
		// checkAccount only ever returns NULL or CORRECT, so the middle branch below never runs
		// for this method.
		message = VerifyUtils.checkAccount(editText.getText().toString());
		if (message.equals(VerifyUtils.NULL)) {
			ToastUtils.show(context, "请输入用户名/手机/邮箱");
			result = WRONG + "";
		} else if (!message.equals(VerifyUtils.CORRECT)) {
			ToastUtils.show(context, message);
			result = WRONG + "";
		} else {
			result = CORRECT + "";
		}
		return Integer.parseInt(result);
	}

	/**
	 * 验证名字
	 */
	public static int checkNameEdit(Activity context, EditText editText) {
		String message = "";
		String result = "";
		message = VerifyUtils.checkName(editText.getText().toString());
		if (message.equals(VerifyUtils.NULL)) {
			result = WRONG + "";
			ToastUtils.show(context, "请设置昵称");
		} else if (!message.equals(VerifyUtils.CORRECT)) {
			result = WRONG + "";
			ToastUtils.show(context, message);
		} else {
			result = CORRECT + "";
		}
		return Integer.parseInt(result);
	}

	/**
	 * 验证码
	 */
	public static int checkCodeEdit(Activity context, EditText editText) {
		String message = "";
		String result = "";
		// checkCode accepts exactly six characters; e.g. "12345" returns CODE_NOT_RIGHT, which is
		// toasted, and WRONG comes back.
		message = VerifyUtils.checkCode(editText.getText().toString());
		if (message.equals(VerifyUtils.NULL)) {
			ToastUtils.show(context, R.string.error_empty_code);
			result = WRONG + "";
		} else if (!message.equals(VerifyUtils.CORRECT)) {
			result = WRONG + "";
			ToastUtils.show(context, message);
		} else {
			result = CORRECT + "";
		}
		return Integer.parseInt(result);
	}
}
