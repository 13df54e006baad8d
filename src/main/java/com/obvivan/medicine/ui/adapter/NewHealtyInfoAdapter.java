/*
 * Lists health articles in a RecyclerView, one row per article, showing its topic, its time and a
 * rounded image loaded with Glide. Tapping a row opens HealthDetialsActivity and passes the whole
 * Article as a Serializable extra under the key "bean". The adapter keeps the list reference it is
 * given, so later changes to that list show only after a notify call.
 */
package com.obvivan.medicine.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obvivan.medicine.R;
import com.obvivan.medicine.support.bean.Article;
import com.obvivan.medicine.support.utils.GlideRoundTransform;
import com.obvivan.medicine.ui.activity.HealthDetialsActivity;

import java.util.List;

public class NewHealtyInfoAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    public boolean isNeedLoading = false;

    private List<Article> mlist;
    private LayoutInflater inflater;
    public NewHealtyInfoAdapter(Context mContext, List<Article> mlist) {
        this.mContext = mContext;
        this.inflater = LayoutInflater.from(this.mContext);
        this.mlist = mlist;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return mlist == null ? 0 : mlist.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if(viewHolder instanceof HealtyHolder) {
            final Article article = mlist.get(position);
            HealtyHolder holder = (HealtyHolder) viewHolder;
            holder.tv_title.setText(article.getTopic());
            // tv_detials holds the article time, not body text.
            holder.tv_detials.setText(article.getTime());
            // asBitmap lets GlideRoundTransform, a bitmap transformation, round the image; the
            // launcher icon shows until the load finishes.
            Glide.with(mContext).load(article.getImgpath()).asBitmap().transform(new GlideRoundTransform(mContext)).placeholder(R.mipmap.ic_launcher).dontAnimate().into(holder.iv_img);
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The article sent is the one captured at bind time, so a recycled row sends
                    // the article from its latest bind.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bean",article);
                    Intent intent = new Intent(mContext, HealthDetialsActivity.class);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same layout, since getItemViewType is not overridden.
        View view = inflater.inflate(R.layout.healtyinfo_list_item,parent,false);
        return new HealtyHolder(view);
    }

    class HealtyHolder extends RecyclerView.ViewHolder {

        public TextView tv_title;
        public ImageView iv_img;
        public TextView tv_detials;
        public LinearLayout layout;
        public HealtyHolder(View view) {
            super(view);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            iv_img = (ImageView) view.findViewById(R.id.iv_img);
            tv_detials = (TextView) view.findViewById(R.id.tv_detials);
            layout = (LinearLayout) view.findViewById(R.id.layout);
        }
    }

    /**
     * Stores the flag and rebinds every row through notifyDataSetChanged.
     */
    public void setNeedLoading(boolean needLoading) {
        isNeedLoading = needLoading;
        notifyDataSetChanged();
    }
}
