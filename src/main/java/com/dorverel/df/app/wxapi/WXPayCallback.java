/*
 * Declares one callback method that receives an integer error code.
 */
package com.dorverel.df.app.wxapi;

public interface WXPayCallback {
    void wxPayCallback(int errorCode);

}
