/*
 * Parsed ERROR frame; validate checks nothing, so the parser accepts any ERROR frame, and the body
 * keeps whatever text came before the NUL.
 */
package com.dravotix.message.stomp.message.error;

import com.dravotix.message.stomp.message.AbstractBodyMessage;
import com.dravotix.message.stomp.message.StompMessageType;

/**
 * 服务器的错误消息，消息体为错误详情
 */
public class ErrorMessage extends AbstractBodyMessage<ErrorHeader> {

    private static final long serialVersionUID = -6993946717427434539L;

    public ErrorMessage() {
        super(StompMessageType.ERROR);
    }

    @Override
    protected ErrorHeader createNewHeader() {
        return new ErrorHeader();
    }

    public void validate() {
    }
}
