/*
 * Lists Drug history entries in a RecyclerView and offers an editing mode in which each row shows
 * a check box for multi-select, bulk checking and removal of checked entries. Check state lives on
 * each Drug rather than in the views, so every operation changes the list and then calls
 * notifyDataSetChanged to redraw. Check-box clicks and removals tell onHistoryCheckChangeListener
 * whether every entry is checked. Outside editing mode, a row tap opens HistoryCodeDrugDetails for
 * that drug's id. Rows also show an optional parent topic, a distance the application computes
 * from the drug's coordinates, and an image loaded with Universal Image Loader.
 */
package com.obvivan.medicine.support.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baidu.mapapi.model.LatLng;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.obvivan.medicine.R;
import com.obvivan.medicine.app.MyApplaction;
import com.obvivan.medicine.support.bean.Drug;
import com.obvivan.medicine.support.utils.StringUtils;
import com.obvivan.medicine.ui.activity.HistoryCodeDrugDetails;

import java.util.Iterator;
import java.util.List;

public class MedicationHistoryAdapter extends RecyclerView.Adapter<MedicationHistoryAdapter.ViewHolder> {
    private Context context;
    private List<Drug> list;
    /**
     * Editing-mode flag read by every bind. It sets check-box visibility, and through that
     * visibility it decides whether a row tap opens details.
     */
    private boolean isEditor = false;
    DisplayImageOptions options;
    private Activity activity;
    private MyApplaction app;

    public MedicationHistoryAdapter(Context context, List<Drug> list) {
        this.context = context;
        this.list = list;
        // The context must be an Activity whose application object is a MyApplaction; otherwise
        // these casts throw ClassCastException.
        activity = (Activity) context;
        app = (MyApplaction) activity.getApplicationContext();

        // Shared display options: one placeholder image for loading, empty URI and failure; memory
        // and disk caching; exact scaling into the view; RGB_565 bitmaps at two bytes per pixel;
        // and a 200 ms delay before each load starts.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.defaultaaa).showImageForEmptyUri(R.mipmap.defaultaaa).showImageOnFail(R.mipmap.defaultaaa).cacheInMemory(true)
                .cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).displayer(new SimpleBitmapDisplayer())
                .delayBeforeLoading(200).build();

    }

    @Override
    public int getItemCount() {
        return StringUtils.isEmptyList(list) ? 0 : list.size();
    }

    /**
     * Redraws all rows so their check boxes appear or hide together.
     */
    public void isEditorState(boolean isEditor) {
        this.isEditor = isEditor;
        notifyDataSetChanged();
    }

    /**
     * Marks every entry checked or unchecked, for example for a select-all control. An empty list
     * is left alone and not redrawn.
     */
    public void notifyDataChecked(boolean isChecked) {
        if (!StringUtils.isEmptyList(list)) {
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setIsChecked(isChecked);
            }
            notifyDataSetChanged();
        }
    }

    public void notifyDataRemove() {
        if (!StringUtils.isEmptyList(list)) {
            // Removing through the iterator is what allows deleting while looping; calling
            // List.remove inside a for-each loop would throw ConcurrentModificationException.
            for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
                Drug drug = (Drug) iterator.next();
                if (drug.isChecked())
                    iterator.remove();
            }
            notifyDataSetChanged();
            // The remaining entries are all unchecked, so false is reported. The listener has to
            // be set before this runs.
            onHistoryCheckChangeListener.historyCheckChangeListener(false);
        }
    }

    public void notifyHistoryAdapter(List<Drug> list, boolean refresh) {
        if (!StringUtils.isEmptyList(list)) {
            if (refresh) {
                this.list.clear();
            }
            this.list.addAll(list);
            for (int i = 0; i < this.list.size(); i++) {
                // Resets the check state of every held entry, older ones included, so even an
                // append clears an earlier selection.
                this.list.get(i).setIsChecked(false);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final CheckBox check = holder.cb_search_linear_check;
        check.setVisibility(isEditor ? View.VISIBLE : View.GONE);
        check.setChecked(list.get(position).isChecked());
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the model flag to match the box, which the click has already toggled, then
                // scans the whole list. Example: with three entries and two checked, checking the
                // third leaves none unchecked and reports true; unchecking any entry reports
                // false.
                list.get(position).setIsChecked(!list.get(position).isChecked());
                boolean isAllSelected = true;
                for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
                    Drug drug = (Drug) iterator.next();
                    if (!drug.isChecked())
                        isAllSelected = false;
                }
                onHistoryCheckChangeListener.historyCheckChangeListener(isAllSelected);
            }
        });
        holder.tv_search_linear_title.setText(list.get(position).getTopic());
        holder.tv_search_linear_content.setText(list.get(position).getAddtime());
        Drug d = list.get(position);
        String ptopic = d.getPtopic();
        if (!TextUtils.isEmpty(ptopic)) {
            holder.tv_drugtitle.setVisibility(View.VISIBLE);
            holder.tv_drugtitle.setText(ptopic);
        } else {
            holder.tv_drugtitle.setVisibility(View.GONE);
        }
        final String x = d.getX();
        final String y = d.getY();
        if (!TextUtils.isEmpty(x) && !TextUtils.isEmpty(y)) {
            holder.tv_drugdistance.setVisibility(View.VISIBLE);
            // onBindViewHolder runs on the UI thread, where runOnUiThread runs the task at once,
            // so the distance text is set during this bind.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // x is used as latitude and y as longitude when building the point passed to
                    // the application's getDistance.
                    LatLng p = new LatLng(Double.parseDouble(x), Double.parseDouble(y));
                    String distanceFromLatlng = app.getDistance(p);

                    holder.tv_drugdistance.setText(distanceFromLatlng);
                }
            });
        } else {
            holder.tv_drugdistance.setVisibility(View.GONE);
        }
        String imgpath = d.getImgpath();
        System.out.println("history-imagepath--:" + imgpath);
        // The shared options decide placeholders and caching. A null or empty path shows the
        // placeholder image.
        ImageLoader.getInstance().displayImage(imgpath, holder.iv_search_linear_img,options);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap opens details only while the check box is hidden. In editing mode, a row
                // tap does nothing beyond the check box itself.
                if (!(check.getVisibility() == View.VISIBLE)) {
                    context.startActivity(new Intent(context, HistoryCodeDrugDetails.class).putExtra("did", list.get(position).getDid()));
                }
            }
        });
    }

    public onHistoryCheckChangeListener onHistoryCheckChangeListener;

    public void setOnHistoryCheckChangeListener(onHistoryCheckChangeListener onHistoryCheckChangeListener) {
        this.onHistoryCheckChangeListener = onHistoryCheckChangeListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.search_linear_item, null));
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.cb_search_linear_check)
        CheckBox cb_search_linear_check;
        @Bind(R.id.iv_search_linear_img)
        ImageView iv_search_linear_img;
        @Bind(R.id.tv_search_linear_title)
        TextView tv_search_linear_title;
        @Bind(R.id.tv_search_linear_content)
        TextView tv_search_linear_content;
        @Bind(R.id.tv_drugtitle)
        TextView tv_drugtitle;
        @Bind(R.id.tv_drugdistance)
        TextView tv_drugdistance;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface onHistoryCheckChangeListener {
        void historyCheckChangeListener(boolean isAllSelected);
    }
}
