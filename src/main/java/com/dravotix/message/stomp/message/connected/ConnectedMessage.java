/*
 * Parsed CONNECTED frame; validate, run by the parser, requires only a version header and throws
 * InvalidStompMessageException without it. Its header values are stored raw, since the parser
 * skips unescaping for CONNECTED.
 */
package com.dravotix.message.stomp.message.connected;

import com.dravotix.message.stomp.message.AbstractMessage;
import com.dravotix.message.stomp.message.InvalidStompMessageException;
import com.dravotix.message.stomp.message.StompMessageType;

/**
 * 服务器的连接成功消息
 */
public class ConnectedMessage extends AbstractMessage<ConnectedHeader> {

    private static final long serialVersionUID = -1393545294338433004L;

    public ConnectedMessage() {
        super(StompMessageType.CONNECTED);
    }

    @Override
    protected ConnectedHeader createNewHeader() {
        return new ConnectedHeader();
    }

    public void validate() {
        if (getHeader().getHeaderValue(ConnectedHeader.VERSION) == null) {
            throw new InvalidStompMessageException("version is required");
        }
    }
}
