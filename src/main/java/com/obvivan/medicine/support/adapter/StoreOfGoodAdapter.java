/*
 * Shows a store page in a RecyclerView as one head row followed by a row per product. The head
 * holds an image slider built from imgs and two entries that open the score and rule screens.
 * Product rows sit one position below their list index, so position 1 shows product 0. The two
 * notify methods copy new data into the lists given to the constructor and refresh the rows. Taps
 * on products, slides and head entries each start an activity, passing an id where one exists.
 */
package com.obvivan.medicine.support.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.obvivan.medicine.R;
import com.obvivan.medicine.app.MyApplaction;
import com.obvivan.medicine.support.bean.Img;
import com.obvivan.medicine.support.bean.Product;
import com.obvivan.medicine.support.utils.StringUtils;
import com.obvivan.medicine.ui.activity.ArticleDetialsActivity;
import com.obvivan.medicine.ui.activity.ConvertDetialsActivity;
import com.obvivan.medicine.ui.activity.LoginActivity;
import com.obvivan.medicine.ui.activity.MyScoreActivity;
import com.obvivan.medicine.ui.activity.ScoreRuleActivity;

import java.util.List;

public class StoreOfGoodAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements BaseSliderView.OnSliderClickListener {
     private Context context;
    private List<Product> list;
    /**
     * Slides for the head row; initIndexImgs rebuilds the slider from this list on every head
     * bind.
     */
    private List<Img> imgs;
    private static final int HEAD = 0;   // 头部条目类型
    private static final int CONTENT = 1; // 正文条目类型

    public StoreOfGoodAdapter(Context context, List<Product> list, List<Img> imgs) {
        this.context = context;
        this.list = list;
        this.imgs = imgs;
    }



    @Override
    public int getItemCount() {
        // An empty product list still yields one row, so the head is always shown.
        return StringUtils.isEmptyList(list) ? 1 : list.size() + 1;
    }

    /**
     * An empty batch is ignored, so the current slides stay. Otherwise the list is replaced, and
     * notifyItemChanged(0) rebinds only the head, which rebuilds the slider.
     */
    public void notifyHeadAdapter(List<Img> imgs) {
        if (StringUtils.isEmptyList(imgs))
            return ;
        System.out.println("notifyHeadAdapetr.........");
        this.imgs.clear();
        this.imgs.addAll(imgs);
        notifyItemChanged(0);
    }

    /**
     * An empty batch changes nothing, even when dataClean is true. Appending and replacing both
     * rebind every row through notifyDataSetChanged.
     */
    public void notifyStoreAdapter(List<Product> products, boolean dataClean) {
        if (StringUtils.isEmptyList(products))
            return ;
        if (dataClean)
            this.list.clear();
        this.list.addAll(products);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position after 0 is a product row.
        return position == 0 ? HEAD : CONTENT;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (getItemViewType(position) == HEAD){
            HeadViewHolder headViewHolder = (HeadViewHolder) viewHolder;
            // Both layouts share one listener, which tells them apart by view id.
            headViewHolder.rl_store_score.setOnClickListener(onClickListener);
            headViewHolder.rl_store_rule.setOnClickListener(onClickListener);
            // 展示图片
            initIndexImgs(imgs, headViewHolder);
        } else if (getItemViewType(position) == CONTENT) {
            final ContentViewHolder holder = (ContentViewHolder) viewHolder;
            // position - 1 skips the head row, so position 3 shows product 2.
            Glide.with(context).load(list.get(position - 1).getImgpath()).asBitmap()
                    .placeholder(R.mipmap.ic_launcher).dontAnimate().into(holder.iv_score_store_item_img);
            holder.tv_score_store_item_company.setText(list.get(position - 1).getFactory());
            holder.tv_score_store_item_title.setText(list.get(position - 1).getName());
            holder.tv_score_store_item_score.setText(list.get(position - 1).getIntegral());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The product's getId value travels to ConvertDetialsActivity under the extra
                    // key "id".
                    context.startActivity(new Intent(context, ConvertDetialsActivity.class).putExtra("id", list.get(position - 1).getId()));
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        RecyclerView.ViewHolder holder;
        if (type == HEAD) {
            holder = new HeadViewHolder(LayoutInflater.from(context).inflate(R.layout.store_fragment_head, null));
        } else {
            // Any type other than HEAD gets a product holder.
            holder = new ContentViewHolder(LayoutInflater.from(context).inflate(R.layout.score_store_item, null));
        }
        return holder;
    }


     class ContentViewHolder  extends RecyclerView.ViewHolder{
        public ContentViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @Bind(R.id.iv_score_store_item_img)
         ImageView iv_score_store_item_img;
        @Bind(R.id.tv_score_store_item_title)
        TextView tv_score_store_item_title;
        @Bind(R.id.tv_score_store_item_company)
        TextView tv_score_store_item_company;
        @Bind(R.id.tv_score_store_item_score)
        TextView tv_score_store_item_score;
    }

     /**
      * The fields are filled by ButterKnife.bind in the constructor from the store_fragment_head
      * layout.
      */
     class HeadViewHolder extends RecyclerView.ViewHolder{
        public HeadViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @Bind(R.id.sl_slider)
        SliderLayout sl_slider;
        @Bind(R.id.pi_indicator)
        PagerIndicator pi_indicator;
         // 我的积分 规则
        @Bind(R.id.rl_store_score)
         RelativeLayout rl_store_score;
        @Bind(R.id.rl_store_rule)
         RelativeLayout rl_store_rule;
    }

    /**
     * Slides are rebuilt from scratch on each call; without removeAllSliders, every head rebind
     * would add the images again.
     */
    private void initIndexImgs(List<Img> imgs, HeadViewHolder holder) {
        holder.sl_slider.removeAllSliders();
        for (int i = 0, size = imgs.size(); i < size; i ++) {
            DefaultSliderView textSliderView = new DefaultSliderView(context);
            textSliderView
                    .image(imgs.get(i).getImgpath())
                    .error(R.mipmap.ic_launcher)
                    .empty(R.mipmap.ic_launcher)
                    .setScaleType(BaseSliderView.ScaleType.CenterCrop).setOnSliderClickListener(this);
            // Each slide carries its image's id in a bundle, which onSliderClick reads back.
            textSliderView.bundle(new Bundle());
            textSliderView.getBundle().putString("id", imgs.get(i).getId());
            holder.sl_slider.addSlider(textSliderView);
        }
        // Transformer, indicator position, animation and indicator view are set after the slides
        // are added, and 3000 is passed to setDuration.
        holder.sl_slider.setPresetTransformer(SliderLayout.Transformer.Background2Foreground);
        holder.sl_slider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        holder.sl_slider.setCustomAnimation(new DescriptionAnimation());
        holder.sl_slider.setCustomIndicator(holder.pi_indicator);
        holder.sl_slider.setDuration(3000);

    }


    /**
     * Taps on other ids fall through the switch and do nothing.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.rl_store_score:
                    // 判断用户是否登录
                    if (((MyApplaction)context.getApplicationContext()).isLogin())
                        context.startActivity(new Intent(context, MyScoreActivity.class));
                    else
                        context.startActivity(new Intent(context, LoginActivity.class));
                    break;
                case R.id.rl_store_rule:
                    context.startActivity(new Intent(context, ScoreRuleActivity.class));
                    break;
            }
        }
    };


    @Override
    public void onSliderClick(BaseSliderView slider) {
        // The slide's stored id goes to ArticleDetialsActivity as the "id" extra, with "" when the
        // bundle has none.
        context.startActivity(new Intent(context, ArticleDetialsActivity.class).putExtra("id", slider.getBundle().getString("id", "")));
    }
}
