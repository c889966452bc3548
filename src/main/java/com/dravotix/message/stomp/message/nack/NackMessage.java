/*
 * Builds the NACK frame that tells the server a message was not processed, with its header kept in
 * a NackHeader.
 */
package com.dravotix.message.stomp.message.nack;

import com.dravotix.message.stomp.message.AbstractMessage;
import com.dravotix.message.stomp.message.InvalidStompMessageException;
import com.dravotix.message.stomp.message.StompMessageType;

/**
 * <p>
 * 告诉服务器消息处理失败
 * <p/>
 */
public class NackMessage extends AbstractMessage<NackHeader> {
    
    /**
     * @see Serializable
     */
    private static final long serialVersionUID = -1213685585376641464L;
    
    /**
     * Sets login, then id, on the header that the no-argument constructor creates.
     */
    public NackMessage(String id, String login) {
        this();
        getHeader().setLogin(login);
        getHeader().setId(id);
    }
    
    public NackMessage() {
        super(StompMessageType.NACK);
    }
    
    @Override
    protected NackHeader createNewHeader() {
        return new NackHeader();
    }
    
    /**
     * Only the id is checked: a null or empty id throws.
     */
    public void validate() {
        if (getHeader().getId() == null || getHeader().getId().equals("")) {
            throw new InvalidStompMessageException("id is required");
        }
    }
}
