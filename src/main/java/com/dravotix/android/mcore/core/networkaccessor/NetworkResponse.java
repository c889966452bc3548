/*
 * Holds one HTTP result: body bytes, status code and header lists, all replaced together by
 * setWithData; a new instance reports status 0 until it is set.
 */
package com.dravotix.android.mcore.core.networkaccessor;

import java.util.List;
import java.util.Map;

/**
 * 一次HTTP请求的结果；没有得到响应时状态码为0
 */
public class NetworkResponse {

	private byte[] data;
	private int statusCode;
	private Map<String, List<String>> headers;

	public void setWithData(byte[] data, int statusCode, Map<String, List<String>> headers) {
		this.data = data;
		this.statusCode = statusCode;
		this.headers = headers;
	}

	public int getStatusCode() {
		return statusCode;
	}
}
