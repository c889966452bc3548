/*
 * Connect-style header for the STOMP frame. It overrides the message-version accessors so the
 * value is stored and read under the "message-version" key; the other connect headers come from
 * ConnectHeader.
 */
package com.dravotix.message.stomp.message.stomp;

import com.dravotix.message.stomp.message.connect.ConnectHeader;

/**
 * <p>
 * stomp消息协议头
 * <p/>
 */
public class StompHeader extends ConnectHeader {
    
    /**
     * @see Serializable
     */
    private static final long serialVersionUID = 6132294214673104951L;
    
    public static final String MESSAGE_VERSION = "message-version";
    
    /**
     * 设置服务器中心接收协议版本
     * 
     * @param messageVersion 服务器中心接收协议版本
     */
    @Override
    public void setMessageVersion(String messageVersion) {
        super.addHeader(MESSAGE_VERSION, messageVersion);
    }
    
    /**
     * 获取服务器中心接收协议版本
     * 
     * @return 服务器中心接收协议版本
     */
    @Override
    public String getMessageVersion() {
        return super.getHeaderValue(MESSAGE_VERSION);
    }
    
}
