/*
 * Serializable pair of image name and URL, both starting as empty strings, with getters only.
 */
package com.dorverel.df.app.datamodel;

import java.io.Serializable;

/**
 * 头像
 */

public class UserPhoto implements Serializable {
    public String ImageName = "";
    public String ImageUrl = "";

    public UserPhoto() {
        super();
    }

    public String getImageName() {
        return ImageName;
    }

    public String getImageUrl() {
        return ImageUrl;
    }
}
