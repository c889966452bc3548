/*
 * Adds content-type accessors on top of the generic header storage. They write and read the value
 * under the "content-type" key through the inherited addHeader and getHeaderValue.
 */
package com.dravotix.message.stomp.message;

/**
 * 消息体的消息头部类
 */
public class AbstractBodyMessageHeader extends AbstractMessageHeader {
    public static final String CONTENT_TYPE = "content-type";

	private static final long serialVersionUID = -4546439038775868974L;

	public void setContentType(String mimeType) {
		addHeader(AbstractBodyMessageHeader.CONTENT_TYPE, mimeType);
	}

	public String getContentType() {
		return getHeaderValue(AbstractBodyMessageHeader.CONTENT_TYPE);
	}

}
