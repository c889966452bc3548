/*
 * Parsed RECEIPT frame. It is not a body message, so the parser drops any text after the blank
 * line, and validate requires the receipt-id read through ReceiptHeader, turning its absence into
 * an UnparseableException.
 */
package com.dravotix.message.stomp.message.receipt;

import com.dravotix.message.stomp.message.AbstractMessage;
import com.dravotix.message.stomp.message.InvalidStompMessageException;
import com.dravotix.message.stomp.message.StompMessageType;

/**
 * 服务器对带receipt的帧的回执
 */
public class ReceiptMessage extends AbstractMessage<ReceiptHeader> {

    private static final long serialVersionUID = -2926296036357387131L;

    public ReceiptMessage() {
        super(StompMessageType.RECEIPT);
    }

    @Override
    protected ReceiptHeader createNewHeader() {
        return new ReceiptHeader();
    }

    public void validate() {
        if (getHeader().getReceiptId() == null) {
            throw new InvalidStompMessageException("receipt-id is required");
        }
    }
}
