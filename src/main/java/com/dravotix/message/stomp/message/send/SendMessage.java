/*
 * Builds a STOMP SEND frame whose header must name a destination. The three-argument constructor
 * fills in destination, receipt and the caller's token as login.
 */
package com.dravotix.message.stomp.message.send;

import com.dravotix.message.stomp.message.AbstractBodyMessage;
import com.dravotix.message.stomp.message.InvalidStompMessageException;
import com.dravotix.message.stomp.message.StompMessageType;

/**
 * <p>
 * 发送消息实体
 * <p/>
 */
public class SendMessage extends AbstractBodyMessage<SendHeader> {
    
    /**
     * @see Serializable
     */
    private static final long serialVersionUID = -104251665180607773L;
    
    public SendMessage(String destination, String receipt, String token) {
        this();
        // The token is stored under the login key.
        super.getHeader().setLogin(token);
        super.getHeader().setDestination(destination);
        super.getHeader().setReceipt(receipt);
    }
    
    public SendMessage() {
        super(StompMessageType.SEND);
    }
    
    @Override
    protected SendHeader createNewHeader() {
        return new SendHeader();
    }
    
    /**
     * Only destination is checked: null or empty throws, while a missing receipt or login is
     * allowed.
     */
    public void validate() {
        if (super.getHeader().getDestination() == null || super.getHeader().getDestination().equals("")) {
            throw new InvalidStompMessageException("destination is required");
        }
    }
}
