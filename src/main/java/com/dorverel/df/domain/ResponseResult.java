/*
 * Wraps a server reply as an error code, error message and a result of any type T. It has getters
 * only, and errorCode is a String here but an int in GetCodeBean.
 */
package com.dorverel.df.domain;

/**
 * 服务器返回的数据，键名与 NetworkRequestResult 相同
 */
public class ResponseResult<T> {

    private String errorCode;
    private String errorMessage;
    private T result;

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public T getResult() {
        return result;
    }
}
