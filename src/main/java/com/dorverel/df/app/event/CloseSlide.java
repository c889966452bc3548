/*
 * Event object wrapping one boolean, set when built and read through getIsClose.
 */
package com.dorverel.df.app.event;

public class CloseSlide {
    public boolean isClose;

    public CloseSlide(boolean isClose) {
        this.isClose = isClose;
    }

    public boolean getIsClose() {
        return isClose;
    }
}
