/*
 * Holds an image type and the image data as two strings, set through setters and read by no getter
 * in this class.
 */
package com.dorverel.df.domain;

/**
 * 上传图片请求数据，键名为 Constants.PARAMS_IMAGE_TYPE 和 Constants.PARAMS_IMAGE_BASE64
 */
public class UploadImgInfo {

    private String phototype;
    private String imgbasiccode;

    public void setPhototype(String phototype) {
        this.phototype = phototype;
    }

    public void setImgbasiccode(String imgbasiccode) {
        this.imgbasiccode = imgbasiccode;
    }
}
