/*
 * Shows out-of-storage records in a RecyclerView framed by a header view supplied by the caller
 * and a loading footer. Position 0 is the header, the last position is the footer, and records
 * fill the positions between, shifted by one. setHeaderView must be called before the first
 * layout, because onCreateViewHolder wraps whatever header view is stored at that moment.
 * setNeedLoading toggles the footer's loading view and redraws every row.
 */
package com.obvivan.medicine.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvivan.medicine.R;
import com.obvivan.medicine.bean.OutOfStorageBeen;

import java.util.List;

public class OutOfStorageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private View headerView;
    private Context mcontext;
    private List<OutOfStorageBeen> mlist;
    private LayoutInflater inflater;
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;
    public boolean isNeedLoading =false;
    public OutOfStorageAdapter(Context mcontext, List<OutOfStorageBeen> list) {
        this.mcontext = mcontext;
        this.mlist = list;
        this.inflater = LayoutInflater.from(this.mcontext);
        // Ids equal positions, so an id names a slot, not a record.
        setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        // Adds the header and footer slots: 3 records give 5 rows, an empty list gives just the
        // header and footer, and a null list gives no rows at all.
        return mlist != null ? mlist.size()+2 : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        if(position == 0)
        {

            return TYPE_HEADER;

        }

        // With 3 records the count is 5, so position 4 is the footer and positions 1 to 3 are
        // records.
        if(position+1 == getItemCount())
        {
            return TYPE_FOOTER;

        }else {

            return TYPE_ITEM;

        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if(viewHolder instanceof HeadViewHolder)
        {
            // the header view is supplied ready-made, nothing to bind
        }

        else if(viewHolder instanceof FootViewHolder)
        {
            FootViewHolder holder = (FootViewHolder) viewHolder;
            if(isNeedLoading){
                holder.loading_view.setVisibility(View.VISIBLE);
            }else {
                holder.loading_view.setVisibility(View.GONE);
            }

        }
        else if(viewHolder instanceof ItemViewHolder)
        {
            // Subtracting one skips the header: position 1 reads mlist index 0.
            OutOfStorageBeen outOfStorageBeen = mlist.get(position-1);
            ItemViewHolder holder = (ItemViewHolder) viewHolder;
            // Name and amount are joined by an asterisk, so name "A" with amount 2 shows as "A*2".
            holder.tv_drugname.setText(outOfStorageBeen.getName()+"*"+outOfStorageBeen.getAmount());
            holder.tv_date.setText(outOfStorageBeen.getTime());
        }


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        if(viewType == TYPE_HEADER)
        {
            // Wraps the stored header view instead of inflating a layout.
            viewHolder = new HeadViewHolder(headerView);
        }
        else if(viewType == TYPE_FOOTER)
        {
            View view = inflater.inflate(R.layout.loading_view,parent,false);
            viewHolder = new FootViewHolder(view);
        }
        else if(viewType == TYPE_ITEM )
        {
            View view = inflater.inflate(R.layout.out_of_storage_item_layout,parent,false);
            viewHolder = new ItemViewHolder(view);
        }
        return viewHolder;
    }

    class HeadViewHolder extends RecyclerView.ViewHolder {

        public HeadViewHolder(View view) {
            super(view);

        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_drugname;
        public TextView tv_date;
        public ItemViewHolder(View view) {
            super(view);
            tv_drugname = (TextView) view.findViewById(R.id.tv_drugname);
            tv_date = (TextView) view.findViewById(R.id.tv_time);
        }
    }

    class FootViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout loading_view;
        public FootViewHolder(View view) {
            super(view);
            loading_view = (RelativeLayout) view.findViewById(R.id.loading_view);
        }
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    public void setNeedLoading(boolean needLoading) {
        isNeedLoading = needLoading;
        // Redraws every row so the footer picks up the new flag at once.
        notifyDataSetChanged();
    }
}
