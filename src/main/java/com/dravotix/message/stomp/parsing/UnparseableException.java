/*
 * Checked exception that carries only a message, so callers must catch or declare it wherever
 * frame text is parsed.
 */
package com.dravotix.message.stomp.parsing;

/**
 * 收到的文本不是可识别的STOMP服务端帧
 */
public class UnparseableException extends Exception {

    private static final long serialVersionUID = -7516463251873916528L;

    public UnparseableException(String message) {
        super(message);
    }
}
