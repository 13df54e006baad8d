/*
 * Lists Order records in a RecyclerView, one row per order with its id, time, topic, user name,
 * phone, address and an image. The adapter keeps the caller's list, and notifyWarrantyAdapter
 * changes that list in place. It either replaces the contents on a refresh or appends a page, then
 * sends the RecyclerView the matching notification.
 */
package com.obvivan.medicine.support.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.obvivan.medicine.R;
import com.obvivan.medicine.support.bean.Order;
import com.obvivan.medicine.support.utils.GlideRoundTransform;
import com.obvivan.medicine.support.utils.StringUtils;

import java.util.List;

public class WarrantyTypeAdapter extends RecyclerView.Adapter<WarrantyTypeAdapter.ViewHolder> {
    private Context context;
    private List<Order> list;

    public WarrantyTypeAdapter(Context context, List<Order> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.warranty_type_item, null));
    }

    @Override
    public int getItemCount() {
        // The count is 0 only when StringUtils.isEmptyList reports the list empty; otherwise it is
        // the list size, which bounds the positions onBindViewHolder reads.
        return StringUtils.isEmptyList(list) ? 0 : list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_warranty_type_order)
        TextView tv_warranty_type_order;
        @Bind(R.id.tv_warranty_type_time)
        TextView tv_warranty_type_time;

        @Bind(R.id.tv_warranty_type_stroe)
        TextView tv_warranty_type_stroe;
        @Bind(R.id.tv_warranty_type_name)
        TextView tv_warranty_type_name;
        @Bind(R.id.tv_warranty_type_phone)
        TextView tv_warranty_type_phone;
        @Bind(R.id.tv_warranty_type_address)
        TextView tv_warranty_type_address;
        @Bind(R.id.iv_warranty_type)
        ImageView iv_warranty_type;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public void notifyWarrantyAdapter(List<Order> orderList, boolean is_refresh) {
        // A batch reported empty is ignored entirely, even with is_refresh set, so the earlier
        // rows stay on screen.
        if (!StringUtils.isEmptyList(orderList)) {
            if (is_refresh) {
                // Refreshing clears the shared list before appending, so the new batch replaces
                // the old rows rather than extending them.
                list.clear();
            }
            // The insert position is read after any clear; a refresh rebinds the whole list. After
            // appending 4 orders to 10, positions 10 to 13 are inserted.
            int startPosition = list.size();
            list.addAll(orderList);
            if (is_refresh) this.notifyDataSetChanged(); else this.notifyItemRangeInserted(startPosition, orderList.size());
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        Order order = list.get(position);
        // The order id is shown after the 单号： label.
        viewHolder.tv_warranty_type_order.setText("单号：" + order.getId());
        viewHolder.tv_warranty_type_time.setText(order.getTime());
        viewHolder.tv_warranty_type_stroe.setText(order.getTopic());
        viewHolder.tv_warranty_type_name.setText(order.getUsername());
        viewHolder.tv_warranty_type_phone.setText(order.getPhone());
        viewHolder.tv_warranty_type_address.setText(order.getAddress());
        // The image is center-cropped and given GlideRoundTransform, with the launcher icon shown
        // until it loads and a cross-fade when it arrives. Glide ties the request to the view, so
        // a recycled row's earlier request is replaced.
        Glide.with(context).load(order.getImgpath())
                .centerCrop()
                .transform(new GlideRoundTransform(context))
                .placeholder(R.mipmap.ic_launcher)
                .crossFade()
                .into(viewHolder.iv_warranty_type);


    }
}
