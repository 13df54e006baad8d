/*
 * RecyclerView adapter for a list of BaoDan entries. A caller-supplied header view sits at
 * position 0 and a loading footer at the last position. getItemCount adds two to the data size and
 * getItemViewType picks header, footer or item from the position, so a data index is always
 * position minus one. Item rows show topic, time and commission. A main-click listener, if set,
 * gets the clicked row's layout position and its entry.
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
import com.obvivan.medicine.bean.BaoDan;

import java.util.ArrayList;

public class BaoDanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;
    /**
     * The adapter keeps the caller's list reference, so changes made to that list show after the
     * caller notifies the adapter.
     */
    public ArrayList<BaoDan> datas = null;


    /**
     * Read only when the footer is bound, so a change shows only once the footer is bound again.
     */
    public boolean isNeedLoading = false;
    private View headerView;
    private LayoutInflater inflater;
    private OnDeleteClickLitener deleteclick;
    private  OnMainClickLitener mainclick;
    public BaoDanAdapter(ArrayList<BaoDan> datas, Context context) {
        inflater = LayoutInflater.from(context);
        this.datas = datas;
        // Stable ids are just positions (see getItemId), so an id belongs to a slot, not to an
        // entry.
        this.setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        // Header and footer are counted. With 3 entries there are 5 positions: 0 is the header, 1
        // to 3 are entries, 4 is the footer. An empty list gives only the header and the footer.
        return datas.size()+2;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public interface  OnDeleteClickLitener{
        void onClick(View view,int position);
    }
    public interface  OnMainClickLitener{
        void onClick(View view,int position,BaoDan baoDan);
    }
    @Override
    public int getItemViewType(int position) {
        // The header check comes first, so with empty data position 0 is the header and position 1
        // is the footer.
        if (position == 0) return TYPE_HEADER;
        if (position+1 == getItemCount()) return TYPE_FOOTER;
        return TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof MyViewHolder) {
            MyViewHolder holder = (MyViewHolder) viewHolder ;
            // Minus one skips the header: position 1 binds datas[0].
            final BaoDan baoDan = datas.get(position - 1);
            holder.tv_content.setText(baoDan.getTopic());
            holder.tv_time.setText(baoDan.getTime());
            holder.tv_showcount.setText(baoDan.getCommission());
            if (deleteclick!=null){

            }
            if (mainclick!=null) {
                // The listener is attached only if mainclick was set when this row was bound, so
                // setMainclick must come before rows are bound.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The layout position is read at click time and includes the header, so
                        // the first entry reports 1, not 0.
                        mainclick.onClick(v, viewHolder.getLayoutPosition(),baoDan);
                    }
                });
            }

        } else if (viewHolder instanceof FooterViewHolder) {
            FooterViewHolder holder = (FooterViewHolder) viewHolder;
            if (isNeedLoading) {
                holder.loading_view.setVisibility(View.VISIBLE);
            } else {
                holder.loading_view.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder=null;
        View view=null;
        if (viewType == TYPE_HEADER){
            // Every header holder wraps the single view given to setHeaderView, so that view must
            // be set before the list is shown.
            holder=new ViewHeadHolder(headerView);
        }else if (viewType==TYPE_ITEM){
            view=inflater.inflate(R.layout.jifen_item,parent,false);
            holder=new MyViewHolder(view);

        }else if (viewType==TYPE_FOOTER){
            // The footer row uses the shared loading layout, and its loading_view is toggled in
            // onBindViewHolder.
            view=inflater.inflate(R.layout.loading_view,parent,false);
            holder=new FooterViewHolder(view);
        }
        return holder;
    }

    public void setDeleteclick(OnDeleteClickLitener deleteclick) {
        this.deleteclick = deleteclick;
    }

    public void setHeaderView(View header) {
        headerView = header;
    }
    public void setMainclick(OnMainClickLitener mainclick) {
        this.mainclick = mainclick;
    }

    /**
     * Only stores the flag; the caller must get the footer bound again for the change to show.
     */
    public void setNeedLoading(boolean isNeedLoading) {
        this.isNeedLoading = isNeedLoading;
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout loading_view;
        public FooterViewHolder(View itemView) {
            super(itemView);
            loading_view = (RelativeLayout) itemView.findViewById(R.id.loading_view);
        }
    }

    static class ViewHeadHolder extends RecyclerView.ViewHolder {

        public ViewHeadHolder(View itemView) {
            super(itemView);
        }
    }

    public  static class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_time;
        public TextView tv_showcount;
        public TextView tv_content;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_showcount = (TextView) itemView.findViewById(R.id.tv_showcount);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }
}
