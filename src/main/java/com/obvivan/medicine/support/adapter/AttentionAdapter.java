/*
 * A RecyclerView adapter for Store entries. Each row shows the title, address and phone as text,
 * and an image loaded by Glide with a rounded transform. Tapping a row opens DrugStoreActivity
 * with the store's pid as the "id" extra. The list passed to the constructor is kept by reference
 * and changed in place by notifyAttentionData, so the caller's list and the adapter's stay the
 * same object.
 */
package com.obvivan.medicine.support.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.obvivan.medicine.support.bean.Store;
import com.obvivan.medicine.support.utils.GlideRoundTransform;
import com.obvivan.medicine.support.utils.StringUtils;
import com.obvivan.medicine.ui.activity.DrugStoreActivity;

import java.util.List;

public class AttentionAdapter extends RecyclerView.Adapter<AttentionAdapter.ViewHolder>{
    private List<Store> list;
    private Context context;
    public AttentionAdapter(Context context,List<Store> list){
        this.context = context;
        this.list =list;
    }
    @Override
    public AttentionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.attention_item,null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Each bind reads the store at this position afresh; views are recycled, so every field
        // must be set here.
        holder.tv_attention_title.setText(list.get(position).getTopic());
        holder.tv_attention_address.setText(list.get(position).getAddress());
        holder.tv_attention_phone.setText(list.get(position).getPhone());
        Glide.with(context).
                load(list.get(position).getImgpath()).
                asBitmap().
                transform(new GlideRoundTransform(context)).
                dontAnimate().
                into(holder.iv_attention_item);

        // The listener captures this bind's position and looks up the store only when the row is
        // clicked.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context,DrugStoreActivity.class).putExtra("id",list.get(position).getPid()));
            }
        });
    }

    /**
     * If refresh is set, existing items are replaced; otherwise the new ones are appended. An empty
     * or null list does nothing, so the list is never cleared in that case.
     */
    public void notifyAttentionData(List<Store> list,boolean refresh){
        if (!StringUtils.isEmptyList(list)){
            if (refresh)this.list.clear();
            // Old size taken after any clear, so the inserted range begins where the new items
            // start, e.g. 10 old plus 5 new gives (10, 5); a replaced list is rebound whole.
            int itemCount = this.list.size();
            this.list.addAll(list);
            if (refresh) notifyDataSetChanged(); else notifyItemRangeInserted(itemCount,list.size());
        }
    }
    @Override
    public int getItemCount() {
        // Reports 0 whenever StringUtils.isEmptyList says the list is empty.
        return StringUtils.isEmptyList(list)? 0:list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        @Bind(R.id.iv_attention_item)
        ImageView iv_attention_item;
        @Bind(R.id.tv_attention_address)
        TextView tv_attention_address;
        @Bind(R.id.tv_attention_phone)
        TextView tv_attention_phone;
        @Bind(R.id.tv_attention_title)
        TextView tv_attention_title;
        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the @Bind fields through the generated
            // AttentionAdapter$ViewHolder$$ViewBinder.
            ButterKnife.bind(this,itemView);

        }
    }
}
