/*
 * Header for client frames without a body. It exposes the receipt value under the "receipt" key,
 * the same key that the body-carrying variant uses.
 */
package com.dravotix.message.stomp.message;

/**
 * 消息的消息头部类
 */
public class AbstractClientMessageHeader extends AbstractMessageHeader implements ClientMessageHeader {
	private static final long serialVersionUID = -6352998102776340557L;
    public void setReceipt(String receipt) {
    	addHeader(AbstractClientMessageHeader.RECEIPT, receipt);
    }

    @Override
    public String getReceipt() {
        return getHeaderValue(AbstractClientMessageHeader.RECEIPT);
    }

}
