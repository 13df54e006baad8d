package com.obvivan.medicine.ui.adapter;

import android.app.Activity;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * The scanned medicine codes of a subsidy application, one per row. The list is kept by reference,
 * so codes added to it show after notifyDataSetChanged().
 */
public class SubsidyAdapter2 extends ArrayAdapter<String> {

    public SubsidyAdapter2(Activity activity, List<String> snList) {
        // Without a field id, ArrayAdapter needs the row itself to be a TextView, which
        // simple_list_item_1 is.
        super(activity, android.R.layout.simple_list_item_1, snList);
    }
}
