/*
 * Opens a WebSocket to the host and port given at construction, sends the device details as
 * handshake headers, and routes the library's callbacks to one listener. connect must run before
 * sendMessage or close, because those use the client field that only connect sets. Each connect
 * builds a new client and overwrites that field. The connection opens asynchronously, so the
 * listener, not the return of connect, signals when sending can begin.
 */
package com.dravotix.message.websocket;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

/**
 * 消息服务器的WebSocket连接，基于Java-WebSocket的客户端
 */
public class WSClient {

    private String host;
    private int port;
    private WebSocketMessageListener listener;
    private WebSocketClient client;

    /**
     * @param port -1 表示地址中未给出端口
     */
    public WSClient(String host, int port, WebSocketMessageListener listener) {
        this.host = host;
        this.port = port;
        this.listener = listener;
    }

    /**
     * 异步建立连接；设备信息随握手请求头发给消息服务器
     */
    public void connect(String routeUrl, String appName, String deviceId, int versionCode) throws URISyntaxException {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("routeUrl", routeUrl);
        headers.put("appName", appName);
        headers.put("deviceId", deviceId);
        headers.put("versionCode", String.valueOf(versionCode));
        // The URI uses scheme ws and path "/" with no query or fragment. A port of -1 leaves the
        // port out of the URI.
        client = new WebSocketClient(new URI("ws", null, host, port, "/", null, null), headers) {
            @Override
            public void onOpen(ServerHandshake handshake) {
                listener.onWebsocketOpen();
            }

            @Override
            public void onMessage(String message) {
                listener.onWebsocketMessageReceived(message);
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                // Only close code 1000 counts as success. Every other code, including a handshake
                // that never completes, goes to the abnormal callback.
                if (code == CloseFrame.NORMAL) {
                    listener.onWebsocketCloseSuccess();
                } else {
                    listener.onWebsocketCloseAbnormal();
                }
            }

            @Override
            public void onError(Exception ex) {
                ex.printStackTrace();
                listener.onWebSocketError();
            }
        };
        // connect() returns at once. onOpen, onMessage and the other callbacks then arrive on the
        // library's own thread.
        client.connect();
    }

    public void sendMessage(String message) {
        client.send(message);
    }

    public void close() {
        client.close();
    }
}
