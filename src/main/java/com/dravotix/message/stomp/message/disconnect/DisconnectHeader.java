/*
 * Header of DISCONNECT frames, carrying only the inherited LOGIN header; a null login adds
 * nothing.
 */
package com.dravotix.message.stomp.message.disconnect;

import com.dravotix.message.stomp.message.AbstractClientMessageHeader;

/**
 * 断开连接消息头
 */
public class DisconnectHeader extends AbstractClientMessageHeader {

    private static final long serialVersionUID = -4833796224146009231L;

    public void setLogin(String login) {
        super.addHeader(LOGIN, login);
    }
}
