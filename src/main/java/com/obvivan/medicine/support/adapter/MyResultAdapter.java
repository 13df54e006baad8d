package com.obvivan.medicine.support.adapter;

import android.app.Activity;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Cells of the result grid: one text each.
 */
public class MyResultAdapter extends ArrayAdapter<String> {

    public MyResultAdapter(Activity activity, List<String> list) {
        // Each string fills the single text view of the platform's simple_list_item_1 row.
        super(activity, android.R.layout.simple_list_item_1, list);
    }
}
