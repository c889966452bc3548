/*
 * Wraps a payload of any type T with an object name and client identification fields, and
 * implements Serializable so the whole request can be serialized as one object. AppCode,
 * AppVersion, AppKey, ClientID and TokenID start with preset strings that setters may replace,
 * while ObjectName and SubData start null.
 */
package com.dorverel.df.domain;

import java.io.Serializable;

public class RequestData<T> implements Serializable{

    private String ObjectName;
    /**
     * The caller chooses the payload type, and Java serialization of the request only succeeds if
     * the object held here is itself serializable.
     */
    private T SubData;
    private String AppCode = "1";
    private String AppVersion = "2.0";
    private String AppKey = "YOUR_APP_KEY";
    private String ClientID = "23423432432";
    private String TokenID = "32432432";

    public String getAppCode() {
        return AppCode;
    }

    public void setAppCode(String appCode) {
        AppCode = appCode;
    }

    public String getAppVersion() {
        return AppVersion;
    }

    public void setAppVersion(String appVersion) {
        AppVersion = appVersion;
    }

    public String getAppKey() {
        return AppKey;
    }

    public void setAppKey(String appKey) {
        AppKey = appKey;
    }

    public String getClientID() {
        return ClientID;
    }

    public void setClientID(String clientID) {
        ClientID = clientID;
    }

    public String getTokenID() {
        return TokenID;
    }

    public void setTokenID(String tokenID) {
        TokenID = tokenID;
    }

    public String getObjectName() {
        return ObjectName;
    }

    public void setObjectName(String objectName) {
        ObjectName = objectName;
    }

    public T getSubData() {
        return SubData;
    }

    public void setSubData(T subData) {
        SubData = subData;
    }
}
