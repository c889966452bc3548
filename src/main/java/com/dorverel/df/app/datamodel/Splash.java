/*
 * Serializable holder of one image name, null until assigned.
 */
package com.dorverel.df.app.datamodel;

import java.io.Serializable;

/**
 * Banner图片信息链接到的Model
 */

public class Splash implements Serializable {

    public String imgName;

    public Splash() {
        super();
    }
}
