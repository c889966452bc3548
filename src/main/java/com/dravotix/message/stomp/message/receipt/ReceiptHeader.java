/*
 * Header for a receipt frame; it stores the receipt id under the "receipt-id" key through the
 * inherited addHeader and getHeaderValue.
 */
package com.dravotix.message.stomp.message.receipt;

import com.dravotix.message.stomp.message.AbstractMessageHeader;

/**
 * <p>
 * receipt状态消息头
 * <p/>
 */
public class ReceiptHeader extends AbstractMessageHeader {
    
    /**
     * @see Serializable
     */
    private static final long serialVersionUID = 2499933932635661316L;
    
    /**
     * Key shared by setReceiptId and getReceiptId.
     */
    public static final String RECEIPT_ID = "receipt-id";
    
    /**
     * 设置接收到的消息ID
     *
     * @param receiptId 接收到的消息ID
     */
    public void setReceiptId(String receiptId) {
        super.addHeader(RECEIPT_ID, receiptId);
    }
    
    /**
     * 获取接收到的消息ID
     *
     * @return 接收到的消息ID
     */
    public String getReceiptId() {
        return super.getHeaderValue(RECEIPT_ID);
    }
    
    
}
