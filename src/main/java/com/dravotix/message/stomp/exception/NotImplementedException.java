/*
 * Checked exception that only carries a message string for the caller to report.
 */
package com.dravotix.message.stomp.exception;

/**
 * 参数没有实现
 */
public class NotImplementedException extends Exception {

    private static final long serialVersionUID = 1L;

    public NotImplementedException(String message){
        super(message);

    }
}
