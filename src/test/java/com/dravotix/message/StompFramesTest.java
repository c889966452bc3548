/*
 * Checks the STOMP client library in both directions. It confirms that client message objects
 * render exactly the expected frame text and refuse to render when a required field is missing. It
 * also confirms that StompMessageParser turns server frame text into typed messages and rejects
 * malformed text. Every check compares exact strings, so any change to header order, escaping or
 * frame endings shows up here.
 */
package com.dravotix.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.dravotix.message.stomp.message.InvalidStompMessageException;
import com.dravotix.message.stomp.message.ack.AckMessage;
import com.dravotix.message.stomp.message.connected.ConnectedMessage;
import com.dravotix.message.stomp.message.message.MessageMessage;
import com.dravotix.message.stomp.message.receipt.ReceiptMessage;
import com.dravotix.message.stomp.message.send.HeartbeatMessage;
import com.dravotix.message.stomp.message.send.SendMessage;
import com.dravotix.message.stomp.message.subscribe.SubscribeHeader;
import com.dravotix.message.stomp.message.subscribe.SubscribeMessage;
import com.dravotix.message.stomp.parsing.StompMessageParser;
import com.dravotix.message.stomp.parsing.UnparseableException;

import org.junit.Test;

public class StompFramesTest {

    @Test
    public void clientFramesAreWrittenAsStomp12() {
        SubscribeMessage sm = new SubscribeMessage("sub-1", "/user/a:b", "tok");
        sm.getHeader().setAck(SubscribeHeader.Ack.clientIndividual);
        sm.getHeader().setReceipt("subscribe");
        // The colon in the destination must come out escaped as backslash-c, and login is written
        // before id. With true the frame ends in NUL plus a newline, while the heartbeat below,
        // rendered with false, ends at the NUL.
        assertEquals("SUBSCRIBE\nlogin:tok\nid:sub-1\ndestination:/user/a\\cb\nack:client-individual\nreceipt:subscribe\n\n\0\n",
                sm.toStompMessage(true));
        HeartbeatMessage hb = new HeartbeatMessage("heartbeat", "tok");
        hb.setBody("/n");
        // The body is written as given, and this SEND carries no destination header.
        assertEquals("SEND\nlogin:tok\nreceipt:heartbeat\n\n/n\0", hb.toStompMessage(false));
        // A SEND with a null destination and an ACK with a null id must throw
        // InvalidStompMessageException on rendering; fail() makes the test fail if either renders.
        for (Runnable invalid : new Runnable[] {() -> new SendMessage(null, "r", "tok").toStompMessage(true),
                () -> new AckMessage(null, "tok").toStompMessage(true)}) {
            try {
                invalid.run();
                fail();
            } catch (InvalidStompMessageException expected) {
            }
        }
    }

    @Test
    public void serverFramesAreParsed() throws Exception {
        StompMessageParser p = new StompMessageParser();
        // Leading blank lines and CRLF line ends must be accepted; the incoming heartbeat is the
        // second heart-beat value, 1500.
        ConnectedMessage c = (ConnectedMessage) p.parseMessage("\n\r\nCONNECTED\r\nversion:1.2\r\nheart-beat:0,1500\r\n\r\n\0");
        assertEquals(1500, c.getHeader().getIncomingHeartbeat());
        MessageMessage m = (MessageMessage) p.parseMessage(
                "MESSAGE\nsubscription:s\nmessage-id:1\ndestination:/a\\cb\nack:x\\\\y\n\n{\"a\":1}\0\n");
        // A doubled backslash unescapes to one backslash and backslash-c to a colon; the body
        // stops at the NUL, so the trailing newline is dropped.
        assertEquals("x\\y", m.getHeader().getAck());
        assertEquals("/a:b", m.getHeader().getHeaderValue("destination"));
        assertEquals("{\"a\":1}", m.getBody());
        // With a repeated header, the first occurrence must win.
        ReceiptMessage r = (ReceiptMessage) p.parseMessage("RECEIPT\nreceipt-id:disconnect\nreceipt-id:other\n\n\0");
        assertEquals("disconnect", r.getHeader().getReceiptId());
        // Each of these must throw UnparseableException: blank text, a frame with no NUL, a SEND,
        // a RECEIPT without receipt-id, an undefined backslash-t escape, and a header line with no
        // colon.
        for (String bad : new String[] {"\n", "RECEIPT\nreceipt-id:1\n\n", "SEND\ndestination:a\n\n\0", "RECEIPT\n\n\0",
                "MESSAGE\nsubscription:s\nmessage-id:1\ndestination:\\t\n\n\0", "ERROR\nno-colon\n\n\0"}) {
            try {
                p.parseMessage(bad);
                fail(bad);
            } catch (UnparseableException expected) {
            }
        }
    }
}
