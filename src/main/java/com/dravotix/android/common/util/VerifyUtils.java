/*
 * Validators return a String rather than a boolean. CORRECT (an empty string) means valid, NULL
 * means null or empty input, and any other value is a user-facing message. Callers such as
 * EditTextCheckUtil compare the result by value. Most methods keep str null on the non-empty path
 * and settle the result in a shared tail.
 */
package com.dravotix.android.common.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 类用于验证账号密码昵称等格式是否正确的
 * 
 */
public class VerifyUtils {

	/**
	 * 邮箱不对
	 */
	private static final String EMAIL_NOT_RIGHT = "您输入的邮箱不对哦";
	/**
	 * 密码长度不对
	 */
	private static final String PWD_NOT_RIGHT = "密码需要6-20位长哟";

	/**
	 * Returned for any non-empty number that fails the pattern.
	 */
	private static final String PHONE_NOT_RIGHT = "手机号不太对哦";
	/**
	 * 为空或者空字符串
	 */
	public static final String NULL = "Parameter is null";
	/**
	 * 姓名过长
	 */
	private static final String NAME_NOT_RIGHT = "您输入的名字太长啦";

	/**
	 * 验证码不对
	 */
	public static final String CODE_NOT_RIGHT = "哎呀，验证码好像不正确";
	/**
	 *验证码不对 
	 */
	public static final String INVITATION_CODE_NOT_RIGHT = "哎呀，验证码好像不正确";
	/**
	 *车牌号不对 
	 */
	public static final String VLP_NOT_RIGHT = "请填写正确的车牌号";
	/**
	 * 正确
	 */
	public static final String CORRECT = "";
	
	
	/**
	 * 验证手机号
	 * @param mobiles
	 * @return 
	 */
	public static String checkMobileNO(String mobiles) {
		String str = null;
		boolean bool = false;
		// The empty case sets NULL; the non-empty path leaves str null so the tail can tell a
		// format failure from empty input.
		if (mobiles != null && !"".equals(mobiles)) {
			try {
				// Eleven digits: a two-digit prefix from the listed ranges, then eight digits;
				// "13812345678" matches, "16012345678" fails because 16 is not listed.
				Pattern p = Pattern
						.compile("^((13[0-9])|(14[567])|(15[0-35-9])|(17[0-9])|(18[0-9]))\\d{8}$");
				Matcher m = p.matcher(mobiles);
				bool = m.matches();
			} catch (Exception e) {
			}
		} else {
			str = NULL;
		}
		// A match gives CORRECT, an already-set NULL is kept, and otherwise the format message is
		// used.
		if (bool) {
			str = CORRECT;
		} else if (str == null) {
			str = PHONE_NOT_RIGHT;
		}
		return str;
	}

	/**
	 * 验证密码
	 */
	public static String checkPwd(String pwd) {
		String str = null;
		boolean bool = false;
		if (pwd != null && !"".equals(pwd)) {
			int length = pwd.length();
			// Length counts chars and both bounds are inclusive: 6 and 20 pass, 5 and 21 fail.
			if (length >= 6 && length <= 20) {
				bool = true;
				str = CORRECT;
			}
		} else {
			str = NULL;
		}

		if (bool) {
			str = CORRECT;
		} else if (str == null) {
			str = PWD_NOT_RIGHT;
		}
		return str;
	}

	/**
	 * 验证账号为空与否
	 */
	public static String checkAccount(String account) {
		String str = null;
		// Only emptiness is checked; any non-empty account is CORRECT.
		if (account != null && !"".equals(account)) {

			return str = CORRECT;

		} else {
			return str = NULL;
		}
	}

	/**
	 * 验证名字
	 */
	public static String checkName(String name) {
		String str = null;
		boolean bool = false;
		if (name != null && !"".equals(name)) {
			// Up to 20 chars pass; 21 gives NAME_NOT_RIGHT.
			if (name.length() <= 20) {
				bool = true;
			} else {
				bool = false;
			}

		} else {
			str = NULL;
		}

		if (bool) {
			str = CORRECT;
		} else if (str == null) {
			str = NAME_NOT_RIGHT;
		}
		return str;
	}

	/**
	 * 验证邮箱
	 */
	public static String checkEmail(String email) {
		String str = null;
		boolean bool = false;
		if (email != null && !"".equals(email)) {
			try {
				Pattern p = Pattern
						.compile("^([a-zA-Z0-9_-])+@([a-zA-Z0-9_-])+((\\.[a-zA-Z0-9_-]{2,3}){1,2})$");
				Matcher m = p.matcher(email);
				bool = m.matches();
			} catch (Exception e) {
			}
		} else {
			str = NULL;
		}

		if (bool) {
			str = CORRECT;
		} else if (str == null) {
			str = EMAIL_NOT_RIGHT;
		}
		return str;
	}
	 
	/**
	 * 验证车牌号
	 * @param vlp
	 * @return
	 */
	public static String checkVLP(String vlp) {
		String str = null;
		boolean bool = false;

		if (vlp != null && !"".equals(vlp)) {
			try {
				// Seven chars: one CJK character, one letter, four letters or digits, then one
				// more that may also be 学; underscores pass too because they appear inside the
				// classes.
				Pattern p = Pattern
						.compile("^[\u4E00-\u9FA5]{1}[A-Z_a-z]{1}[A-Z_0-9_a-z]{4}[A-Z_0-9_a-z_学]{1}$");
				Matcher m = p.matcher(vlp);
				bool = m.matches();
			} catch (Exception e) {
			}
		} else {
			str = NULL;
		}
		if (bool) {
			str = CORRECT;
		} else if (str == null) {
			str = VLP_NOT_RIGHT;
		}
		return str;
	}
	
	/**
	 * 验证验证码
	 */
	public static  String checkCode(String code) {
		if (code != null && !"".equals(code)) {
			// Only the length is checked, so any six characters pass.
			if (code.length() == 6) {
				return CORRECT;
			}else{
				return CODE_NOT_RIGHT;
			}
		}else{
			return NULL;
		}
	}

	/**
	 * 验证邀请码
	 */
	public static  String checkInvitationCode(String code) {
		if (code != null && !"".equals(code)) {
			// Five characters pass; a wrong length reuses CODE_NOT_RIGHT.
			if (code.length() == 5) {
				return CORRECT;
			}else{
				return CODE_NOT_RIGHT;
			}
		}else{
			return NULL;
		}	
		
	}

}
