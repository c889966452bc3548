/*
 * Data holder for a city name and its list of counties, exposed through getters only.
 */
package com.dorverel.df.widget.citypicker.address;

import java.util.List;

/**
 * 市
 */
public class City {

    private String areaName;
    private List<County> counties;

    public String getAreaName() {
        return areaName;
    }

    public List<County> getCounties() {
        return counties;
    }
}
