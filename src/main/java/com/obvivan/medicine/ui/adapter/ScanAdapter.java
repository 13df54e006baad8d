/*
 * List adapter for the codes sent out in this round. Each two-line row shows the code on the first
 * line and its quantity on the second.
 */
package com.obvivan.medicine.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvivan.medicine.bean.ScanModel;
import com.obvivan.medicine.support.adapter.MyBaseAdapter;

import java.util.List;

/**
 * Codes sent out in this round: each row is the code and the quantity it held.
 */
public class ScanAdapter extends MyBaseAdapter<ScanModel> {

    public ScanAdapter(Activity activity, List<ScanModel> list) {
        super(activity, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Recycled rows are kept and only their two texts are rewritten.
            convertView = mLayoutInflater.inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        ScanModel item = list.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(item.sn);
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(String.valueOf(item.amount));
        return convertView;
    }
}
