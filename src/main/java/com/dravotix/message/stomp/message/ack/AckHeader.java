/*
 * Header of ACK frames: id names the message acknowledged and login uses the inherited LOGIN name.
 * Setters append, so calling one twice leaves two values and the first is read back.
 */
package com.dravotix.message.stomp.message.ack;

import com.dravotix.message.stomp.message.AbstractClientMessageHeader;

/**
 * ack消息头
 */
public class AckHeader extends AbstractClientMessageHeader {

    private static final long serialVersionUID = 7365420385262071335L;

    /**
     * MESSAGE帧ack头的值
     */
    public static final String ID = "id";

    public void setId(String id) {
        super.addHeader(ID, id);
    }

    public String getId() {
        return super.getHeaderValue(ID);
    }

    public void setLogin(String login) {
        super.addHeader(LOGIN, login);
    }
}
