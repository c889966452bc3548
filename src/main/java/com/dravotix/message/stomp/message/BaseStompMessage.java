package com.dravotix.message.stomp.message;

import java.io.Serializable;

/**
 * 基本的stomp消息协议接口
 */
public interface BaseStompMessage<HDR extends StompMessageHeader> extends Serializable {

	/**
	 * 消息头
	 * 
	 * @return 消息头
	 */
    HDR getHeader();

	/**
	 * 消息类型
	 * 
	 * @return 消息类型
	 */
    StompMessageType getMessageType();

    /**
     * 信息格式化
     * 
     * @param heartbeat 是否为心跳包
     */
    String toStompMessage(boolean heartbeat);



	/**
	 * 验证报文
	 */
	public void validate();

}
