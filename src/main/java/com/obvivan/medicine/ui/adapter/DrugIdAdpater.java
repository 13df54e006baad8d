/*
 * List adapter that shows one producer drug per row, using the platform's two-line item: the name
 * on the first line and the specification on the second.
 */
package com.obvivan.medicine.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvivan.medicine.bean.DrugInfoModel;
import com.obvivan.medicine.support.adapter.MyBaseAdapter;

import java.util.List;

/**
 * A producer's drugs: name and specification.
 */
public class DrugIdAdpater extends MyBaseAdapter<DrugInfoModel> {

    public DrugIdAdpater(Activity activity, List<DrugInfoModel> list) {
        super(activity, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused and only its texts are replaced.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        // list and mLayoutInflater are inherited from MyBaseAdapter. The position indexes that
        // list directly.
        DrugInfoModel item = list.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(item.getName());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(item.getSpecification());
        return convertView;
    }
}
