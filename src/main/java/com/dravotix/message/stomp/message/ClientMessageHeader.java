/*
 * Shared client header names, plus the receipt accessor that each client header must provide.
 */
package com.dravotix.message.stomp.message;

/**
 * 客户端消息头接口
 */
public interface ClientMessageHeader {


    public static final String RECEIPT = "receipt";
    public static final String LOGIN = "login";

    String getReceipt();

}
