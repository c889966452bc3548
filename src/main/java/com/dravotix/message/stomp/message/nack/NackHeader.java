package com.dravotix.message.stomp.message.nack;

import com.dravotix.message.stomp.message.AbstractClientMessageHeader;

/**
 * <p>
 * nack消息头
 * <p/>
 */
public class NackHeader extends AbstractClientMessageHeader {
    
    
    
    /**
     * @see Serializable
     */
    private static final long serialVersionUID = -2432737523178348294L;
    
    /**
     * id
     */
    public static final String ID = "id";
    
    /**
     * transaction
     */
    public static final String TRANSACTION = "transaction";
    
    /**
     * 设置id
     * 
     * @param id 唯一id
     */
    public void setId(String id) {
        // The id header is the only one NackMessage.validate requires.
        super.addHeader(ID, id);
    }
    
    /**
     * 获取id
     * 
     * @return 唯一id
     */
    public String getId() {
        return super.getHeaderValue(ID);
    }
    
    /**
     * 设置事务id
     * 
     * @param transaction 事务id
     */
    public void setTransaction(String transaction) {
        super.addHeader(TRANSACTION, transaction);
    }
    
    /**
     * 获取事务id
     * 
     * @return 事务id
     */
    public String getTransaction() {
        return super.getHeaderValue(TRANSACTION);
    }
    
    /**
     * Uses the same "login" key as SendHeader.LOGIN; NackMessage fills it from its login argument
     * next to the id.
     */
    public void setLogin(String login) {
    	super.addHeader(LOGIN, login);
    }
}
