package com.dravotix.message.stomp.message;

/**
 * STOMP命令，枚举名即帧的命令行
 */
public enum StompMessageType {
    // 客户端帧
    STOMP, SEND, SUBSCRIBE, UNSUBSCRIBE, ACK, NACK, DISCONNECT,
    // 服务端帧
    CONNECTED, MESSAGE, RECEIPT, ERROR
}
