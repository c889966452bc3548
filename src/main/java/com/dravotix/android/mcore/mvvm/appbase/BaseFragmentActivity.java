/*
 * FragmentActivity base with a subclass-created progress dialog, dismissed only when it exists and
 * is showing.
 */
package com.dravotix.android.mcore.mvvm.appbase;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;

public abstract class BaseFragmentActivity extends FragmentActivity {

	/** 加载进度框 */
	protected Dialog progressDialog;

	public void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
