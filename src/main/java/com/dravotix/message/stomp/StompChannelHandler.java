/*
 * Keeps one STOMP session over a websocket alive for a client. connectEnter() is the entry point:
 * unless a connection is already under way or up, it schedules connect() on a shared one-thread
 * executor with growing delays. connect() asks a route server for a host and token and then opens
 * a WSClient; when the socket opens, a STOMP frame carrying the token is sent, and incoming text
 * is parsed and handed to a StompMessageListener. The volatile stompState is shared by all these
 * paths: failures, abnormal closes and two missed heartbeats set it to 3 and call connectEnter()
 * again, and after three failed attempts the client listener gets onDisconnectAbnormal(). Every
 * outgoing frame passes through broadcastMessage(), which registers any receipt header and resets
 * the heartbeat maker.
 */
package com.dravotix.message.stomp;

import com.dravotix.message.stomp.heartbeat.HeartbeatMaker;
import com.dravotix.message.stomp.listener.IClientMessageListener;
import com.dravotix.message.stomp.listener.IStompChannelHelper;
import com.dravotix.message.stomp.listener.StompMessageListener;
import com.dravotix.message.stomp.message.BaseStompMessage;
import com.dravotix.message.stomp.message.ClientMessageHeader;
import com.dravotix.message.stomp.message.ack.AckMessage;
import com.dravotix.message.stomp.message.disconnect.DisconnectMessage;
import com.dravotix.message.stomp.message.nack.NackMessage;
import com.dravotix.message.stomp.message.preconnection.ConnectionInfo;
import com.dravotix.message.stomp.message.preconnection.MessageServerAddressHelper;
import com.dravotix.message.stomp.message.send.HeartbeatMessage;
import com.dravotix.message.stomp.message.send.SendMessage;
import com.dravotix.message.stomp.message.stomp.StompMessage;
import com.dravotix.message.stomp.message.subscribe.SubscribeHeader;
import com.dravotix.message.stomp.message.subscribe.SubscribeMessage;
import com.dravotix.message.stomp.message.unsubscribe.UnsubscribeMessage;
import com.dravotix.message.stomp.parsing.StompMessageParser;
import com.dravotix.message.stomp.parsing.UnparseableException;
import com.dravotix.message.utils.MyLog;
import com.dravotix.message.websocket.WSClient;
import com.dravotix.message.websocket.WebSocketMessageListener;

import java.net.URI;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * stomp频道处理类，该类主要负责与用户交互。需要和服务器进行message和ID通信
 *
 */
public class StompChannelHandler implements WebSocketMessageListener,IStompChannelHelper
{
	
	/**
	 * Made anew by every successful route lookup in connect(), and null until the first one.
	 */
	private WSClient wsClient;
	private StompMessageParser parser = new StompMessageParser();
	
	/**
	 * In connectEnter(), state 1 makes it return at once and state 2 makes it send a heartbeat;
	 * any other value (0, 3 or 4) goes down the reconnect path.
	 */
	private volatile int stompState = 0;//stomp连接状态 0 初始化  1 正在连接  2 已连接  3 断开连接  4 主动关闭
	/**
	 * Counts attempts since the last onStompConnected(). The scheduled task reads it to choose its
	 * delay, and it goes back to 0 on success or when the handler gives up after the third
	 * attempt.
	 */
	private volatile int reConnectCount = 0;//重新连接次数
	/**
	 * Goes from 0 to 1 on the first missed heartbeat, and the second one forces a reconnect; any
	 * received message puts it back to 0.
	 */
	private int heartbeatStopCount = 0;//心跳停止次数
	
	private String token;
	private String lastToken;
	/**
	 * Set from each successful lookup and passed back to the route server on the next one, so it
	 * is null only before the first success.
	 */
	private String lastHostInfo;
	private String messageHost;
	private int messagePort;
	private String plateformType;

	private IClientMessageListener clientMsgListener;//消息监听者
	private StompMessageListener stompMsglistener;//消息监听者

	private HeartbeatMaker heartbeatMaker;//心跳包发送工具
	private String userInfo_routeUrl;
	private String userInfo_appName;
	private String userInfo_appCode;
	private String userInfo_deviceId;
	private String userInfo_userId;
	private int userInfo_versionCode;

	private static final int corePoolSize = 1; 
    private static final int maximumPoolSize = 1; 
    private static BlockingQueue<Runnable> workQueue = new ArrayBlockingQueue<Runnable>(1);  
  
    private static ThreadFactory factory = new ThreadFactory() { 
        @Override 
        public Thread newThread(Runnable r) { 
            return new Thread(r); 
        } 
    }; 
    /**
     * The executor and its queue are static, so every handler instance shares one worker and a
     * single queue slot. With DiscardOldestPolicy, a task that arrives while the worker is busy
     * and the slot is full pushes out the queued task instead of being rejected.
     */
    private static ThreadPoolExecutor executor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, 60, 
            TimeUnit.SECONDS, workQueue, factory, new ThreadPoolExecutor.DiscardOldestPolicy()); 

    /**
     * stomp方式与服务器进行通信。先从路由服务获取消息服务器地址和token，
     * 建立websocket连接后发送STOMP连接帧，连接成功后开始发送心跳包。
     *
     * @param listener       消息监听器
     * @param routeUrl       routeUrl地址(路由服地址)
     * @param appName		     应用名称
     * @param appCode        应用编码
     * @param deviceId       设备id
     * @param userId         用户id
     * @param versionCode    版本Code
     */
    public StompChannelHandler(IClientMessageListener listener,String routeUrl,
                               String appName,String appCode,String deviceId,
                               String userId,int versionCode){

        this.userInfo_routeUrl = routeUrl;
        this.userInfo_appName = appName;
        this.userInfo_appCode = appCode;
        this.userInfo_deviceId = deviceId;
        this.userInfo_userId = userId;
        this.userInfo_versionCode = versionCode;

        this.clientMsgListener = listener;
        this.stompMsglistener = new StompMessageListener(clientMsgListener,this);
        this.heartbeatMaker = new HeartbeatMaker(this);
        this.stompState = 0;
        
    }
	
    /**
     * 设置并启动stomp连接
     */
    private  void connect(){
    	
        try {
        	// 连接前先请求路由服务，获取消息服务器地址和token
            // 参数：appName(应用名称)  appCode(应用编码)  deviceId(设备id)  userId(用户id)  versionCode(版本Code)
            // lastHostInfo(上次从路由服务拿到的地址，可以为空)  lastToken(上次的token)
	          MessageServerAddressHelper msgHelper = new MessageServerAddressHelper(userInfo_routeUrl);
	          // lastHostInfo is null until a lookup has succeeded; this runs on the executor's
	          // worker thread, not the caller's.
	          ConnectionInfo connectionInfo = msgHelper.connectToRouteServer(userInfo_appName,userInfo_appCode, userInfo_deviceId,userInfo_userId, userInfo_versionCode, lastHostInfo, lastToken);
	          if(connectionInfo != null && connectionInfo.hostInfo != null) {
	        	  // Only the host and port are taken from the URI; an address without a port makes
	        	  // getPort() return -1, and that value is what WSClient receives.
	        	  URI uri = new URI(connectionInfo.hostInfo); 
	        	  messageHost = uri.getHost();
	        	  messagePort = uri.getPort();
				  token = connectionInfo.token;
	        	  plateformType = "android";
				  lastHostInfo = connectionInfo.hostInfo;
				  wsClient = new WSClient(messageHost,messagePort,this);
				  wsClient.connect(userInfo_routeUrl,userInfo_appName, userInfo_deviceId, userInfo_versionCode);
	          }
	          else
	          {
	        	  // A missing address is handled like any exception, including a malformed URI:
	        	  // the handler marks itself disconnected, stops heartbeats and goes back through
	        	  // connectEnter(), which either schedules the next attempt or gives up.
	        	  stompState = 3;  
	        	  heartbeatMaker.close();
	        	  connectEnter();
	          }
        }catch (Exception e){
        	// Same recovery as a failed lookup.
        	stompState = 3;  
      	  	heartbeatMaker.close();
      	    connectEnter();
        }
    }
    
    
    /**
     * stomp连接入口判断stomp的连接状态 stomp重连次数小于3次可尝试重新连接  达到3次连接结束
     * 重连时间间隔递增
     */
    @Override
    public synchronized void connectEnter(){
    	
    	MyLog.e("stomp","connectEnter ---- state ："+stompState);
    	
    	// A connection is already under way and its pending task decides the outcome, so a second
    	// trigger is ignored.
    	if(stompState == 1)
    	{
    		return;
    	}
    	else if(stompState == 2)
    	{
    		// When already connected, a heartbeat carrying HEARTBEAT_RECEIPT is sent instead of
    		// reconnecting.
    		sendHeartBeat(HeartbeatMaker.HEARTBEAT_RECEIPT);
    	}
    	else
    	{
	    	MyLog.i("stomp", "reconnect --->  "+reConnectCount);
	    	if(reConnectCount < 3) //只给与三次尝试重连次数
	    	{
				try 
				{
					// The state and count change before the task is queued, so triggers that
					// arrive in the meantime see state 1 and return.
					stompState = 1;
					reConnectCount++;
					Runnable command = new Runnable() { 
			            @Override 
			            public void run() { 
			            	// reConnectCount is read when the task runs, after the increment, so
			            	// it picks the delay of the attempt being made.
			            	try 
			            	{
			            		//逐渐递增重连时间 第一次立即重连 第二次等待10s 第三次等待20s
								Thread.sleep(10000*(reConnectCount-1));
				            	// connect() handles its own failures, so onReConnect() is reported
				            	// after every attempt, whether or not it succeeded; only an
				            	// interrupted sleep or a throwing listener reaches the catch.
				            	connect();
				            	// 通知UI层 发生了重连动作
								clientMsgListener.onReConnect();
							}
			            	catch (Exception e)
							{
								e.printStackTrace();
								// This path sets state 3 without calling connectEnter(), so it
								// schedules no further attempt.
								stompState = 3;
							}
			            } 
			        }; 
					// When connect() fails on the worker, it calls connectEnter() from that same
					// thread, so the next attempt queues behind the one still running.
					executor.execute(command);
					
				} catch (Exception e1) {
					e1.printStackTrace();
					stompState = 3;
				}
	    	}
	    	else //重连次数达到三次 放弃重连
	    	{
				// Giving up resets the count, so a later connectEnter() starts a fresh set of
				// three attempts.
				stompState = 3;
				reConnectCount = 0;
				clientMsgListener.onDisconnectAbnormal();
	    	}
    	}
    	MyLog.e("stomp","reConnect --------stompState -≥  "+stompState);
    }

    /**
     * 主动关闭连接，发送DisconnectMessage
     */
    @Override
	public void closeConnection() {
    	// Setting state 4 does not stop reconnects: connectEnter() treats it like state 3. The
    	// "disconnect" receipt makes broadcastMessage() register this frame to wait for a reply.
    	stompState = 4;
    	DisconnectMessage sm = new DisconnectMessage(token);
    	sm.getHeader().setReceipt("disconnect");
    	broadcastMessage(sm);
    }
    
    /**
     * 发送统一的send消息
     */
    @Override
	public void send(String message) {
    	sendSendMessage(message);
    }
    
    /************************************** WebSocket事件监听 实现类**********************************************************/
    
    /**
     * 收到了来自服务端的消息，此处要注意进行解析
     * @param mes ：服务端发送的消息
     */
    @Override
	public void onWebsocketMessageReceived(String mes)
    {
        MyLog.e("stomp","\n\n************ 收消息 **************** \n"+mes );
        MyLog.e("stomp","  ");
        MyLog.e("stomp","  ");

        //收到消息说明连接仍然存活，重置心跳停止计数
        resetHeartbeatStopCount();
        // The heartbeat count was reset before parsing, so even an unparseable frame counts as a
        // sign of life; parse failures are printed and dropped.
        try
        {
	        BaseStompMessage<?> sm = parser.parseMessage(mes);
	        stompMsglistener.messageReceived(sm);
        }
        catch (UnparseableException e)
        {
            e.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * websocket连接之后发送stomp连接帧STOMP
     */
    @Override
	public void onWebsocketOpen() {

        MyLog.i("stomp", "websocket onWebsocketOpen ");
        
    	// Uses the host and token from the latest route lookup in connect().
    	StompMessage sm = new StompMessage(messageHost,token);
    	//设置心跳间隔
        sm.getHeader().setHeartbeat(480000, 0);
        // plateformType is set to "android" by each successful lookup in connect().
        sm.getHeader().setPlateformType(plateformType);
        broadcastMessage(sm);
    }

    /**
     * 非正常关闭 尝试重连
     */
    @Override
	public void onWebsocketCloseAbnormal() 
    {
    	// Same recovery as a failed connect(): stop heartbeats, then let connectEnter() decide
    	// whether to try again.
    	stompState = 3;
    	heartbeatMaker.close();
    	connectEnter();
    }
    
    /**
     * Errors are only logged here; the state does not change.
     */
    @Override
	public void onWebSocketError(){	MyLog.e("stomp", "onWebSocketError()");}
    
    /**
     * 正常关闭
     */
    @Override
	public void onWebsocketCloseSuccess(){MyLog.e("stomp","onWebsocketCloseSuccess()");}

    /************************************** stomp协议回调 实现类**********************************************************/
    
    /**
     * 连接成功后修改连接状态回调方法
     */
    public void onStompConnected() {

    	// Reaching state 2 clears the attempt count, so the next failure again gets three tries,
    	// the first without delay.
    	stompState=2;
    	reConnectCount = 0;
    	heartbeatMaker.start();
    }


    /**
     * stomp已断开回调方法
     */
    public void onStompDisconnect() 
    {
    	// Unlike the abnormal-close path, this does not call connectEnter(), so this callback
    	// schedules no reconnect.
    	stompState=3;
    	heartbeatMaker.close();
        wsClient.close();
    }

    /********************************发送请求方法************************************************/
    
    /**
     * 发送send消息
     */
    public void sendSendMessage(String body){

        SendMessage sm=new SendMessage("destination","receipt",token);//此处的"destination" "receipt",请根据自己的业务需求在此设置destination和receipt
        sm.setBody(body);
        broadcastMessage(sm);
    }

    /**
     * 发送心跳消息
     */
    public void sendHeartBeat(String value)
    {
        // The value goes into the heartbeat message's header, and the body is always
        // HeartbeatMaker.HEARTBEAT.
        HeartbeatMessage sm=new HeartbeatMessage(value,token);
        sm.setBody(HeartbeatMaker.HEARTBEAT);
        broadcastMessage(sm);
    }

    /**
     * 发送Ack消息
     */
    public void sendAck(String value){
        // The ack value doubles as the receipt, so broadcastMessage() registers each ack under its
        // own value.
        AckMessage ack = new AckMessage(value,token);
        ack.getHeader().setReceipt(value);
        broadcastMessage(ack);
    }

    /**
     * 发送Nack消息
     */
    public void sendNack(String value){
        // Same receipt handling as sendAck(), keyed by the nack value.
        NackMessage nack = new NackMessage(value,token);
        nack.getHeader().setReceipt(value);
        broadcastMessage(nack);
    }

    public void sendSubscribe(String id,String destination,SubscribeHeader.Ack ack){

        SubscribeMessage sm=new SubscribeMessage(id,destination,token);
        sm.getHeader().setAck(ack);
        sm.getHeader().setReceipt("subscribe");
        // The listener learns the ack mode before the frame goes out, and the "subscribe" receipt
        // registers the frame for a reply.
        stompMsglistener.setAck(ack);
        broadcastMessage(sm);

    }

    public void sendUnSubscribe(String value){

        UnsubscribeMessage sm=new UnsubscribeMessage(value,token);
        broadcastMessage(sm);

    }
    
    /********************************公有发送**************************************************/
    
    public void broadcastMessage(BaseStompMessage<?> sm)
    {
    	 // Before the route lookup has made the websocket client there is no connection to write to.
    	 if(wsClient == null)
    	 {
    		 return;
    	 }
    	 // The receipt is registered and waited on before the write, so the listener already holds
    	 // the frame by the time the server can answer.
    	 String receipt = sm.getHeader().getHeaderValue(ClientMessageHeader.RECEIPT);
 		 if(null != receipt && !"".equals(receipt))
		 {
 			stompMsglistener.addRequestReceiptMsg(receipt,sm);
 			stompMsglistener.waitReceipt(receipt);
		 }
 		 wsClient.sendMessage(sm.toStompMessage(true));
 		 // Runs after every send, including heartbeats and receipt-bearing frames.
 		 heartbeatMaker.reset();
 		 // toStompMessage(true) is built a second time only for the log.
 		 MyLog.e("stomp"," \n\n************ 发送消息 **************** \n"+sm.toStompMessage(true)+"\n");
 		 MyLog.e("stomp","  ");
 		 MyLog.e("stomp","  ");
    }
    
    /********************************公用方法************************************************/

    /**
     * 心跳停止两次再确认连接
     */
    public void onHeartbeatStop(){

        // Worked case: the first call moves the count from 0 to 1 and does nothing else. A second
        // call with no message received in between closes the socket, sets state 3 and starts the
        // reconnect path.
        if(heartbeatStopCount <1) {heartbeatStopCount++;}
        else
        {
        	MyLog.e("stomp", "onHeartbeatStop");
            wsClient.close();
            stompState = 3;
            connectEnter();
            // Cleared after the reconnect is triggered, so the new session starts counting from
            // zero.
            resetHeartbeatStopCount();
        }
    }

    /**
     * 重置心跳停止状态
     */
    private void resetHeartbeatStopCount(){
        if(heartbeatStopCount != 0) {heartbeatStopCount = 0;}

    }

	public void setHeartBeatTime(long heartBeatTime) {
		// Only forwards the interval to HeartbeatMaker; the heart-beat value in the STOMP frame
		// sent by onWebsocketOpen() stays fixed.
		heartbeatMaker.setHeartbeatTime(heartBeatTime);

	}
}
