/*
 * UNSUBSCRIBE frame built from a subscription id and a login, login header first. validate rejects
 * a null or empty id, and toStompMessage runs it before writing, so UnsubscribeMessage("", login)
 * fails only when serialised.
 */
package com.dravotix.message.stomp.message.unsubscribe;

import com.dravotix.message.stomp.message.AbstractMessage;
import com.dravotix.message.stomp.message.InvalidStompMessageException;
import com.dravotix.message.stomp.message.StompMessageType;

/**
 * 取消订阅消息，id为订阅时的id
 */
public class UnsubscribeMessage extends AbstractMessage<UnsubscribeHeader> {

    private static final long serialVersionUID = 6934217474216012355L;

    public UnsubscribeMessage(String id, String login) {
        super(StompMessageType.UNSUBSCRIBE);
        getHeader().setLogin(login);
        getHeader().setId(id);
    }

    @Override
    protected UnsubscribeHeader createNewHeader() {
        return new UnsubscribeHeader();
    }

    public void validate() {
        if (getHeader().getId() == null || getHeader().getId().equals("")) {
            throw new InvalidStompMessageException("id is required");
        }
    }
}
