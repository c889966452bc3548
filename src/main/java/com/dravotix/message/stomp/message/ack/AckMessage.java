/*
 * ACK frame built from an id and a login, with the login header first. A null login omits that
 * header; a null or empty id passes construction and is rejected by validate, which toStompMessage
 * calls before writing.
 */
package com.dravotix.message.stomp.message.ack;

import com.dravotix.message.stomp.message.AbstractMessage;
import com.dravotix.message.stomp.message.InvalidStompMessageException;
import com.dravotix.message.stomp.message.StompMessageType;

/**
 * 告诉服务器消息已处理
 */
public class AckMessage extends AbstractMessage<AckHeader> {

    private static final long serialVersionUID = -6407373466347592374L;

    public AckMessage(String id, String login) {
        super(StompMessageType.ACK);
        getHeader().setLogin(login);
        getHeader().setId(id);
    }

    @Override
    protected AckHeader createNewHeader() {
        return new AckHeader();
    }

    public void validate() {
        if (getHeader().getId() == null || getHeader().getId().equals("")) {
            throw new InvalidStompMessageException("id is required");
        }
    }
}
