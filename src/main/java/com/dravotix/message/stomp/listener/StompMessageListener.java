/*
 * Dispatches each parsed server frame by type. CONNECTED applies the server's heartbeat value,
 * notifies the client listener and subscribes. MESSAGE forwards the body and acknowledges it
 * unless the ack mode is auto. RECEIPT and ERROR clear entries in a map of frames still awaiting a
 * receipt. Callers register a sent frame with addRequestReceiptMsg and call waitReceipt; a pooled
 * task checks 20 seconds later whether the receipt is still pending and, if so, reports a timeout.
 * The map is read and written from both the calling thread and pool threads.
 */
package com.dravotix.message.stomp.listener;

import com.dravotix.message.stomp.StompChannelHandler;
import com.dravotix.message.stomp.heartbeat.HeartbeatMaker;
import com.dravotix.message.stomp.message.BaseStompMessage;
import com.dravotix.message.stomp.message.StompMessageType;
import com.dravotix.message.stomp.message.connected.ConnectedMessage;
import com.dravotix.message.stomp.message.error.ErrorMessage;
import com.dravotix.message.stomp.message.message.MessageMessage;
import com.dravotix.message.stomp.message.receipt.ReceiptMessage;
import com.dravotix.message.stomp.message.subscribe.SubscribeHeader;
import com.dravotix.message.utils.MyLog;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 接收数据处理
 */
public class StompMessageListener {
    private static int CORE_SIZE = 5;
    private static int MAX_SIZE = 15;
    private static int ALIVE_TIME = 30;
    private static ArrayBlockingQueue<Runnable> runnables = new ArrayBlockingQueue<Runnable>(25);
    private static ThreadFactory factory = Executors.defaultThreadFactory();

    private IClientMessageListener messageListener;

    private StompChannelHandler stompChannelHandler;

    private SubscribeHeader.Ack ack;

    /**
     * Each task sleeps 20 s, so up to 5 run on core threads, the next 25 wait in the queue, and
     * then up to 10 more threads start. A 41st concurrent wait drops the oldest queued wait, and
     * that wait's timeout then never fires.
     */
    ThreadPoolExecutor executor = new ThreadPoolExecutor(CORE_SIZE,MAX_SIZE,ALIVE_TIME, TimeUnit.SECONDS,runnables,factory,new ThreadPoolExecutor.DiscardOldestPolicy());

    /**
     * Keyed by receipt id, so a second registration with the same id replaces the first.
     */
    private ConcurrentHashMap<String, BaseStompMessage> requestReceiptMsg = new ConcurrentHashMap<String, BaseStompMessage>();

    public StompMessageListener(IClientMessageListener messageListener, StompChannelHandler stompChannelHandler) {
        this.messageListener = messageListener;
        this.stompChannelHandler = stompChannelHandler;
    }

    public void messageReceived(final BaseStompMessage<?> message){
        switch(message.getMessageType()){
            case CONNECTED:
                ConnectedMessage cm = (ConnectedMessage) message;
                // Passed to the handler as the heartbeat interval, with no unit conversion here.
                int incomingHeartBeat =  cm.getHeader().getIncomingHeartbeat();
                //设置心跳发送接收时间
                stompChannelHandler.setHeartBeatTime(incomingHeartBeat);
                messageListener.onConnected();
                // Subscribes with a fixed id and destination in client ack mode right after the
                // connection callback, before onStompConnected is signalled.
                stompChannelHandler.sendSubscribe("subscribeID", "test", SubscribeHeader.Ack.client);
                stompChannelHandler.onStompConnected();
                break;
            case MESSAGE:
                MessageMessage mm = (MessageMessage) message;
                String ack =  mm.getHeader().getAck();
                messageListener.onMessageReceived(mm.getBody().toString());
                // shouldSendACK reads the ack-mode field, not the local ack, which holds the
                // frame's ack header value. A null mode counts as not auto, so an ACK is sent
                // until setAck sets auto.
                if(shouldSendACK()) {
                    stompChannelHandler.sendAck(ack);
                }
                break;
            case RECEIPT:
                ReceiptMessage rm = (ReceiptMessage) message;
                String receiptId = rm.getHeader().getReceiptId();
                // A receipt whose id is "disconnect" ends the session and skips the normal receipt
                // handling.
                if(receiptId.equals("disconnect")) {
                    messageListener.onDisconnect();
                    //记录日志
                    MyLog.e("devlog", "断开连接成功！");
                    stompChannelHandler.onStompDisconnect();
                    removeRequestReceiptMsg(receiptId);
                    break;
                }
                onReceiveReceipt(rm);
                break;
            case ERROR:
                ErrorMessage em = (ErrorMessage) message;
                receiptId = em.getHeader().getReceiptId();
                removeRequestReceiptMsg(receiptId);
                messageListener.onError(em);
                break;
            default:
                throw new IllegalArgumentException(message.getMessageType() + " is not a valid STOMP 1.2 server message");
        }
    }

    private boolean shouldSendACK() {
        return ack != SubscribeHeader.Ack.auto;
    }

    private boolean shouldSendNACK() {
        // Returns false when no mode is set; only client-individual mode sends a NACK for an
        // unmatched receipt.
        return ack != null ? ack == SubscribeHeader.Ack.clientIndividual : false;
    }

    public void addRequestReceiptMsg(String receipt, BaseStompMessage<?> message){
        requestReceiptMsg.put(receipt, message);
    }

    private void removeRequestReceiptMsg(String receiptId){
        // ERROR frames may carry no receipt id, and ConcurrentHashMap.remove rejects a null key.
        if(receiptId != null){
            this.requestReceiptMsg.remove(receiptId);
        }
    }

    private BaseStompMessage<?> getRequestReceiptMsg(String receiptId){
        BaseStompMessage<?> sm = requestReceiptMsg.get(receiptId);
        if(sm == null || sm.equals("")){
            sm = null;
        }
        return sm;
    }

    public void setAck(SubscribeHeader.Ack ack) {
        this.ack = ack;
    }

    public void onReceiveReceipt(ReceiptMessage receiptMsg) {
        String receiptId = receiptMsg.getHeader().getReceiptId();
        BaseStompMessage<?> sendMessage = getRequestReceiptMsg(receiptId);
        if(sendMessage == null){
            if(shouldSendNACK()){
                // A receipt with no pending frame triggers a NACK with an empty id in
                // client-individual mode; in other modes it is ignored.
                stompChannelHandler.sendNack("");
            }
        } else {
            messageListener.onReceiveReceipt(receiptMsg);
        }
        // The entry is removed in both branches, so a later duplicate receipt finds nothing
        // pending.
        removeRequestReceiptMsg(receiptMsg.getHeader().getReceiptId());
    }

    /**
     * 开始等待回执
     */
    public void waitReceipt(String receiptId){
        // Only ids registered with addRequestReceiptMsg can time out; an id never registered or
        // already answered expires silently.
        executor.execute(new WaitReceiptRunnable(receiptId));
    }

    /**
     * 消息回执等待线程，时间为20s
     */
    class WaitReceiptRunnable implements Runnable{
        String receiptId;

        public WaitReceiptRunnable(String receiptId){
            this.receiptId = receiptId;
        }

        @Override
        public void run() {
            try {
                Thread.sleep(20000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            BaseStompMessage<?> message = getRequestReceiptMsg(receiptId);
            if(message != null){
                //是心跳包超时时停止发送心跳包
                if(receiptId.equals(HeartbeatMaker.HEARTBEAT_RECEIPT)) {
                    stompChannelHandler.onHeartbeatStop();
                }
                messageListener.onReceiptTimeOut(message);
                removeRequestReceiptMsg(receiptId);
            }
        }
    }
}
