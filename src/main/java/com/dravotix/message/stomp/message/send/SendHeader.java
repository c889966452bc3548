/*
 * Header for SEND frames. It gives typed accessors for destination, transaction and login over the
 * inherited addHeader and getHeaderValue, each keyed by one of the constants here.
 */
package com.dravotix.message.stomp.message.send;

import com.dravotix.message.stomp.message.AbstractClientBodyMessageHeader;

/**
 * <p>
 * 发送消息协议头
 * <p/>
 */
public class SendHeader extends AbstractClientBodyMessageHeader {
    
    
    
    /**
     * @see Serializable
     */
    private static final long serialVersionUID = -4105777135779226205L;
    
    public static final String DESTINATION = "destination";
    
    public static final String TRANSACTION = "transaction";
    
    /**
     * SendMessage stores its token argument under this key, and HeartbeatMessage stores its login
     * argument here.
     */
    public static final String LOGIN = "login";
    
    /**
     * 设置消息目的地
     * 
     * @param destination 设置消息目的地
     */
    public void setDestination(String destination) {
        // The value goes straight to addHeader with no check; SendMessage.validate is what rejects
        // a missing destination.
        super.addHeader(DESTINATION, destination);
    }
    
    /**
     * 获取消息目的地
     * 
     * @return 获取消息目的地
     */
    public String getDestination() {
        return super.getHeaderValue(DESTINATION);
    }
    
    /**
     * 设置事务id
     * @param transaction 事务id
     */
    public void setTransaction(String transaction) {
        super.addHeader(TRANSACTION, transaction);
    }
    
    /**
     * 获取事务ID
     * @return 事务ID
     */
    public String getTransaction() {
        return super.getHeaderValue(TRANSACTION);
    }
    /**
     * 设置用户的登陆信息
     * @param login 用户的登陆信息
     */
    public void setLogin(String login) {
        super.addHeader(LOGIN, login);
    }
    
    /**
     * 获取用户的登陆信息
     * @return 用户的登陆信息
     */
    public String getLogin() {
        return super.getHeaderValue(LOGIN);
    }
}
