/*
 * Header for client frames that carry a body. It extends the content-type support with the receipt
 * header, stored and read under the "receipt" key from ClientMessageHeader.
 */
package com.dravotix.message.stomp.message;

/**
 * 消息体的消息头部类
 */
public class AbstractClientBodyMessageHeader extends AbstractBodyMessageHeader implements ClientMessageHeader {

	private static final long serialVersionUID = -4466902797463186691L;

	public void setReceipt(String receipt) {
		addHeader(AbstractClientMessageHeader.RECEIPT, receipt);
	}

	@Override	
	public String getReceipt() {
		return getHeaderValue(AbstractClientMessageHeader.RECEIPT);
	}

}
