/*
 * MESSAGE frame header names; destination, message-id and subscription are the ones
 * MessageMessage.validate requires, and getAck returns the first ack value or null.
 */
package com.dravotix.message.stomp.message.message;

import com.dravotix.message.stomp.message.AbstractBodyMessageHeader;

/**
 * 推送消息头
 */
public class MessageHeader extends AbstractBodyMessageHeader {

    private static final long serialVersionUID = -2140185709706659262L;

    public static final String DESTINATION = "destination";
    public static final String MESSAGE_ID = "message-id";
    public static final String SUBSCRIPTION = "subscription";
    /**
     * 订阅为client或client-individual时出现，ACK帧的id取此值
     */
    public static final String ACK = "ack";

    public String getAck() {
        return super.getHeaderValue(ACK);
    }
}
