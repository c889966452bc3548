/*
 * Parsed MESSAGE frame with its body as sent. validate loops over the three required names and
 * throws for the first one missing.
 */
package com.dravotix.message.stomp.message.message;

import com.dravotix.message.stomp.message.AbstractBodyMessage;
import com.dravotix.message.stomp.message.InvalidStompMessageException;
import com.dravotix.message.stomp.message.StompMessageType;

/**
 * 服务器推送的消息，消息体为JSON
 */
public class MessageMessage extends AbstractBodyMessage<MessageHeader> {

    private static final long serialVersionUID = 3419024556930283163L;

    public MessageMessage() {
        super(StompMessageType.MESSAGE);
    }

    @Override
    protected MessageHeader createNewHeader() {
        return new MessageHeader();
    }

    public void validate() {
        for (String name : new String[] { MessageHeader.DESTINATION, MessageHeader.MESSAGE_ID, MessageHeader.SUBSCRIPTION }) {
            // Only presence is checked: a destination header with an empty value passes, unlike
            // the empty-id check in SubscribeMessage.
            if (getHeader().getHeaderValue(name) == null) {
                throw new InvalidStompMessageException(name + " is required");
            }
        }
    }
}
