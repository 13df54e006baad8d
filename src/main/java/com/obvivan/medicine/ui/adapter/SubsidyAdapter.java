/*
 * Shows subsidy records in a RecyclerView, one row per SubsidyBean. onCreateViewHolder inflates
 * the row, and the ViewHolder gets its four views from ButterKnife. onBindViewHolder fills in a
 * title, an amount in bottles and a status label. It also makes the row open SubsidyDetailActivity
 * with the record's id. The constructor keeps the caller's list reference, so later changes to
 * that list appear only after the adapter is notified.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvivan.medicine.R;
import com.obvivan.medicine.bean.SubsidyBean;
import com.obvivan.medicine.ui.activity.SubsidyDetailActivity;

import java.util.List;

public class SubsidyAdapter extends RecyclerView.Adapter<SubsidyAdapter.ViewHolder> {
    private Context mContext;
    private List<SubsidyBean> mlist;
    private LayoutInflater inflater;


    public SubsidyAdapter(Context mContext, List<SubsidyBean> mlist) {
        this.mContext = mContext;
        this.mlist = mlist;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can exist before any data is supplied.
        return mlist == null ? 0 : mlist.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final SubsidyBean bean = mlist.get(position);
        // The subsidy title is preferred; the drug name is shown only when the title is null or
        // empty.
        if (TextUtils.isEmpty(bean.getButie_title())) {
            holder.tvDrugname.setText(bean.getDrug_name());
        } else {
            holder.tvDrugname.setText(bean.getButie_title());
        }
        // The amount is followed by the unit 瓶, so an amount of 3 shows as 3瓶.
        holder.tvNum.setText(bean.getAmount() + "瓶");
        // Status -1, 0 and 1 map to failed, under review and subsidised. Any other value leaves
        // the text untouched, so a recycled holder keeps whatever label it showed before.
        if (bean.getStatus() == -1) {
            holder.tvStstus.setText("审核失败");
        } else if (bean.getStatus() == 0) {
            holder.tvStstus.setText("审核中");
        } else if (bean.getStatus() == 1) {
            holder.tvStstus.setText("已补贴");
        }
        // The listener is replaced on every bind, so a click carries the id of the bean this
        // holder shows now, not one from an earlier position.
        holder.rlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, SubsidyDetailActivity.class);
                Bundle bundle = new Bundle();
                // The id travels as a string extra under the key "id_key"; the opened screen has
                // to read it with that same key.
                bundle.putString("id_key", bean.getId());
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches rows itself. Passing parent still
        // lets the row's layout params take effect.
        View view = inflater.inflate(R.layout.subsidy_item, parent, false);
        return new ViewHolder(view);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_drugname)
        TextView tvDrugname;
        @Bind(R.id.tv_num)
        TextView tvNum;
        @Bind(R.id.tv_ststus)
        TextView tvStstus;
        @Bind(R.id.rl_item)
        RelativeLayout rlItem;

        ViewHolder(View itemView) {
            super(itemView);
            // Looks up the annotated views once per holder, so each bind only sets text and a
            // listener.
            ButterKnife.bind(this, itemView);
        }
    }
}
