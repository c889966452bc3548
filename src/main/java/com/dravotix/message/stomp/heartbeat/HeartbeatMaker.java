/*
 * Counts down once per second on its own thread and, when the count reaches zero, asks the
 * StompChannelHandler to send a heartbeat with receipt id "heartbeat", then restarts the count.
 * start() seeds the count from the interval and launches a new thread on each call. reset() pushes
 * the next heartbeat back by a full interval. close() makes the loop exit after its current
 * one-second sleep.
 */
package com.dravotix.message.stomp.heartbeat;

import com.dravotix.message.stomp.StompChannelHandler;

/**
 * 心跳消息生成器
 */
public class HeartbeatMaker {
    public static final String HEARTBEAT = "/n";
    public static final String HEARTBEAT_RECEIPT = "heartbeat";

    private StompChannelHandler stompChannelHandler;


    /**
     * 倒计时（秒）
     */
    private int countdown;
    /**
     * 一次的时间长度（毫秒）
     */
    private long timeInMillis;

    /**
     * 主循环状态
     */
    private volatile boolean running = true;

    public HeartbeatMaker(long time,StompChannelHandler handler){
        this.timeInMillis = time;
        this.stompChannelHandler = handler;
    }

    public HeartbeatMaker(StompChannelHandler handler){
        // Default interval is 8 minutes, 480000 ms, which start() turns into a countdown of 480
        // seconds.
        this.timeInMillis = 8 * 60 * 1000;
        this.stompChannelHandler = handler;
    }

    public void setHeartbeatTime(long time){
        this.timeInMillis = time;
    }

    public void start(){
        countdown = (int) this.timeInMillis / 1000;
        running = true;
        new CountDownThread().start();
    }



    /**
     * 生成执行心跳包
     */
    private void executeHeartbeat(){
        stompChannelHandler.sendHeartBeat(HEARTBEAT_RECEIPT);
    }


    /**
     * 发送包后重置时间
     */
    public void reset(){
        countdown = (int) this.timeInMillis / 1000;
    }

    //关闭倒计时线程
    public void close(){
        running = false;
    }

    class CountDownThread extends Thread{
        @Override
        public void run() {
            while(running){
                try {
                    Thread.sleep(1000);
                    // An interrupted sleep skips this decrement, but the loop keeps running while
                    // running is true.
                    countdown = countdown - 1;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if(countdown <= 0){
                    executeHeartbeat();
                    reset();
                }

            }
        }
    }


}
