/*
 * Backs an AdapterView such as a ListView with SSYP drug entries, each row showing a topic, a spec
 * and an image loaded with Glide. Rows reuse convertView and cache their child views in a Holder
 * stored as the view's tag. addData replaces the whole list instead of appending to it.
 */
package com.obvivan.medicine.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obvivan.medicine.R;
import com.obvivan.medicine.bean.SSYPBean;

import java.util.ArrayList;
import java.util.List;

public class SSYPListAdapter extends BaseAdapter {
    /**
     * Starts empty and is never reassigned, so getData returns the same live list the adapter
     * reads.
     */
    private List<SSYPBean.DataBean> data = new ArrayList<>();
    private Context context;

    public SSYPListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A view is inflated only when none is offered for reuse; the Holder tag lets reused views
        // skip findViewById.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.ssyp_list_item, null);
            holder = new Holder();
            holder.topic = (TextView) convertView.findViewById(R.id.tv_topic);
            holder.guige = (TextView) convertView.findViewById(R.id.tv_guige);
            holder.image = (ImageView) convertView.findViewById(R.id.ivimg);
            convertView.setTag(holder);

        } else {
            holder = (Holder) convertView.getTag();
        }

        holder.topic.setText(data.get(position).getTopic());
        holder.guige.setText(data.get(position).getGuige());
        Glide.with(context).load(data.get(position).getImgpath()).asBitmap().placeholder(R.mipmap.ic_launcher).dontAnimate().into(holder.image);

        return convertView;
    }

    public void addData(List<SSYPBean.DataBean> beans) {
        // Null or empty input returns without touching the current data or notifying, so an empty
        // result cannot clear the list.
        if(beans == null || beans.size()== 0)
        {
            return;
        }else {
            // Old entries are dropped before the new ones are added, so a call with 5 beans leaves
            // exactly 5 rows.
            if(this.data.size()!=0)
            {
                this.data.clear();
            }
            this.data.addAll(beans);
            notifyDataSetChanged();
        }


    }

    class Holder {
        private TextView topic, guige;
        private ImageView image;
    }

    public List<SSYPBean.DataBean> getData() {
        return data;
    }
}
