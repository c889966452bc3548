/*
 * Serializable record of a banner's image name, link URL and title.
 */
package com.dorverel.df.app.datamodel;

import java.io.Serializable;

/**
 * 轮播Banner图片
 */

public class BannerImageInfo implements Serializable {
    public String ImageName;
    public String LinkUrl;
    public String Title;
}
