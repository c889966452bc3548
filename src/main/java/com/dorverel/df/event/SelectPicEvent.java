/*
 * Carries one int, fixed at construction and read back through getPosition, to say how a picture
 * should be chosen.
 */
package com.dorverel.df.event;

/**
 * 选择图片方式：1 相册，2 相机
 */
public class SelectPicEvent {

    private int position;

    public SelectPicEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
