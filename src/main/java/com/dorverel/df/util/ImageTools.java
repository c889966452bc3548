/*
 * Encodes a bitmap as full-quality JPEG and returns the bytes as one Base64 line with no line
 * breaks; any alpha channel is lost in JPEG.
 */
package com.dorverel.df.util;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * 图片工具
 */
public class ImageTools {

    /**
     * 图片转为 JPEG 后的 Base64 字符串
     */
    public static String bitmapToString(Bitmap bitmap) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        return Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
    }
}
