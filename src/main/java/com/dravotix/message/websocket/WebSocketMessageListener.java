/*
 * WSClient calls this set: open after the handshake, one call per text frame, a close callback
 * chosen by close code, and error.
 */
package com.dravotix.message.websocket;

/**
 * WebSocket事件回调接口，由WSClient在其读线程上调用
 */
public interface WebSocketMessageListener {

    void onWebsocketOpen();

    void onWebsocketMessageReceived(String message);

    /**
     * 连接未建立成功或以非正常关闭码断开
     */
    void onWebsocketCloseAbnormal();

    /**
     * 以正常关闭码(1000)断开
     */
    void onWebsocketCloseSuccess();

    void onWebSocketError();
}
