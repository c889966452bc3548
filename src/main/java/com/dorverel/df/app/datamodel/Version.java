/*
 * Serializable record of an upgrade: version number, extension part, description and download
 * address; all fields start null.
 */
package com.dorverel.df.app.datamodel;

import java.io.Serializable;

public class Version implements Serializable{
    /**
     * 版本号
     */
    public String VersionNo;

    /**
     * 版本号扩展版本(如1.0.1.2，最后一位即1)
     */
    public String VersionExtend;

    /**
     * 升级说明
     */
    public String Description;

    /**
     * 下载地址
     */
    public String Address;
}
