/*
 * Builds the STOMP frame used to agree on the protocol version, with a StompHeader holding login,
 * accept-version, message-version and host.
 */
package com.dravotix.message.stomp.message.stomp;

import com.dravotix.message.stomp.message.AbstractMessage;
import com.dravotix.message.stomp.message.InvalidStompMessageException;
import com.dravotix.message.stomp.message.StompMessageType;

/**
 * <p>
 * stomp版本协商
 * <p/>
 */
public class StompMessage extends AbstractMessage<StompHeader> {
    
    /**
     * @see Serializable
     */
    private static final long serialVersionUID = 4889982516009469738L;
    
    public StompMessage(String host, String token) {
        this();
        super.getHeader().setLogin(token);
        // These two values are fixed, accept-version "1.2" and message-version "1"; only host and
        // token come from the caller.
        super.getHeader().setAcceptVersion("1.2");
        super.getHeader().setMessageVersion("1");
        super.getHeader().setHost(host);
    }
    
    public StompMessage() {
        super(StompMessageType.STOMP);
    }
    
    @Override
    protected StompHeader createNewHeader() {
        return new StompHeader();
    }
    
    /**
     * Checks that accept-version and host are non-empty. Login is not checked, so a null token
     * still passes.
     */
    public void validate() {
        if (super.getHeader().getAcceptVersion() == null || super.getHeader().getAcceptVersion().equals("")) {
            throw new InvalidStompMessageException("accept-version is required, 1.2 only");
        }
        if (super.getHeader().getHost() == null || super.getHeader().getHost().equals("")) {
            throw new InvalidStompMessageException("host is required");
        }
    }
}
