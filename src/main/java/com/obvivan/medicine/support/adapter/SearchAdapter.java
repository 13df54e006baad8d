/*
 * Lists drugs in a RecyclerView, either as linear rows or as grid cells, chosen by one mode that
 * all rows share. Linear rows also show a parent title and a distance when the data has them. Grid
 * cells show only the image, title and spec. Both loader methods grow the list the adapter was
 * built with, and only the clearing overload sorts it by distance. Tapping any row opens the
 * drug's detail screen with its id.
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
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.obvivan.medicine.R;
import com.obvivan.medicine.app.MyApplaction;
import com.obvivan.medicine.support.bean.Drug;
import com.obvivan.medicine.support.utils.StringUtils;
import com.obvivan.medicine.ui.activity.MedicationDetialsActivity;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final static int LINEAR_TYPE = 0;
    public final static int GRID_TYPE = 1;
    /**
     * Every row reports this value as its view type, so all rows switch layout together.
     */
    private int current_type = LINEAR_TYPE;
    private List<Drug> list;
    private Context context;
    private Activity activity;
    ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Uses the launcher icon while loading, for an empty URI and on failure, caches in memory and
     * on disk, decodes as RGB_565 and waits 200 ms before each load.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.ic_launcher)
            .showImageForEmptyUri(R.mipmap.ic_launcher).showImageOnFail(R.mipmap.ic_launcher).cacheInMemory(true).cacheOnDisk(true)
            .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
            .displayer(new SimpleBitmapDisplayer()).delayBeforeLoading(200).build();
    private MyApplaction app;

    public SearchAdapter(Context context, List<Drug> list) {
        super();
        this.context = context;
        // The context must be an Activity, because any other Context makes this cast throw a
        // ClassCastException.
        this.activity = (Activity) context;
        this.list = list;
        app = (MyApplaction) activity.getApplicationContext();
    }

    @Override
    public int getItemCount() {
        return StringUtils.isEmptyList(list) ? 0 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        return current_type;
    }

    /**
     * Appends without clearing or sorting, so distance order from the other overload can break.
     * Null or empty input is ignored.
     */
    public void notifySearchAdapter(List<Drug> list) {
        if (!StringUtils.isEmptyList(list)) {
            this.list.addAll(list);
            notifyDataSetChanged();
        }
    }

	/**
	 * Sorts the whole list, old and new entries together, by ascending distance. For example,
	 * merging 3.2 into the existing 0.5 and 5.0 gives 0.5, 3.2, 5.0. Null or empty input leaves
	 * the list unchanged even when isclear is true.
	 */
	public void notifySearchAdapter(List<Drug> list, boolean isclear) {
		if (!StringUtils.isEmptyList(list)) {
			if (isclear) {
				this.list.clear();
			}
			this.list.addAll(list);
			Collections.sort(this.list, new DistanceComparator());
			notifyDataSetChanged();
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		final Drug drug = list.get(position);
		if (getItemViewType(position) == LINEAR_TYPE) {
			final LinearType linearType = (LinearType) holder;
			linearType.tv_search_linear_title.setText(drug.getTopic());
			linearType.tv_search_linear_content.setText(drug.getGuige());
			String ptopic = drug.getPtopic();
			if (!TextUtils.isEmpty(ptopic)) {
				linearType.tv_drugtitle.setVisibility(View.VISIBLE);
				linearType.tv_drugtitle.setText(ptopic);
			} else {
				linearType.tv_drugtitle.setVisibility(View.GONE);
			}
			
			String x = drug.getX();
			String y = drug.getY();
			// The distance is shown only when both coordinates are non-empty. A distance of 1.5 is
			// shown as "1.5km". Otherwise the view is hidden, so a recycled row never keeps a
			// stale value.
			if (!TextUtils.isEmpty(x) && !TextUtils.isEmpty(y)) {
				linearType.tv_drugdistance.setVisibility(View.VISIBLE);
				// Binding runs on the main thread, where runOnUiThread runs the Runnable at once.
				activity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						linearType.tv_drugdistance.setText(String.valueOf(drug.getM_distance())+"km");
						
					}
				});
				


				
			} else {
				linearType.tv_drugdistance.setVisibility(View.GONE);
			}
			imageLoader.displayImage(drug.getImgpath(), linearType.iv_search_linear_img,options);
		} else {
			GridType gridType = (GridType) holder;
			gridType.tv_search_grid_title.setText(drug.getTopic());
			gridType.tv_search_grid_content.setText(drug.getGuige());
			imageLoader.displayImage(drug.getImgpath(), gridType.iv_search_grid,options);
		}
		// The listener is set again on each bind, so a recycled holder opens the drug it currently
		// shows.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				context.startActivity(new Intent(context,MedicationDetialsActivity.class).putExtra("id", drug.getDid()));
			}
		});
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder = null;
		switch (viewType) {
			case LINEAR_TYPE :
				holder = new LinearType(LayoutInflater.from(context).inflate(R.layout.search_linear_item, null));
				break;
	
			case GRID_TYPE :
				holder = new GridType(LayoutInflater.from(context).inflate(R.layout.search_grid_item, null));
				break;
	
			// An unknown view type falls back to the linear layout.
			default :
				holder = new LinearType(LayoutInflater.from(context).inflate(R.layout.search_linear_item, null));
				break;
		}
		return holder;
	}

    /**
     * Triggers no refresh, so rows change layout only when they are rebound.
     */
    public void setComposingType(int type) {
        current_type = type;
    }

    class LinearType extends RecyclerView.ViewHolder {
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

        public LinearType(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class GridType extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_search_grid)
        ImageView iv_search_grid;
        @Bind(R.id.tv_search_grid_title)
        TextView tv_search_grid_title;
        @Bind(R.id.tv_search_grid_content)
        TextView tv_search_grid_content;

        public GridType(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
	/**
	 * Orders drugs by getM_distance, smallest first, by comparing the values as boxed Doubles.
	 */
	static class DistanceComparator implements Comparator {
		@Override
		public int compare(Object lhs, Object rhs) {
			Drug lhsDrug = (Drug) lhs;
			Drug rhsDrug = (Drug) rhs;
			return new Double(lhsDrug.getM_distance())
					.compareTo(new Double(rhsDrug.getM_distance()));
		}
	}
}
