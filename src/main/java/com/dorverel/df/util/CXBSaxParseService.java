/*
 * Holds a class-wide singleton field, checked under a lock on the class object, together with ten
 * String-to-String map fields. The lock means concurrent callers of shareInstance read the field
 * one at a time.
 */
package com.dorverel.df.util;

import android.content.Context;

import java.util.Map;

public class CXBSaxParseService {

    // 静态变量
    private static CXBSaxParseService instance = null;

    /**
     * 获取单例类的实例
     *
     * @param context       应用程序上下文
     * @param resource_file 解析节点的vaules的xml文件id
     * @return cXBSaxParseService
     */
    public static CXBSaxParseService shareInstance(Context context,
                                                   int resource_file) {
        // 加锁
        synchronized (CXBSaxParseService.class) {
            if (instance == null) {
            }
        }
        return instance;
    }

    // 键值对
    private Map<String, String> mRentDay, mCharge;
    private Map<String, String> mViolation, mMyWallet, mMyOrder;
    private Map<String, String> mEG, mMyCoupon, mRentNight;
    private Map<String, String> mRentTime, mRentSearch;

    /**
     * 解析节点
     *
     * @param nodeName 节点名称
     */
    protected void handleNode(String nodeName) {

    }

}
