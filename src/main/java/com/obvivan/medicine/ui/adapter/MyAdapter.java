/*
 * RecyclerView adapter for HomeZiXun entries. Each row shows a title, a description and an image
 * loaded by Universal Image Loader, between a header view at position 0 and a loading footer at
 * the end. The count is the data size plus two and a data index is position minus one. One loader
 * and one options object serve every row, so all images share the same placeholder and cache
 * settings. A main-click listener, if set, gets the clicked row's layout position and entry.
 */
package com.obvivan.medicine.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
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
import com.obvivan.medicine.bean.HomeZiXun;

import java.util.ArrayList;

public class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;
    public ArrayList<HomeZiXun> datas = null;
   /**
    * The library's single shared loader must be configured before displayImage runs.
    */
   ImageLoader imageLoader=ImageLoader.getInstance();
    /**
     * The launcher icon is shown while loading, for an empty path and on failure. Images are
     * cached in memory and on disk and scaled to exactly fit the view. RGB_565 uses 2 bytes per
     * pixel instead of ARGB_8888's 4, halving bitmap memory but dropping alpha, and loading starts
     * after a 200 ms delay.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.ic_launcher)
            .showImageForEmptyUri(R.mipmap.ic_launcher)
            .showImageOnFail(R.mipmap.ic_launcher)
            .cacheInMemory(true)
            .cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .displayer(new SimpleBitmapDisplayer())
            .delayBeforeLoading(200).build();
    /**
     * Read only when the footer is bound, so a change shows only after the footer is bound again.
     */
    public boolean isNeedLoading = false;
    private View headerView;
    private LayoutInflater inflater;
    private OnDeleteClickLitener deleteclick;
    private  OnMainClickLitener mainclick;
    public MyAdapter(ArrayList<HomeZiXun> datas, Context context) {
        inflater = LayoutInflater.from(context);
        this.datas = datas;
        // Stable ids equal positions (see getItemId), so an id belongs to a slot, not to an entry.
        this.setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        // Header and footer are counted: 4 entries give 6 positions, 0 for the header, 1 to 4 for
        // entries and 5 for the footer.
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
        void onClick(View view,int position,HomeZiXun homeZiXun);
    }
    @Override
    public int getItemViewType(int position) {
        // The header check comes first, so with empty data the only positions are 0 for the header
        // and 1 for the footer.
        if (position == 0) return TYPE_HEADER;
        if (position+1 == getItemCount()) return TYPE_FOOTER;
        return TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof MyViewHolder) {
            MyViewHolder holder = (MyViewHolder) viewHolder ;
            // Minus one skips the header: position 1 binds datas[0].
            final  HomeZiXun homeZiXun = datas.get(position - 1);
            holder.tv_title.setText(homeZiXun.getTopic());
            holder.tv_detials.setText(homeZiXun.getDescript());
            String imgPath=homeZiXun.getImgpath();
                  // A null or empty path shows the launcher icon because of showImageForEmptyUri.
                  imageLoader.displayImage(imgPath,holder.iv_img,options);
            if (deleteclick!=null){

            }
            // The listener is attached only if mainclick was set when this row was bound.
            if (mainclick!=null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The layout position is read at click time and includes the header, so
                        // the first entry reports 1.
                        mainclick.onClick(v, viewHolder.getLayoutPosition(),homeZiXun);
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
            // Every header holder wraps the one view given to setHeaderView, which must be set
            // before the list is shown.
            holder=new ViewHeadHolder(headerView);
        }else if (viewType==TYPE_ITEM){
            // Item rows use product_item, whose tv_title, iv_img and tv_detials views MyViewHolder
            // looks up.
            view=inflater.inflate(R.layout.product_item,parent,false);
            holder=new MyViewHolder(view);

        }else if (viewType==TYPE_FOOTER){
            // The footer row's loading_view is shown or hidden from isNeedLoading when it is
            // bound.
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
     * Only stores the flag; the footer must be bound again for the change to show.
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

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_title;
        public ImageView iv_img;
        public TextView tv_detials;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            iv_img = (ImageView) itemView.findViewById(R.id.iv_img);
            tv_detials = (TextView) itemView.findViewById(R.id.tv_detials);
        }
    }
}
