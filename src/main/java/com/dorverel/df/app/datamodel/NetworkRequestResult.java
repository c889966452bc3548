/*
 * Serializable holder for a server reply: error code, error message and result string.
 */
package com.dorverel.df.app.datamodel;

import java.io.Serializable;

/**
 * 服务器请求生成的数据模型
 */

public class NetworkRequestResult implements Serializable {
    public String errorCode;
    public String errorMessage;
    public String result;
    public NetworkRequestResult() {
        super();
    }
}
