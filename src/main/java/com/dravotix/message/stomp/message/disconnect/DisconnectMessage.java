/*
 * DISCONNECT frame carrying only a login header. validate is empty, so toStompMessage writes it
 * with any login or none, and the frame may have no headers at all.
 */
package com.dravotix.message.stomp.message.disconnect;

import com.dravotix.message.stomp.message.AbstractMessage;
import com.dravotix.message.stomp.message.StompMessageType;

/**
 * 主动断开连接，服务器回执后关闭
 */
public class DisconnectMessage extends AbstractMessage<DisconnectHeader> {

    private static final long serialVersionUID = 4411693010519398640L;

    public DisconnectMessage(String login) {
        super(StompMessageType.DISCONNECT);
        getHeader().setLogin(login);
    }

    @Override
    protected DisconnectHeader createNewHeader() {
        return new DisconnectHeader();
    }

    public void validate() {
    }
}
