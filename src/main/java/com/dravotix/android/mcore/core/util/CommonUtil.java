/*
 * Hides the soft keyboard for an activity by handing its decor view's window token, with no flags,
 * to the InputMethodManager.
 */
package com.dravotix.android.mcore.core.util;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

public class CommonUtil {

	/**
	 * 隐藏软键盘
	 */
	public static void KeyBoardCancel(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
	}
}
