/*
 * Unchecked exception that only carries a message; as a RuntimeException, callers need not declare
 * it.
 */
package com.dravotix.message.stomp.message;

/**
 * STOMP消息无效异常
 */
public class InvalidStompMessageException extends RuntimeException {

	private static final long serialVersionUID = 4139832823187771410L;

	public InvalidStompMessageException(String message) {
        super(message);
    }
}
