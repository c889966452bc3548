/*
 * Builds a heartbeat as a SEND frame that carries only login and receipt headers, with no
 * destination.
 */
package com.dravotix.message.stomp.message.send;

import com.dravotix.message.stomp.message.AbstractBodyMessage;
import com.dravotix.message.stomp.message.StompMessageType;

/**
 * <p>
 * 心跳消息
 * <p/>
 */
public class HeartbeatMessage extends AbstractBodyMessage<SendHeader> {
    
    /**
     * @see Serializable
     */
    private static final long serialVersionUID = -104251665180607773L;
    
    public HeartbeatMessage(String receipt, String login) {
        this();
        super.getHeader().setLogin(login);
        super.getHeader().setReceipt(receipt);
    }
    
    public HeartbeatMessage() {
        super(StompMessageType.SEND);
    }
    
    @Override
    protected SendHeader createNewHeader() {
        return new SendHeader();
    }
    
    /**
     * Left empty, so a heartbeat passes validation without a destination, unlike SendMessage.
     */
    public void validate() {
    }
}
