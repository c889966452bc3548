/*
 * ERROR frame headers; getReceiptId returns the first receipt-id value, or null when the server
 * sent none.
 */
package com.dravotix.message.stomp.message.error;

import com.dravotix.message.stomp.message.AbstractBodyMessageHeader;

/**
 * 错误消息头
 */
public class ErrorHeader extends AbstractBodyMessageHeader {

    private static final long serialVersionUID = 8224532826263431873L;

    /**
     * 出错的帧带有receipt时，服务器在此回传
     */
    public static final String RECEIPT_ID = "receipt-id";

    public String getReceiptId() {
        return super.getHeaderValue(RECEIPT_ID);
    }
}
