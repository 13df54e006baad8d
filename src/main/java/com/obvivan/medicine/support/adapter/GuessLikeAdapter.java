/*
 * Lists products under one header view at position 0, so product i appears at adapter position i+1
 * and is read back with list.get(position-1). The header appears only when there is at least one
 * product, because getItemCount returns 0 for an empty list. Each product row loads its image
 * through Glide, fills name, factory and integral texts, and opens ConvertDetialsActivity with the
 * product id when tapped. notifyGuessAdapter appends products to the caller's list and redraws
 * every item.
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
import com.obvivan.medicine.support.bean.Product;
import com.obvivan.medicine.support.utils.GlideRoundTransform;
import com.obvivan.medicine.support.utils.StringUtils;
import com.obvivan.medicine.ui.activity.ConvertDetialsActivity;

import java.util.List;

public class GuessLikeAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<Product> list;
    /**
     * getItemViewType yields GUESS_LIKE_HEAD only for position 0 and GUESS_LIKE_CONTENT for all
     * later positions.
     */
    private static final int GUESS_LIKE_HEAD = 0;
    private static final int GUESS_LIKE_CONTENT = 1;

    public GuessLikeAdapter(Context context, List<Product> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Unknown view types fall back to a product row, as GUESS_LIKE_CONTENT does.
        switch (viewType) {
            case GUESS_LIKE_HEAD:
                viewHolder = new GuessLikeAdapter.HeadViewHolder(
                        LayoutInflater.from(context).inflate(R.layout.guess_like_header, null));
                break;
            case GUESS_LIKE_CONTENT:
                viewHolder = new GuessLikeAdapter.ContentViewHolder(
                        LayoutInflater.from(context).inflate(R.layout.guess_like_item, null));
                break;
            default:
                viewHolder = new GuessLikeAdapter.ContentViewHolder(
                        LayoutInflater.from(context).inflate(R.layout.guess_like_item, null));
                break;
        }
        return viewHolder;
    }

    /**
     * 判断是哪一种类型
     *
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position) {

        // Position alone decides the type; the product list is not consulted.
        if (position == 0)
            return GUESS_LIKE_HEAD;
        else
            return GUESS_LIKE_CONTENT;
    }

    @Override
    public int getItemCount() {
        // An empty list gives 0, hiding the header as well; five products give 6 items.
        return StringUtils.isEmptyList(list) ? 0 : list.size() + 1;
    }

    public void notifyGuessAdapter(List<Product> products) {
        // products must be non-null because addAll is called on it directly; the call then
        // refreshes every item, header included.
        list.addAll(products);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Header rows are left as inflated; nothing is bound at position 0.
        if (getItemViewType(position) == GUESS_LIKE_CONTENT) {
            ContentViewHolder contentViewHolder = (ContentViewHolder) viewHolder;
            // Held final so the click listener opens the detail screen for the product bound at
            // this moment.
            final Product product = list.get(position - 1);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, ConvertDetialsActivity.class)
                            .putExtra("id", product.getId()));
                }
            });
            // asBitmap loads a still bitmap, the launcher icon shows until it arrives, dontAnimate
            // skips Glide's transition, and the result is passed through GlideRoundTransform built
            // with context and 5.
            Glide.with(context)
                    .load(product.getImgpath())
                    .asBitmap()
                    .placeholder(R.mipmap.ic_launcher)
                    .dontAnimate()
                    .transform(new GlideRoundTransform(context, 5))
                    .into(contentViewHolder.iv_guess_like_img);

            contentViewHolder.tv_guess_like_title.setText(product.getName());
            contentViewHolder.tv_guess_like_company.setText(product.getFactory());
            contentViewHolder.tv_guess_like_score.setText(product.getIntegral());
        }
    }

    /**
     * The header calls no ButterKnife.bind and holds no fields, so guess_like_header is shown
     * exactly as inflated.
     */
    class HeadViewHolder extends RecyclerView.ViewHolder {
        public HeadViewHolder(View itemView) {
            super(itemView);
        }
    }

    class ContentViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_guess_like_img)
        ImageView iv_guess_like_img;
        @Bind(R.id.tv_guess_like_title)
        TextView tv_guess_like_title;
        @Bind(R.id.tv_guess_like_company)
        TextView tv_guess_like_company;
        @Bind(R.id.tv_guess_like_score)
        TextView tv_guess_like_score;

        public ContentViewHolder(View itemView) {
            super(itemView);
            // Binds the four row fields from guess_like_item through the matching ViewBinder.
            ButterKnife.bind(this, itemView);
        }
    }
}
