/*
 * Carries one boolean, set in the constructor and readable directly or through getIsClose.
 */
package com.dorverel.df.app.wxapi;

/**
 * 描述： 用来关闭滑窗
 */
public class CloseSlide {
    public boolean isClose;

    public CloseSlide(boolean isClose) {
        this.isClose = isClose;
    }
    public boolean getIsClose(){
        return isClose;
    }
}
