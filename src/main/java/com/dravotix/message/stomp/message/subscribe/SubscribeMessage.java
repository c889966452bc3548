/*
 * SUBSCRIBE frame built from id, destination and login, written with login first. The constructor
 * never sets ack, so the frame has no ack header unless setAck is called on getHeader().
 */
package com.dravotix.message.stomp.message.subscribe;

import com.dravotix.message.stomp.message.AbstractMessage;
import com.dravotix.message.stomp.message.InvalidStompMessageException;
import com.dravotix.message.stomp.message.StompMessageType;

/**
 * 订阅消息
 */
public class SubscribeMessage extends AbstractMessage<SubscribeHeader> {

    private static final long serialVersionUID = -5313788470566532563L;

    public SubscribeMessage(String id, String destination, String login) {
        super(StompMessageType.SUBSCRIBE);
        getHeader().setLogin(login);
        getHeader().setId(id);
        getHeader().setDestination(destination);
    }

    @Override
    protected SubscribeHeader createNewHeader() {
        return new SubscribeHeader();
    }

    /**
     * Null arguments leave headers absent, so bad input surfaces here when toStompMessage
     * validates, not in the constructor; an empty string fails too.
     */
    public void validate() {
        if (getHeader().getId() == null || getHeader().getId().equals("")) {
            throw new InvalidStompMessageException("id is required");
        }
        if (getHeader().getDestination() == null || getHeader().getDestination().equals("")) {
            throw new InvalidStompMessageException("destination is required");
        }
    }
}
