/*
 * Lists stock-in records in a RecyclerView, one row per StockBeen showing name, amount, any
 * quantity already taken out, and the time. Tapping a row opens StockDetailActivity1 with the
 * record's code_sn, its time as in_date and its operator as string extras. setMlist swaps in a new
 * list and redraws, while setNeedLoading only records a flag.
 */
package com.obvivan.medicine.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvivan.medicine.R;
import com.obvivan.medicine.bean.StockBeen;
import com.obvivan.medicine.ui.activity.StockDetailActivity1;

import java.util.List;

public class StockAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mcontext;
    private List<StockBeen> mlist;
    private LayoutInflater inflater;
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    public boolean isNeedLoading = false;

    public StockAdapter(Context context, List<StockBeen> list) {
        this.mcontext = context;
        this.mlist = list;
        this.inflater = LayoutInflater.from(this.mcontext);
    }

    @Override
    public int getItemCount() {
        // The list must be non-null here; an empty list gives zero rows.
        return mlist.size();
    }

    @Override
    public long getItemId(int position) {
        // Defers to RecyclerView.Adapter, whose default returns NO_ID.
        return super.getItemId(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof ViewHolder) {
            final StockBeen been = mlist.get(position);
            StringBuffer buffer = new StringBuffer();
            buffer.append(been.getName());
            buffer.append("*");
            buffer.append(been.getAmount());
            String out = been.getOut();
            // The taken-out note is added only when out is set and not "0": name "X", amount 5 and
            // out "2" give "X*5(已出库*2)", while out "0" gives "X*5".
            if (!TextUtils.isEmpty(out)&&!out.equals("0")) {
                buffer.append("(已出库*" + out + ")");
            }
            ((ViewHolder) viewHolder).tv_drugname.setText(buffer.toString());
            ((ViewHolder) viewHolder).tv_date.setText(been.getTime());
            ((ViewHolder)viewHolder).layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each row's listener captures its own StockBeen, so the extras match the
                    // record bound to that row.
                    Intent intent = new Intent(mcontext, StockDetailActivity1.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("code_sn",been.getCode_sn());
                    bundle.putString("in_date",been.getTime());
                    bundle.putString("operator",been.getOperator());
                    intent.putExtras(bundle);
                    mcontext.startActivity(intent);
                }
            });
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Only TYPE_ITEM is handled; getItemViewType is not overridden, so every position reports
        // the default type 0, which equals TYPE_ITEM.
        if (viewType == TYPE_ITEM) {
            View view = inflater.inflate(R.layout.out_of_storage_item_layout, parent, false);
            viewHolder = new ViewHolder(view);
        }
        return viewHolder;
    }

    /**
     * Replaces the list reference and redraws every row.
     */
    public void setMlist(List<StockBeen> mlist) {
        this.mlist = mlist;
        notifyDataSetChanged();
    }

    public void setNeedLoading(boolean needLoading) {
        isNeedLoading = needLoading;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_drugname;
        public TextView tv_date;
        private LinearLayout layout;
        public ViewHolder(View view) {
            super(view);
            tv_drugname = (TextView) view.findViewById(R.id.tv_drugname);
            tv_date = (TextView) view.findViewById(R.id.tv_time);
            layout = (LinearLayout) view.findViewById(R.id.layout);
        }
    }
}
