/*
 * Base for all frames: the header object comes from the subclass's createNewHeader, and
 * toStompMessage joins command, headers and body.
 */
package com.dravotix.message.stomp.message;

/**
 * 无消息体的STOMP帧：命令行、头部、空行、NUL
 */
public abstract class AbstractMessage<HDR extends StompMessageHeader> implements BaseStompMessage<HDR> {

    private static final long serialVersionUID = -3160464786004557224L;

    private StompMessageType messageType;
    private HDR header;

    public AbstractMessage(StompMessageType messageType) {
        this.messageType = messageType;
        // Runs inside the superclass constructor, before subclass field initializers, so
        // createNewHeader must not depend on subclass fields.
        this.header = createNewHeader();
    }

    protected abstract HDR createNewHeader();

    public HDR getHeader() {
        return header;
    }

    public StompMessageType getMessageType() {
        return messageType;
    }

    /**
     * The frame is validated first. With heartbeat an EOL follows the NUL, which STOMP 1.2 allows
     * after any frame and counts as a heart-beat.
     */
    public String toStompMessage(boolean heartbeat) {
        validate();
        // Each header line already ends in \n, so the added "\n" forms the blank line;
        // AckMessage("7", null) gives "ACK\nid:7\n\n\0".
        return messageType.name() + "\n" + header.toMessageHeader() + "\n" + getBodyText() + "\0"
                + (heartbeat ? "\n" : "");
    }

    protected String getBodyText() {
        return "";
    }
}
