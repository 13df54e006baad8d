/*
 * List adapter for the outbound records of one stored package. Each two-line row shows the
 * recipient topic first and the time second.
 */
package com.obvivan.medicine.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvivan.medicine.bean.StorageOutBean;
import com.obvivan.medicine.support.adapter.MyBaseAdapter;

import java.util.List;

/**
 * Outbound records of one stored package: who received it and when.
 */
public class StockDetailAdapter extends MyBaseAdapter<StorageOutBean> {

    public StockDetailAdapter(Activity activity, List<StorageOutBean> list) {
        super(activity, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Recycled rows are kept and only their texts are rewritten for the new position.
            convertView = mLayoutInflater.inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        // list and mLayoutInflater come from MyBaseAdapter. The position indexes the shared list
        // directly.
        StorageOutBean item = list.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(item.getTopic());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(item.getTime());
        return convertView;
    }
}
