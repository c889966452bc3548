/*
 * Reads the server's connected-frame headers; getIncomingHeartbeat parses the second number of
 * heart-beat.
 */
package com.dravotix.message.stomp.message.connected;

import com.dravotix.message.stomp.message.AbstractMessageHeader;

/**
 * 连接成功消息头
 */
public class ConnectedHeader extends AbstractMessageHeader {

    private static final long serialVersionUID = 1859297314606795407L;

    public static final String VERSION = "version";
    public static final String HEART_BEAT = "heart-beat";

    /**
     * heart-beat:sx,sy 中的sy，即服务器希望收到客户端心跳的间隔(毫秒)；无此头为0
     */
    public int getIncomingHeartbeat() {
        String heartbeat = super.getHeaderValue(HEART_BEAT);
        // For heart-beat:0,10000 the split gives "0" and "10000", and trim tolerates spaces, so
        // the result is 10000.
        return heartbeat == null ? 0 : Integer.parseInt(heartbeat.split(",")[1].trim());
    }
}
