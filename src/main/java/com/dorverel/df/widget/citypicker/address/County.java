/*
 * Leaf of the area tree, holding only a display name.
 */
package com.dorverel.df.widget.citypicker.address;

/**
 * 区县
 */
public class County {

    private String areaName;

    public String getAreaName() {
        return areaName;
    }
}
