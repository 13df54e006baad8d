/*
 * Fills a RecyclerView with one header row at position 0 followed by one row per article, where
 * position n (n ≥ 1) shows details[n-1]. The header shows the notice text, an image slider built
 * from imgs, and a strip of five shortcut tabs. The adapter keeps the lists it is given and later
 * clears and refills them in notifyContentAdapter and notifyHeadAdapter, so they must be mutable,
 * and context must be an Activity because the tab strip casts it. Article and slide clicks open
 * ArticleDetialsActivity with the item's id, a header click opens AnnouncementActivity, and tab
 * clicks go to the registered OnIndexItemClickListener.
 */
package com.obvivan.medicine.support.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.obvivan.medicine.support.bean.Article;
import com.obvivan.medicine.support.bean.Img;
import com.obvivan.medicine.support.bean.Tab;
import com.obvivan.medicine.support.utils.GlideRoundTransform;
import com.obvivan.medicine.support.utils.StringUtils;
import com.obvivan.medicine.ui.activity.AnnouncementActivity;
import com.obvivan.medicine.ui.activity.ArticleDetialsActivity;
import com.obvivan.medicine.ui.activity.HealthyInfoActivity;
import com.obvivan.medicine.ui.activity.MedicationRemindActivity;
import com.obvivan.medicine.ui.activity.MedicationSearchActivity;
import com.obvivan.medicine.ui.activity.TrueOrFalseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnSliderClickListener so that every slide built in notifyImageSidler reports its
 * clicks to onSliderClick.
 */
public class ProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements BaseSliderView.OnSliderClickListener{
    private Context context;
    private List<Img> imgs;
    private List<Article> details;
    private String notice;
    /**
     * View types returned by getItemViewType; HEADER_INTEGER's value 0 also equals the header's
     * adapter position, which is why notifyHeadAdapter can pass it to notifyItemChanged.
     */
    private final static int HEADER_INTEGER = 0;
    private final static int CONTENT_INTEGER = 1;
    public ProductAdapter(Context context, List<Article> details,List<Img> imgs,String notice) {
        this.context=context;
        this.details=details;
        this.imgs=imgs;
        this.notice=notice;
    }

    @Override
    public int getItemCount() {
        // One extra row for the header even when there are no articles: an empty list gives 1, and
        // 3 articles give 4.
        return StringUtils.isEmptyList(details)?1:details.size()+1;
    }


    class ContentViewHolder extends RecyclerView.ViewHolder{

        @Bind(R.id.iv_img)
        ImageView iv_img;

        @Bind(R.id.tv_title)
        TextView tv_title;

        @Bind(R.id.tv_detials)
        TextView tv_detials;

        public ContentViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
    class HeaderViewHolder extends RecyclerView.ViewHolder{
        @Bind(R.id.tv_product_header)
        TextView tv_product_header;

        @Bind(R.id.sl_slider)
        SliderLayout sl_slider;

        @Bind(R.id.pi_indicator)
        PagerIndicator pi_indicator;

        @Bind(R.id.ll_type_select)
        LinearLayout ll_type_select;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    /**
     * Rebuilds the tab strip on every header bind; removeAllViews comes first so repeated binds do
     * not stack duplicate tabs. Each tab is a fifth of the screen width, for example 1080 px gives
     * 216 px per tab.
     */
    private void initSelectTypes(HeaderViewHolder holder) {
        DisplayMetrics dm = new DisplayMetrics();
        holder.ll_type_select.removeAllViews();
        //取得窗口属性
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        //获得插入控件的宽
        int width = dm.widthPixels /5;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        List<Tab> types=new ArrayList<Tab>();
        types.add(new Tab(context.getString(R.string.medication_remember),R.mipmap.remind_icon, MedicationRemindActivity.class));
        types.add(new Tab(context.getString(R.string.medication_search), R.mipmap.search_search_blue, MedicationSearchActivity.class));
        // The history tab carries null where the other tabs carry an activity class, so whatever
        // handles a tab click must allow for that.
        types.add(new Tab(context.getString(R.string.medication_history),R.mipmap.go_history_icon,null));
        types.add(new Tab(context.getString(R.string.health_info),R.mipmap.health_info,HealthyInfoActivity.class));
        types.add(new Tab(context.getString(R.string.authenticity_query), R.mipmap.true_false,TrueOrFalseActivity.class));
        int size = types.size();
        for (int i = 0; i <size ; i++) {
            // Declared final so each click listener captures the tab of its own loop pass.
            final Tab tab = types.get(i);
            View view = LayoutInflater.from(context).inflate(R.layout.content_item, null);
            ImageView iv_content = (ImageView)view.findViewById(R.id.iv_content);
            TextView tv_content = (TextView)view.findViewById(R.id.tv_content);
            iv_content.setBackgroundResource(tab.getImgID());
            tv_content.setText(tab.getTitle());
            // All tabs share one LayoutParams instance, and therefore the same fixed width.
            view.setLayoutParams(params);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener registered, a tab click does nothing.
                    if(onIndexItemClickListener!=null){
                        onIndexItemClickListener.indexItemClickListener(tab);
                    }
                }
            });
            holder.ll_type_select.addView(view);
        }
    }

    /**
     * Builds one DefaultSliderView per Img and stores the image's id in that slide's bundle, so
     * onSliderClick can read it back. A failed or empty image load shows the launcher icon. imgs
     * must not be null, since size() is called on it.
     */
    private void notifyImageSidler(HeaderViewHolder holder, List<Img> imgs) {
        // Clearing the slides first keeps a rebind of the header from adding to the old slides.
        holder.sl_slider.removeAllSliders();

        for (int i=0;i<imgs.size();i++){
            DefaultSliderView textSliderView = new DefaultSliderView(context);
            textSliderView
                    .image(imgs.get(i).getImgpath())
                    .error(R.mipmap.ic_launcher)
                    .empty(R.mipmap.ic_launcher)
                    .setScaleType(BaseSliderView.ScaleType.CenterCrop)
                    .setOnSliderClickListener(this);
            //add your extra information
            textSliderView.bundle(new Bundle());
            // The "id" key must match the key read in onSliderClick.
            textSliderView.getBundle().putString("id", imgs.get(i).getId());
            holder.sl_slider.addSlider(textSliderView);
        }
        // Transition, indicator position, animation and a 3000 ms duration are applied after all
        // slides are added, and the header's own PagerIndicator replaces the preset one.
        holder.sl_slider.setPresetTransformer(SliderLayout.Transformer.Background2Foreground);
        holder.sl_slider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        holder.sl_slider.setCustomAnimation(new DescriptionAnimation());
        holder.sl_slider.setCustomIndicator(holder.pi_indicator);
        holder.sl_slider.setDuration(3000);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Content rows read details at position-1 because position 0 is the header; for example
        // position 1 shows the first article.
        if(getItemViewType(position) == CONTENT_INTEGER){
            ContentViewHolder contentViewHolder=(ContentViewHolder)holder;
            // dontAnimate loads the rounded bitmap straight into the view, with the launcher icon
            // shown while it loads.
            Glide.with(context)
                    .load(details.get(position-1).getImgpath())
                    .asBitmap()
                    .placeholder(R.mipmap.ic_launcher)
                    .transform(new GlideRoundTransform(context,5))
                    .dontAnimate()
                    .into(contentViewHolder.iv_img);
            contentViewHolder.tv_title.setText(details.get(position-1).getTopic());
            contentViewHolder.tv_detials.setText(details.get(position-1).getDescript());
            System.out.println("ContentViewHolder"+details.get(position-1).toString());
            // The listener captures the bound position, so the id it sends is the one from details
            // at the time of the last bind.
            contentViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, ArticleDetialsActivity.class)
                    .putExtra("id",details.get(position-1).getId()));
                }
            });

        }else if(getItemViewType(position) == HEADER_INTEGER){
            HeaderViewHolder headerViewHolder=(HeaderViewHolder)holder;
            // Each header bind rebuilds both the slides and the tab strip from the current imgs
            // and notice.
            notifyImageSidler(headerViewHolder,imgs);
           initSelectTypes(headerViewHolder);
            headerViewHolder.tv_product_header.setText(notice);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                      // A click anywhere on the header row outside the child views that have their
                      // own listeners opens the announcement screen.
                      context.startActivity(new Intent(context, AnnouncementActivity.class));
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HEADER_INTEGER) {
            return new HeaderViewHolder(LayoutInflater.from(context).inflate(R.layout.product_header,null));
        }
        return new ContentViewHolder(LayoutInflater.from(context).inflate(R.layout.product_item,null));
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header; every other position, for example 1 or 7, is a content
        // row.
        return position == 0? HEADER_INTEGER: CONTENT_INTEGER;
    }

    /**
     * isRefresh true replaces all articles and false appends them, as for a next page. An empty
     * input is ignored even when isRefresh is true, so the old rows stay.
     */
    public void notifyContentAdapter(List<Article> productList,boolean isRefresh){
        if(! StringUtils.isEmptyList(productList)){
            if(isRefresh){
                details.clear();
            }
            details.addAll(productList);
            notifyDataSetChanged();
        }
    }
    /**
     * Nothing changes unless notice is non-empty. New images replace the old ones only when the
     * list is non-empty, and they are copied into the existing list instead of replacing the
     * reference. Only the header row is then rebound.
     */
    public void notifyHeadAdapter(List<Img> imgs,String notice){
        if(!StringUtils.isEmpty(notice)){
            if(!StringUtils.isEmptyList(imgs)){
                this.imgs.clear();
                this.imgs.addAll(imgs);
            }
            this.notice=notice;
            notifyItemChanged(HEADER_INTEGER);
        }
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        // Reads the id stored in notifyImageSidler; a slide without it sends an empty string.
        context.startActivity(new Intent(context, ArticleDetialsActivity.class)
                .putExtra("id", slider.getBundle().getString("id", "")));
    }
    public OnIndexItemClickListener onIndexItemClickListener;

    /**
     * Stored for the tab clicks set up in initSelectTypes; it can be set before or after binding,
     * because it is read at click time.
     */
    public void setOnIndexItemClickListener(ProductAdapter.OnIndexItemClickListener listener){
        onIndexItemClickListener = listener;
    }
    public interface OnIndexItemClickListener{
        void indexItemClickListener(Tab title);
    }
}
