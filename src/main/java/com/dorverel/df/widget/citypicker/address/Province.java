/*
 * Top of the area tree: a display name plus its cities, a list that may be null.
 */
package com.dorverel.df.widget.citypicker.address;

import java.util.List;

/**
 * 省，由 Gson 从 assets/address.txt 读出
 */
public class Province {

    private String areaName;
    private List<City> cities;

    public String getAreaName() {
        return areaName;
    }

    public List<City> getCities() {
        return cities;
    }
}
