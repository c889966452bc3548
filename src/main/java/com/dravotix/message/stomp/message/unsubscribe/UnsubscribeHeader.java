/*
 * UNSUBSCRIBE frame headers: id, the value given at SUBSCRIBE, plus the inherited LOGIN header;
 * getId returns the first id or null.
 */
package com.dravotix.message.stomp.message.unsubscribe;

import com.dravotix.message.stomp.message.AbstractClientMessageHeader;

/**
 * 取消订阅消息头
 */
public class UnsubscribeHeader extends AbstractClientMessageHeader {

    private static final long serialVersionUID = -1716152312645452711L;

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
