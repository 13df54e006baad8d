/*
 * Shows a commission summary as a RecyclerView list. Position 0 is a header with the title, total
 * commission, two counts and a progress ring, and each later position is one BaoDan from the held
 * Warranty's detail list, so getItemCount, onBindViewHolder and notifyWarrantyData all shift
 * detail indices by one. notifyWarranty replaces the summary and rows in place and rebinds
 * everything, while notifyWarrantyData appends rows and animates only the inserted range. Clicks
 * on the two count labels go through one shared listener to an optional
 * OnWarrantyStateClickListener.
 */
package com.obvivan.medicine.support.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvivan.medicine.R;
import com.obvivan.medicine.bean.BaoDan;
import com.obvivan.medicine.support.bean.Warranty;
import com.obvivan.medicine.support.utils.StringFormatUtil;
import com.obvivan.medicine.support.utils.StringUtils;
import com.obvivan.medicine.ui.widget.RoundProgressBar;

import java.util.List;

public class WarrantyDetialsAdapter extends RecyclerView.Adapter {
    /**
     * Only position 0 gets WARRANTY_HEAD; every later position gets WARRANTY_CONTENT.
     */
    private static final int WARRANTY_HEAD = 0;
    private static final int WARRANTY_CONTENT = 1;
    /**
     * The constructor keeps the caller's Warranty object, and the notify methods change it and its
     * detail list in place rather than replacing it.
     */
    private Warranty warranty;
    private Context context;
    /**
     * Holds only the most recent formatted label, because showWarrantyData overwrites it for each
     * count.
     */
    private StringFormatUtil spanStr;
    public  OnWarrantyStateClickListener onWarrantyStateClickListener;
    public  void setOnWarrantyStateClickListener(OnWarrantyStateClickListener onWarrantyStateClickListener) {
        this.onWarrantyStateClickListener = onWarrantyStateClickListener;
    }
    // Reports 2 for the "warrantying" label (it shows the "已报单" count) and 1 for any other clicked view
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int state = 1;
            switch (v.getId()) {
                case R.id.tv_warranty_warrantyed:
                    state = 1;
                    break;
                case R.id.tv_warranty_warrantying:
                    state = 2;
                    break;
            }
            // The null check runs at click time, so the callback may be set before or after the
            // header is bound.
            if (onWarrantyStateClickListener != null) {
                onWarrantyStateClickListener.warrantyState(state);
            }

        }
    };

    public interface OnWarrantyStateClickListener {
        void warrantyState(int state);
    }

    public WarrantyDetialsAdapter(Context context, Warranty warranty) {
        this.context = context;
        this.warranty = warranty;
    }

    class ContentViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_warranty_store_name)
        TextView tv_warranty_store_name;
        @Bind(R.id.tv_warranty_time)
        TextView tv_warranty_time;
        @Bind(R.id.tv_warranty_score)
        TextView tv_warranty_score;

        public ContentViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    class HeadViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_score_head)
        TextView tv_score_head;
        @Bind(R.id.roundProgressBar)
        RoundProgressBar roundProgressBar;
        @Bind(R.id.tv_warranty_warrantying)
        TextView tv_warranty_warrantying;
        @Bind(R.id.tv_warranty_warrantyed)
        TextView tv_warranty_warrantyed;
        @Bind(R.id.tv_warranty_toal_money)
        TextView tv_warranty_toal_money;

        public HeadViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * The "已报单" count goes into the "warrantying" view and the "报单中" count into the "warrantyed"
     * view, so clicking the label showing the "已报单" count reports state 2, as in BaoDanActivity.
     */
    private void showWarrantyData(HeadViewHolder headViewHolder, int yes, int no, int count) {
        // With yes = 3 the text is 已报单(3), and the digits 3 are the part handed to
        // StringFormatUtil to fill with R.color.blue_31B2E2; the second count is styled the same
        // way in purple.
        spanStr = new StringFormatUtil(context, "已报单(" + yes + ")", String.valueOf(yes), R.color.blue_31B2E2).fillColor();
        headViewHolder.tv_warranty_warrantying.setText(spanStr.getResult());
        spanStr = new StringFormatUtil(context, "报单中(" + no + ")", String.valueOf(no), R.color.purple_C677DB).fillColor();
        headViewHolder.tv_warranty_warrantyed.setText(spanStr.getResult());
        // The ring's maximum is the total count and its progress is the 已报单 count, so with count
        // 10 and yes 4 it stands at 4 of 10; invalidate requests a redraw with the new values.
        headViewHolder.roundProgressBar.setMax(count);
        headViewHolder.roundProgressBar.setProgress(yes);
        headViewHolder.roundProgressBar.invalidate();
    }

    @Override
    public int getItemCount() {
        // The header always counts: an empty detail list gives 1 item, and a list of 5 rows gives
        // 6.
        return StringUtils.isEmptyList(warranty.getDetail()) ? 1 : warranty.getDetail().size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? WARRANTY_HEAD : WARRANTY_CONTENT;
    }

    public void notifyWarranty(Warranty warranty) {
        // The held detail list is emptied first and then refilled from the incoming Warranty, so
        // it must not be null; the summary fields are copied one by one.
        this.warranty.getDetail().clear();
        this.warranty.setYes(warranty.getYes());
        this.warranty.setNo(warranty.getNo());
        this.warranty.setCommission(warranty.getCommission());
        this.warranty.setCount(warranty.getCount());
        if (!StringUtils.isEmptyList(warranty.getDetail())) {
            this.warranty.getDetail().addAll(warranty.getDetail());
        }
        this.notifyDataSetChanged();

    }

    public void notifyWarrantyData(List<BaoDan> list) {
        // A batch that StringUtils.isEmptyList reports empty adds nothing and sends no
        // notification.
        if (!StringUtils.isEmptyList(list)) {
            // The first new list index maps to adapter position start + 1 because the header sits
            // at position 0. With 5 rows held and 3 added, positions 6 to 8 are inserted.
            int start = warranty.getDetail().size();
            warranty.getDetail().addAll(list);
            this.notifyItemRangeInserted(start + 1, list.size());
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (getItemViewType(position) == WARRANTY_HEAD) {
            final HeadViewHolder headViewHolder = (HeadViewHolder) viewHolder;
            headViewHolder.tv_score_head.setText("佣金明细");
            // The total goes through String.valueOf so that setText receives text and not a
            // resource id.
            headViewHolder.tv_warranty_toal_money.setText(String.valueOf(warranty.getCommission()));
            showWarrantyData(headViewHolder, warranty.getYes(), warranty.getNo(), warranty.getCount());
            // Both labels share the one listener, which tells them apart by view id, so binding
            // again only sets the same listener again.
            headViewHolder.tv_warranty_warrantyed.setOnClickListener(listener);
            headViewHolder.tv_warranty_warrantying.setOnClickListener(listener);
        } else if (getItemViewType(position) == WARRANTY_CONTENT) {
            final ContentViewHolder contentViewHolder = (ContentViewHolder) viewHolder;
            // Row position p reads detail index p - 1, so position 1 shows the first BaoDan.
            final BaoDan moneyDetails = warranty.getDetail().get(position - 1);
            contentViewHolder.tv_warranty_store_name.setText(moneyDetails.getTopic());
            contentViewHolder.tv_warranty_time.setText(moneyDetails.getTime());
            contentViewHolder.tv_warranty_score.setText(moneyDetails.getCommission());

        }


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Header and detail rows inflate different layouts, matching the holder type that
        // onBindViewHolder casts to for the same view type.
        return viewType == WARRANTY_HEAD ? new HeadViewHolder(LayoutInflater.from(context).inflate(R.layout.warrranty_head, null)) :
                new ContentViewHolder(LayoutInflater.from(context).inflate(R.layout.warranty_detials_item, null));
    }
}
