/*
 * Each model gets a random UUID id and registers itself with ViewModelManager from its
 * constructor.
 */
package com.dravotix.android.mcore.mvvm.taskpool;

import java.util.UUID;

/**
 * 界面的数据模型：创建时登记到ViewModelManager，由它按id销毁
 */
public class BaseViewModel {

	/**
	 * Field initializers run before the constructor body, so the id already exists when
	 * registration keys the map by it.
	 */
	private final String viewModelId = UUID.randomUUID().toString();

	public BaseViewModel() {
		ViewModelManager.manager().addViewModel(this);
	}

	public String getViewModelId() {
		return viewModelId;
	}

	/** 销毁时调用，子类在这里释放自己的资源 */
	protected void onDestory() {
	}
}
