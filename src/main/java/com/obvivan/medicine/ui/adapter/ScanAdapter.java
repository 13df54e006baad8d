package com.obvivan.medicine.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvivan.medicine.bean.ScanModel;

import java.util.List;

/**
 * Codes sent out in this round: each row is the code and the quantity it held.
 */
public class ScanAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<ScanModel> list;

    public ScanAdapter(Activity activity, List<ScanModel> list) {
        this.inflater = LayoutInflater.from(activity);
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        ScanModel item = list.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(item.sn);
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(String.valueOf(item.amount));
        return convertView;
    }
}
