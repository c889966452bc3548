/*
 * Contract for opening a connection, closing it and sending raw string data.
 */
package com.dravotix.message.stomp.listener;

/**
 * 链接辅助器
 */
public interface IStompChannelHelper {

    void connectEnter();

    void closeConnection();

    /**
     * 发送数据
     */
    void send(String data);

}
