/*
 * Callbacks for connection, disconnection, errors, incoming message bodies, receipts and receipt
 * timeouts, so that the client code can react to each stage of the STOMP session.
 */
package com.dravotix.message.stomp.listener;

import com.dravotix.message.stomp.message.BaseStompMessage;
import com.dravotix.message.stomp.message.error.ErrorMessage;
import com.dravotix.message.stomp.message.receipt.ReceiptMessage;

/**
 * 信息接收回调接口
 */
public interface IClientMessageListener {
    void onConnected();

    void onError(ErrorMessage error);

    void onMessageReceived(String msg);

    void onDisconnect();

    void onReConnect();

    void onReceiveReceipt(ReceiptMessage receiptMsg);

    void onReceiptTimeOut(BaseStompMessage<?> message);

    void onDisconnectAbnormal();
}
