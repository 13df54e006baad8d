/*
 * Shows score records in a RecyclerView below one fixed header row. Position 0 is always the
 * header, which binds no data, and position n shows list entry n-1 in three text views.
 * notifyScoreDetials replaces or extends the list the adapter was built with, then redraws every
 * row.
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
import com.obvivan.medicine.support.bean.ScoreFunction;
import com.obvivan.medicine.support.utils.StringUtils;

import java.util.List;

public class ScoreDetialsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private List<ScoreFunction> list;
	private Context context;
	private static final int SCORE_HEAD = 0;
	private static final int SCORE_CONTENT = 1;

	public ScoreDetialsAdapter(Context context, List<ScoreFunction> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getItemCount() {
		// A null or empty list still yields one row, so the header is shown on its own.
		if (StringUtils.isEmptyList(list)) {
			return 1;
		} else {
			return list.size() + 1;
		}
	}


	@Override
	public int getItemViewType(int position) {
		return position == 0 ? SCORE_HEAD : SCORE_CONTENT;
	}

	public void notifyScoreDetials(List<ScoreFunction> list, boolean isClear) {
		// Null or empty input is ignored, so this call can never empty the list, even with isClear
		// true. With isClear false, new records are appended after the current ones.
		if (!StringUtils.isEmptyList(list)) {
			if (isClear) {
				this.list.clear();
			}
			this.list.addAll(list);
			notifyDataSetChanged();
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (getItemViewType(position) == SCORE_HEAD) {
		} else {
			// Content rows are shifted by one to make room for the header: position 3 reads list
			// entry 2.
			ContentViewHolder mHolder = (ContentViewHolder) holder;
			if (StringUtils.isEqualSt(list.get(position - 1).getMethod(), "1")) {
			} else if (StringUtils.isEqualSt(list.get(position - 1).getMethod(), "2")) {
			} else if (StringUtils.isEqualSt(list.get(position - 1).getMethod(), "3")) {
			} else {
			}
			// The title shows the method value exactly as stored, for example "2".
			mHolder.tv_score_detials_title.setText(list.get(position - 1).getMethod());
			mHolder.tv_score_detials_time.setText(list.get(position - 1).getAddtime());
			mHolder.tv_score_detials_details.setText(list.get(position - 1).getDetails());
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		if (viewType == SCORE_HEAD) {
			// Rows are inflated with a null parent, so the inflater applies no layout params from
			// the XML root.
			return new HeadViewHolder(LayoutInflater.from(context).inflate(R.layout.score_head, null));
		} else {
			return new ContentViewHolder(LayoutInflater.from(context).inflate(R.layout.score_detial_item, null));
		}
	}

	class ContentViewHolder extends RecyclerView.ViewHolder {
		@Bind(R.id.tv_score_detials_title)
		TextView tv_score_detials_title;
		@Bind(R.id.tv_score_detials_time)
		TextView tv_score_detials_time;
		@Bind(R.id.tv_score_detials_details)
		TextView tv_score_detials_details;

		public ContentViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}

	}

	class HeadViewHolder extends RecyclerView.ViewHolder {

		public HeadViewHolder(View itemView) {
			super(itemView);
		}

	}
}
