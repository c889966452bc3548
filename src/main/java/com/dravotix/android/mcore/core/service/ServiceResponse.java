/*
 * Mutable generic holder for a service call's code, description and typed result, filled through
 * setters. A new instance reads returnCode 0 and null for the rest before anything is set.
 */
package com.dravotix.android.mcore.core.service;

/**
 * 服务调用的结果：返回码（0为成功）、描述和结果对象
 */
public class ServiceResponse<T> {

	private int returnCode;
	private String returnDesc;
	private T response;

	public int getReturnCode() {
		return returnCode;
	}

	public void setReturnCode(int returnCode) {
		this.returnCode = returnCode;
	}

	public String getReturnDesc() {
		return returnDesc;
	}

	public void setReturnDesc(String returnDesc) {
		this.returnDesc = returnDesc;
	}

	public T getResponse() {
		return response;
	}

	public void setResponse(T response) {
		this.response = response;
	}
}
