/*
 * Base activity holding a progress dialog and a view model that subclasses create; the dialog is
 * dismissed only while showing, and the model is torn down through ViewModelManager.
 */
package com.dravotix.android.mcore.mvvm.appbase;

import android.app.Activity;
import android.app.Dialog;

import com.dravotix.android.mcore.core.util.ToastUtils;
import com.dravotix.android.mcore.mvvm.taskpool.BaseViewModel;
import com.dravotix.android.mcore.mvvm.taskpool.ViewModelManager;

public abstract class BaseActivity extends Activity {

	/** 加载进度框 */
	protected Dialog progressDialog;
	/** 界面的数据模型，由子类创建 */
	protected BaseViewModel viewModel;

	public void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public void cancelToast() {
		ToastUtils.cancel();
	}

	public String getViewModelId() {
		return viewModel == null ? null : viewModel.getViewModelId();
	}

	public BaseViewModel getViewModel() {
		return viewModel;
	}

	public void destoryViewModel() {
		// The manager removes the model and calls its onDestory; clearing the field makes a second
		// call pass a null id, which the HashMap finds nothing for, so nothing happens.
		ViewModelManager.manager().destoryViewModel(getViewModelId());
		viewModel = null;
	}
}
