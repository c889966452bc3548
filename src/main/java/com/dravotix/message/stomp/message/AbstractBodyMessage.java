/*
 * Adds a settable text body to a frame; overriding getBodyText is how toStompMessage places it
 * between the blank line and the NUL. The body starts as "", so an unset body writes nothing.
 */
package com.dravotix.message.stomp.message;

/**
 * 带消息体的STOMP帧，消息体写在空行与NUL之间
 */
public abstract class AbstractBodyMessage<HDR extends StompMessageHeader> extends AbstractMessage<HDR> {

    private static final long serialVersionUID = 2361434540219536622L;

    private String body = "";

    public AbstractBodyMessage(StompMessageType messageType) {
        super(messageType);
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getBody() {
        return body;
    }

    @Override
    protected String getBodyText() {
        return body;
    }
}
