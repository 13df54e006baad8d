/*
 * Shows a bottom-anchored NumberPicker limited to ages 1 to 100. setCurrentInfo can preselect a
 * stored age, and the confirm button passes the wheel value as a decimal string to the listener
 * set with setOnAgeSelectListener; either button dismisses the popup.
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
import com.obvivan.medicine.prefs.AppUtils;

/**
 * Bottom popup with an age wheel (1 to 100); confirming hands the chosen age to the listener.
 */
public class AgeSelectPoup extends PopupWindow implements View.OnClickListener {

    public interface onAgeSelectListener {
        void ageSelectListener(String age);
    }

    /**
     * These bounds set the wheel range and also gate the values setCurrentInfo accepts.
     */
    private static final int MIN_AGE = 1;
    private static final int MAX_AGE = 100;

    private NumberPicker np_age;
    private onAgeSelectListener listener;

    public AgeSelectPoup(Activity activity) {
        super(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.age_select_poup, null);
        np_age = (NumberPicker) view.findViewById(R.id.np_age);
        // Raising the minimum moves the initial value up to it, so without setCurrentInfo the
        // wheel starts at MIN_AGE.
        np_age.setMinValue(MIN_AGE);
        np_age.setMaxValue(MAX_AGE);
        // No wrapping, so scrolling past 100 does not roll over to 1.
        np_age.setWrapSelectorWheel(false);
        view.findViewById(R.id.tv_age_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_age_confirm).setOnClickListener(this);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setOnAgeSelectListener(onAgeSelectListener listener) {
        this.listener = listener;
    }

    /** Puts the wheel on the given age; text that is not an age in range leaves it where it is. */
    public void setCurrentInfo(String age) {
        // parseInt runs only after AppUtils.isPositiveInteger accepts the text.
        if (AppUtils.isPositiveInteger(age)) {
            int value = Integer.parseInt(age);
            // Example: "150" passes the first check but falls outside 1..100, so the wheel keeps
            // its current value.
            if (value >= MIN_AGE && value <= MAX_AGE) {
                np_age.setValue(value);
            }
        }
    }

    public void showPopWin(Activity activity) {
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.tv_age_confirm && listener != null) {
            // Example: a wheel on 35 sends "35".
            listener.ageSelectListener(String.valueOf(np_age.getValue()));
        }
    }
}
