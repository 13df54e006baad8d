/*
 * Shows a list of drugs for purchase in a RecyclerView, with one loading footer row after the
 * data. Each drug row shows its topic, spec, an optional title, an image loaded through Universal
 * Image Loader, and a distance label when the item has coordinates. calculateDistance recomputes
 * each item's distance through the application object and sorts the list nearest first. Neither
 * calculateDistance nor setNeedLoading notifies the RecyclerView, so the caller must trigger a
 * rebind to show the change. Clicks on a drug row go to the main click listener with the row
 * position and drug id.
 */
package com.obvivan.medicine.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.obvivan.medicine.R;
import com.obvivan.medicine.app.MyApplaction;
import com.obvivan.medicine.bean.NewDrugBuy;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;

public class MyAdapter111 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * 内部没有header和footer的正常文字item的viewType
     */
    private static final int TYPE_ITEM = 0;
    /**
     * 上拉加载更多
     */
    private static final int TYPE_FOOTER = 1;
    /**
     * The list is public and getDataList returns it as is, so the caller and adapter share it and
     * any outside edit needs a notify call before it shows.
     */
    public LinkedList<NewDrugBuy> datas = null;
    ImageLoader imageLoader =ImageLoader.getInstance();
    /**
     * One options instance serves every row image: the launcher icon covers loading, empty and
     * failed loads, and each load waits 200 ms before starting.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.ic_launcher)//设置图片下载期间显示的图片
            .showImageForEmptyUri(R.mipmap.ic_launcher)//设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.mipmap.ic_launcher)//设置图片加载/解码过程中错误时候显示的图片
            .cacheInMemory(true)//设置下载的图片是否缓存在内存中
            .cacheOnDisk(true)        //设置下载的图片是否缓存在SD卡中
            .imageScaleType(ImageScaleType.EXACTLY)
            .bitmapConfig(Bitmap.Config.RGB_565)//设置图片的解码类型
            .displayer(new SimpleBitmapDisplayer())
            .delayBeforeLoading(200)
            .build();
    private LayoutInflater inflater;
    private Context context;
    private OnDeleteClickLitener deleteclick;
    private OnMainClickLitener mainclick;
    private String bind_drug_name;
    /**
     * Read only when the footer is bound, so a change shows on the next bind of the last row.
     */
    public boolean isNeedLoading = false;
    private Activity activity;

    /**
     * The context is cast to Activity, so any other kind of context throws ClassCastException
     * here; the Activity later posts the distance text.
     */
    public MyAdapter111(LinkedList<NewDrugBuy> datas, Context context, String name) {
        this.inflater = LayoutInflater.from(context);
        this.datas = datas;
        this.context = context;
        this.activity = (Activity) context;
        this.bind_drug_name = name;
        // Stable ids are positions, so an id follows a slot, not a drug, and changes after
        // calculateDistance reorders the list.
        setHasStableIds(true);

    }

    /**
     * All distances are recomputed before sorting, so the comparator never mixes old and new
     * values in one sort.
     */
    public void calculateDistance() {
        MyApplaction myApplaction = (MyApplaction) context.getApplicationContext();
        for (NewDrugBuy item : this.datas) {
            item.calculateDistance(myApplaction);
        }
        // Sorts ascending through Double.compareTo, so NaN distances go last, and Collections.sort
        // is stable, so equal distances keep their order.
        Collections.sort(this.datas, new DistanceComparator());
    }

    public LinkedList<NewDrugBuy> getDataList() {
        return datas;
    }

    //绑定数据
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyViewHolder) {
            final MyViewHolder viewHolder = (MyViewHolder) holder;
            final NewDrugBuy item = datas.get(position);
            viewHolder.tv_topic.setText(item.getTopic());
            viewHolder.tv_guige.setText(item.getGuige());
            String imgpath = item.getImgpath();
            String ptopic = item.getPtopic();
            //设置ptopic
            if (!TextUtils.isEmpty(ptopic)) {
                viewHolder.tv_drugtitle.setVisibility(View.VISIBLE);
                viewHolder.tv_drugtitle.setText(ptopic);
            } else {
                viewHolder.tv_drugtitle.setVisibility(View.GONE);
            }
            //设置距离
            String x = item.getX();
            String y = item.getY();
            // Both coordinates must be non-empty for the label to show; the text comes from
            // getM_distance, so a distance of 1.5 reads "1.5km".
            if (!TextUtils.isEmpty(x) && !TextUtils.isEmpty(y)) {

                viewHolder.tv_drugdistance.setVisibility(View.VISIBLE);
                // Binding runs on the main thread, where runOnUiThread runs the Runnable at once
                // instead of queuing it.
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        viewHolder.tv_drugdistance.setText(String.valueOf(item.getM_distance()) + "km");
                    }
                });

            } else {
                //设置距离为不显示
                viewHolder.tv_drugdistance.setVisibility(View.GONE);
            }


            imageLoader.displayImage(imgpath, viewHolder.iv_image,options);
            // The listener is attached only if mainclick was set before this row was bound.
            if (mainclick != null) {
                //为RecyclerView的item view设置点击事件监听器
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read from the holder at click time, while the drug id
                        // comes from the item captured at bind time.
                        mainclick.onClick(v, holder.getLayoutPosition(), item.getDid());
                    }
                });

            }
        } else if (holder instanceof FooterViewHolder) {

            FooterViewHolder footerHolder = (FooterViewHolder) holder;

            if (isNeedLoading) {

                footerHolder.loading_view.setVisibility(View.VISIBLE);

            } else {

                footerHolder.loading_view.setVisibility(View.GONE);
            }

        }


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any type other than the two constants, and getItemViewType never returns
        // another type.
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {

            holder = new MyViewHolder(inflater.inflate(R.layout.item, parent, false));

        } else if (viewType == TYPE_FOOTER) {

            View view = inflater.inflate(R.layout.loading_view, parent, false);

            holder = new FooterViewHolder(view);

        }
        return holder;
    }

    @Override
    public int getItemCount() {
        // The extra slot is the footer, so an empty list still shows one footer row.
        return datas.size() + 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    //返回int类型的viewType
    public int getItemViewType(int position) {


        // Only the last slot is the footer: with 3 drugs the count is 4, position 3 is TYPE_FOOTER
        // and positions 0 to 2 are items.
        return (position + 1 == getItemCount()) ? TYPE_FOOTER : TYPE_ITEM;

    }

    public void setDeleteclick(OnDeleteClickLitener deleteclick) {
        this.deleteclick = deleteclick;
    }

    public void setMainclick(OnMainClickLitener mainclick) {
        this.mainclick = mainclick;
    }

    /**
     * No notify call here, so the footer keeps its old visibility until it is rebound.
     */
    public void setNeedLoading(boolean needLoading) {
        isNeedLoading = needLoading;
    }

    public interface OnDeleteClickLitener {
        void onClick(View v, int position);
    }

    public interface OnMainClickLitener {
        void onClick(View v, int position, String did);
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_topic;
        public TextView tv_guige;
        public TextView tv_drugtitle;
        public TextView tv_drugdistance;
        public ImageView iv_image;

        public MyViewHolder(View view) {
            super(view);
            tv_topic = (TextView) view.findViewById(R.id.text);
            tv_guige = (TextView) view.findViewById(R.id.text2);
            tv_drugtitle = (TextView) view.findViewById(R.id.tv_drugtitle);
            tv_drugdistance = (TextView) view.findViewById(R.id.tv_drugdistance);
            iv_image = (ImageView) view.findViewById(R.id.iv_image);
        }

    }

    static class FooterViewHolder extends RecyclerView.ViewHolder
    {
        public RelativeLayout loading_view;

        public FooterViewHolder(View view) {
            super(view);
            loading_view = (RelativeLayout) view.findViewById(R.id.loading_view);
        }
    }
    /**
     * Raw Comparator used by calculateDistance; both arguments must be NewDrugBuy or the casts
     * throw ClassCastException.
     */
    static class DistanceComparator implements Comparator{
        @Override
        public int compare(Object lhs, Object other) {
            NewDrugBuy item1 = (NewDrugBuy) lhs;
            NewDrugBuy item2 = (NewDrugBuy) other;
          return   new Double(item1.getM_distance()).compareTo(new Double(item2.getM_distance()));
        }
    }
}
