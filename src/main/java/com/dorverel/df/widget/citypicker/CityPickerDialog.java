/*
 * Presents three linked NumberPickers for province, city and county, fed by a province list from
 * the caller. The current selection lives in three fields. A change at one level clears the levels
 * below it, and the update methods pick their first entries again, cascading from province to city
 * to county. A level with no entries shows one blank row and leaves its field null. The confirm
 * button reports the three fields, where city and county may be null, then closes the dialog.
 */
package com.dorverel.df.widget.citypicker;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

import com.dorverel.df.R;
import com.dorverel.df.widget.citypicker.address.City;
import com.dorverel.df.widget.citypicker.address.County;
import com.dorverel.df.widget.citypicker.address.Province;

import java.util.ArrayList;
import java.util.List;

/**
 * 省市区选择对话框，确定后回调 onPicked
 */
public class CityPickerDialog extends Dialog {

    public interface onCityPickedListener {
        void onPicked(Province selectProvince, City selectCity, County selectCounty);
    }

    private final List<Province> provinces;
    private final onCityPickedListener listener;
    private Province province;
    private City city;
    private County county;
    private NumberPicker provincePicker;
    private NumberPicker cityPicker;
    private NumberPicker countyPicker;

    public CityPickerDialog(Context context, List<Province> provinces, Province province, City city,
                            County county, onCityPickedListener listener) {
        super(context);
        this.provinces = provinces;
        this.province = province;
        this.city = city;
        this.county = county;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择地区");
        setContentView(R.layout.dialog_city_picker);
        provincePicker = (NumberPicker) findViewById(R.id.picker_province);
        cityPicker = (NumberPicker) findViewById(R.id.picker_city);
        countyPicker = (NumberPicker) findViewById(R.id.picker_county);
        // contains uses the default identity equals of Province, so the preselected province must
        // be the same instance as a list entry. Otherwise the first province is used, which
        // requires a non-empty list.
        if (province == null || !provinces.contains(province)) {
            province = provinces.get(0);
        }
        fill(provincePicker, provinces, provinces.indexOf(province));
        updateCities();
        provincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                province = provinces.get(newVal);
                // Clearing the city makes updateCities fall back to the new province's first city.
                city = null;
                updateCities();
            }
        });
        cityPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // An empty level has a single blank row and a value range of 0..0, so no change
                // event fires and this lookup never sees an empty list.
                city = province.getCities().get(newVal);
                county = null;
                updateCounties();
            }
        });
        countyPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                county = city.getCounties().get(newVal);
            }
        });
        findViewById(R.id.bt_picker_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPicked(province, city, county);
                dismiss();
            }
        });
    }

    private void updateCities() {
        List<City> cities = province.getCities();
        if (cities == null || cities.isEmpty()) {
            city = null;
            fill(cityPicker, new ArrayList<City>(), 0);
        } else {
            if (city == null || !cities.contains(city)) {
                city = cities.get(0);
            }
            fill(cityPicker, cities, cities.indexOf(city));
        }
        // Always refreshes the counties too, so a province change cascades down two levels.
        updateCounties();
    }

    private void updateCounties() {
        List<County> counties = city == null ? null : city.getCounties();
        if (counties == null || counties.isEmpty()) {
            county = null;
            fill(countyPicker, new ArrayList<County>(), 0);
        } else {
            if (county == null || !counties.contains(county)) {
                county = counties.get(0);
            }
            fill(countyPicker, counties, counties.indexOf(county));
        }
    }

    private void fill(NumberPicker picker, List<?> areas, int selected) {
        // The array has at least one slot, so an empty list shows a single blank row. names[0] is
        // set for that case and overwritten otherwise.
        String[] names = new String[Math.max(areas.size(), 1)];
        names[0] = "";
        for (int i = 0; i < areas.size(); i++) {
            Object area = areas.get(i);
            // The area type is chosen by instanceof, and any other element is treated as a County.
            names[i] = area instanceof Province ? ((Province) area).getAreaName()
                    : area instanceof City ? ((City) area).getAreaName() : ((County) area).getAreaName();
        }
        // 先缩小范围再换文字，避免旧的最大值超出新数组
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        // selected is always a valid index here, because the stored selection comes from the same
        // list or is set to its first entry.
        picker.setValue(selected);
        picker.setWrapSelectorWheel(false);
    }
}
