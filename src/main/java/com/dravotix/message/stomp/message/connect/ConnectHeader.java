/*
 * Header of the client's connect frame. Each setter appends through addHeader, so repeating a call
 * adds a second value that toMessageHeader also writes, while the getters return the first.
 */
package com.dravotix.message.stomp.message.connect;

import com.dravotix.message.stomp.message.AbstractClientMessageHeader;

/**
 * 连接消息头
 */
public class ConnectHeader extends AbstractClientMessageHeader {

    private static final long serialVersionUID = -3329367916766379484L;

    /**
     * Carries the protocol versions the client accepts, as STOMP defines for this header.
     */
    public static final String ACCEPT_VERSION = "accept-version";
    public static final String HOST = "host";
    public static final String MESSAGE_VERSION = "message-version";
    public static final String HEART_BEAT = "heart-beat";
    /**
     * message-version and plateform-type are not STOMP-defined headers; they are sent with the
     * names spelled as here.
     */
    public static final String PLATEFORM_TYPE = "plateform-type";

    public void setAcceptVersion(String acceptVersion) {
        super.addHeader(ACCEPT_VERSION, acceptVersion);
    }

    public String getAcceptVersion() {
        return super.getHeaderValue(ACCEPT_VERSION);
    }

    public void setHost(String host) {
        super.addHeader(HOST, host);
    }

    public String getHost() {
        return super.getHeaderValue(HOST);
    }

    public void setLogin(String login) {
        super.addHeader(LOGIN, login);
    }

    public void setMessageVersion(String messageVersion) {
        super.addHeader(MESSAGE_VERSION, messageVersion);
    }

    public String getMessageVersion() {
        return super.getHeaderValue(MESSAGE_VERSION);
    }

    /**
     * @param outgoing 客户端能发送心跳的最小间隔(毫秒)，0为不发送
     * @param incoming 客户端希望收到心跳的间隔(毫秒)，0为不需要
     */
    public void setHeartbeat(int outgoing, int incoming) {
        // Joined as outgoing then incoming, e.g. setHeartbeat(10000, 0) writes heart-beat:10000,0.
        super.addHeader(HEART_BEAT, outgoing + "," + incoming);
    }

    public void setPlateformType(String plateformType) {
        super.addHeader(PLATEFORM_TYPE, plateformType);
    }
}
