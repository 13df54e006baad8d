/*
 * Fills a list row for each store with its name, its address and a row of colored label tags.
 * Views are reused through the holder kept in each row's tag. The list, the context and the
 * inflater come from MyBaseAdapter.
 */
package com.obvivan.medicine.support.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvivan.medicine.R;
import com.obvivan.medicine.support.bean.LabelOfStore;
import com.obvivan.medicine.support.bean.Store;

import java.util.ArrayList;
import java.util.List;

public class SearchStoreAdapter extends MyBaseAdapter<Store> {
    boolean isShow = true;

    public SearchStoreAdapter(Context context, ArrayList<Store> list) {
        super(context, list);
    }

    public SearchStoreAdapter(Context context, ArrayList<Store> list, int position) {
        super(context, list, position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a new row inflates the layout and looks up its views. A reused row gets them from
        // the holder stored in its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_searhstore, null);
            viewHolder.tv_storename = (TextView) convertView.findViewById(R.id.tv_storename);
            viewHolder.tv_location = (TextView) convertView.findViewById(R.id.tv_location);
            viewHolder.ll_tag = (LinearLayout) convertView.findViewById(R.id.ll_tag);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_storename.setText(list.get(position).getTopic());
        viewHolder.tv_location.setText(list.get(position).getAddress());
        List<LabelOfStore> tages = list.get(position).getTages();
        // Old tags are removed first, because a reused row still holds the labels of the store it
        // showed before.
        viewHolder.ll_tag.removeAllViews();
        for (int i = 0; i < tages.size(); i++) {
            TextView tv = new TextView(context);
            tv.setText(tages.get(i).getLabel());
            tv.setTextSize(12);
            tv.setGravity(Gravity.CENTER);
            // The color text gets a "#" prefix, so "ff0000" becomes "#ff0000". Text that does not
            // parse as a color makes parseColor throw.
            tv.setBackgroundColor(Color.parseColor("#" + tages.get(i).getColors()));
            // These sizes are raw pixels, 40 wide by 60 high, not density-scaled units.
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(40, 60);
            viewHolder.ll_tag.addView(tv, llp);
        }
        return convertView;
    }

    class ViewHolder {
        TextView tv_storename, tv_location;
        LinearLayout ll_tag;
    }

}
