/*
 * SUBSCRIBE frame headers: id identifies the subscription, destination what is subscribed to, and
 * ack is set from the Ack enum, so only its three mode strings are written.
 */
package com.dravotix.message.stomp.message.subscribe;

import com.dravotix.message.stomp.message.AbstractClientMessageHeader;

/**
 * 订阅消息头
 */
public class SubscribeHeader extends AbstractClientMessageHeader {

    private static final long serialVersionUID = 2958343920932452719L;

    public static final String ID = "id";
    public static final String DESTINATION = "destination";
    public static final String ACK = "ack";

    /**
     * 消息确认方式：auto无需ACK，client确认此前所有消息，client-individual逐条确认
     */
    public enum Ack {
        /**
         * The wire value is held separately because client-individual contains a hyphen, which no
         * Java identifier allows.
         */
        auto("auto"), client("client"), clientIndividual("client-individual");

        private final String value;

        Ack(String value) {
            this.value = value;
        }
    }

    public void setId(String id) {
        super.addHeader(ID, id);
    }

    public String getId() {
        return super.getHeaderValue(ID);
    }

    public void setDestination(String destination) {
        super.addHeader(DESTINATION, destination);
    }

    public String getDestination() {
        return super.getHeaderValue(DESTINATION);
    }

    public void setAck(Ack ack) {
        // A null ack throws NullPointerException here; leaving ack unset sends no ack header,
        // which STOMP treats as auto.
        super.addHeader(ACK, ack.value);
    }

    public void setLogin(String login) {
        super.addHeader(LOGIN, login);
    }
}
