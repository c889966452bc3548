package com.dravotix.message.stomp.message;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * STOMP消息头接口
 */
public interface StompMessageHeader extends Serializable {

    /**
     * 添加消息头
     * 
     * @param headerName 键
     * @param headerValue 值
     */
    void addHeader(String headerName, String headerValue);

    /**
     * 添加消息头
     * 
     * @param headerName 键
     * @param headerValue 值
     * @param index 数组索引
     */
    void addHeader(String headerName, String headerValue, int index);

    /**
     * 移除头
     * 
     * @param headerName 键
     */
    void removeHeader(String headerName);

    /**
     * 是否存在头
     * 
     * @param headerName 键名
     * @return 是否存在
     */
    boolean hasHeader(String headerName);

    /**
     * 返回键值
     * 
     * @param headerName 键名
     * @return 键值
     */
    String getHeaderValue(String headerName);

    /**
     * 获取键数组
     * 
     * @param headerName 键名
     * @return 数组
     */
    List<String> getHeaderValues(String headerName);

    /**
     * 获取所有的头部键值
     */
    Map<String, List<String>> getHeaders();

    /**
     * 格式化头部
     */
    String toMessageHeader();

}
