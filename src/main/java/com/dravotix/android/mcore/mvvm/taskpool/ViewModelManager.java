/*
 * Process-wide singleton mapping view-model ids to live models; addViewModel is package-private,
 * so registration goes through BaseViewModel's constructor.
 */
package com.dravotix.android.mcore.mvvm.taskpool;

import java.util.HashMap;
import java.util.Map;

/**
 * 持有所有存活的数据模型
 */
public class ViewModelManager {

	private static final ViewModelManager manager = new ViewModelManager();
	private final Map<String, BaseViewModel> viewModels = new HashMap<String, BaseViewModel>();

	public static ViewModelManager manager() {
		return manager;
	}

	synchronized void addViewModel(BaseViewModel viewModel) {
		viewModels.put(viewModel.getViewModelId(), viewModel);
	}

	public void destoryViewModel(String viewModelId) {
		BaseViewModel viewModel;
		// Only the map access is locked; onDestory runs outside the lock, and since remove hands a
		// model back once, each model is destroyed once.
		synchronized (this) {
			viewModel = viewModels.remove(viewModelId);
		}
		if (viewModel != null) {
			viewModel.onDestory();
		}
	}
}
