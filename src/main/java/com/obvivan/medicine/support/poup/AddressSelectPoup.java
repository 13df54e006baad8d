/*
 * Builds a bottom-anchored address picker. The constructor parses every address_data entry into an
 * ordered province → city → districts map and chains three NumberPicker wheels: moving the
 * province wheel refills the city and district wheels, and moving the city wheel refills the
 * district wheel. Each refill also replaces the cities or districts array, so those arrays match
 * what the wheels show, and onClick reads the picked names from them by wheel index. setAddress
 * can preselect a stored address after construction, and the confirmed choice reaches only a
 * listener set through setAddressListener.
 */
package com.obvivan.medicine.support.poup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.obvivan.medicine.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Bottom popup with province, city and district wheels, filled from the string-array
 * address_data ("province|city|district,district,..." per item); confirming hands the three names
 * to the listener (the district is "" for a city without districts).
 */
public class AddressSelectPoup extends PopupWindow implements View.OnClickListener {

    public interface OnAddressCListener {
        void onClick(String province, String city, String district);
    }

    /**
     * LinkedHashMap keeps the resource order, so wheel index i is the i-th province inserted and,
     * within a province, the i-th city inserted.
     */
    private final Map<String, Map<String, String[]>> data = new LinkedHashMap<String, Map<String, String[]>>();
    private final String[] provinces;
    private String[] cities;
    private String[] districts;
    private NumberPicker np_province;
    private NumberPicker np_city;
    private NumberPicker np_district;
    private OnAddressCListener listener;

    public AddressSelectPoup(Activity activity) {
        super(activity);
        for (String item : activity.getResources().getStringArray(R.array.address_data)) {
            // Limit -1 keeps trailing empty fields, so "A|B|" splits into ["A", "B", ""] rather
            // than two parts. Each entry must contain two '|' separators for parts[2] to exist.
            String[] parts = item.split("\\|", -1);
            // Entries repeating a province name merge into one inner map. A repeated city within a
            // province replaces its earlier districts.
            Map<String, String[]> provinceCities = data.get(parts[0]);
            if (provinceCities == null) {
                provinceCities = new LinkedHashMap<String, String[]>();
                data.put(parts[0], provinceCities);
            }
            // An empty district field becomes a zero-length array, which fill shows as one blank
            // row and onClick reports as "".
            provinceCities.put(parts[1], parts[2].isEmpty() ? new String[0] : parts[2].split(","));
        }
        // Snapshot of the province keys in insertion order; the province wheel's value indexes
        // into it.
        provinces = data.keySet().toArray(new String[0]);

        View view = LayoutInflater.from(activity).inflate(R.layout.address_select_poup, null);
        np_province = (NumberPicker) view.findViewById(R.id.np_province);
        np_city = (NumberPicker) view.findViewById(R.id.np_city);
        np_district = (NumberPicker) view.findViewById(R.id.np_district);
        fill(np_province, provinces);
        np_province.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // City and district reset to the first entries, because the old indices may lie
                // beyond the new province's lists.
                showCities(0, 0);
            }
        });
        np_city.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                showDistricts(0);
            }
        });
        // Initial fill for province 0. It must run after np_province is filled, since showCities
        // reads that wheel's value.
        showCities(0, 0);
        view.findViewById(R.id.tv_address_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_address_confirm).setOnClickListener(this);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // Together with setOutsideTouchable, a background drawable lets a touch outside the popup
        // dismiss it.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Clears the displayed labels before changing the range, so the picker never pairs the new
     * range with the previous, possibly shorter, label array. Example: 5 values give range 0..4,
     * and 0 values give range 0..0 with the single label "".
     */
    private static void fill(NumberPicker picker, String[] values) {
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(Math.max(values.length - 1, 0));
        picker.setDisplayedValues(values.length == 0 ? new String[]{""} : values);
        picker.setValue(0);
        picker.setWrapSelectorWheel(false);
    }

    /**
     * Rebuilds cities for the current province and selects the given city index, then the district
     * index. Callers pass 0 or indices that setAddress found in these same lists.
     */
    private void showCities(int city, int district) {
        cities = data.get(provinces[np_province.getValue()]).keySet().toArray(new String[0]);
        fill(np_city, cities);
        np_city.setValue(city);
        showDistricts(district);
    }

    private void showDistricts(int district) {
        // Reads both the province wheel and the city wheel, so cities must already match the
        // province wheel.
        districts = data.get(provinces[np_province.getValue()]).get(cities[np_city.getValue()]);
        fill(np_district, districts);
        np_district.setValue(district);
    }

    public void setAddressListener(OnAddressCListener listener) {
        this.listener = listener;
    }

    /** Puts the wheels on a known "province, city[, district]"; unknown names leave them where they are. */
    public void setAddress(String[] address) {
        // Both a province and a city are needed. A missing district just selects the first one.
        if (address == null || address.length < 2) {
            return;
        }
        List<String> provinceList = new ArrayList<String>(data.keySet());
        int province = provinceList.indexOf(address[0]);
        if (province < 0) {
            return;
        }
        List<String> cityList = new ArrayList<String>(data.get(address[0]).keySet());
        int city = cityList.indexOf(address[1]);
        if (city < 0) {
            return;
        }
        int district = 0;
        if (address.length > 2) {
            // An unknown district falls back to index 0, unlike an unknown province or city, which
            // leave all wheels untouched. A city without districts also yields -1 here, and
            // therefore 0.
            int i = indexOf(data.get(address[0]).get(address[1]), address[2]);
            district = Math.max(i, 0);
        }
        // Setting the value from code does not fire the province listener, so showCities is called
        // explicitly after it.
        np_province.setValue(province);
        showCities(city, district);
    }

    private static int indexOf(String[] values, String value) {
        // Linear search by equals; gives -1 when the value is absent or the array is empty.
        for (int i = 0; i < values.length; i++) {
            if (values[i].equals(value)) {
                return i;
            }
        }
        return -1;
    }

    public void showPopWin(Activity activity) {
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        // Both buttons dismiss; only confirm, and only with a listener set, reports the choice.
        dismiss();
        if (v.getId() == R.id.tv_address_confirm && listener != null) {
            String district = districts.length == 0 ? "" : districts[np_district.getValue()];
            listener.onClick(provinces[np_province.getValue()], cities[np_city.getValue()], district);
        }
    }
}
