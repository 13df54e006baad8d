package com.obvivan.medicine.support.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvivan.medicine.R;
import com.obvivan.medicine.support.bean.RemindTime;
import com.obvivan.medicine.support.poup.DosageTimePoup;
import com.obvivan.medicine.support.utils.StringUtils;

import java.util.List;

/**
 * Shows up to 8 remind times, followed by an add button while fewer than 8 are held. isFull marks
 * the cap and hides the add row.
 */
public class RemindTimeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private static final int TIMECONTENT = 0;
	private static final int ADDTIMEBTN = 1;
	private Context context;
	private List<RemindTime> list;
	private DosageTimePoup timePickPopWin;
	private RemindTime current_time;
	/**
	 * Set whenever the list holds 8 entries and cleared when an entry is removed, the list is
	 * cleared or refreshed with fewer, so getItemCount never adds the button row at the cap.
	 */
	private boolean isFull = false;
	private boolean isIncrease = false;
	private int editPosition = -1;

	public RemindTimeAdapter(Context context, List<RemindTime> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@SuppressWarnings("deprecation")
	private void initPop() {
		if (timePickPopWin == null) {
			// The popup is built lazily and dropped after every pick or remove, so each click gets
			// a new instance that sees the current isIncrease and editPosition.
			timePickPopWin = new DosageTimePoup(context, new DosageTimePoup.OnPickCompletedListener() {

				@SuppressWarnings("deprecation")
				@Override
				public void onPickCompleted(String type, String hour, String minute) {
					timePickPopWin = null;
					// isIncrease is set by the click that opened the popup. True appends a new
					// time; false edits the row recorded in editPosition.
					if (isIncrease) {
						RemindTime time = new RemindTime(type, hour, minute);
						addRemindTime(time);
					} else {
						if (editPosition >= 0) {
							RemindTime time = list.get(editPosition);
							time.setType_text(type);
							time.setHour_text(hour);
							time.setMinute_text(minute);
							notifyItemChanged(editPosition);
							// Reset to -1 so that a later edit pick with no row selected changes
							// nothing.
							editPosition = -1;
						}
					}
				}

				@Override
				public void OnRemovedListener() {
					removeRemindTime();
					timePickPopWin = null;
				}

			});
		}
	}

	/**
	 * 清除时间
	 */
	private void removeRemindTime() {
		// current_time is set only by a row click, so removal acts on the tapped entry and does
		// nothing if no row was chosen.
		if (current_time != null) {
			list.remove(current_time);
			current_time = null;
			isFull = false;
			notifyDataSetChanged();
			System.out.println(list.toString());
		}
	}

	/**
	 * 增加时间
	 * 
	 * @param time
	 */
	public void addRemindTime(RemindTime time) {
		list.add(time);
		// Reaching 8 entries hides the add button row. For example, adding the 8th time makes
		// getItemCount return 8 instead of 9.
		if (list.size() >= 8) {
			isFull = true;
		}
		notifyDataSetChanged();
		System.out.println(list.toString());
	}

	public void clearRemindList() {
		if (!StringUtils.isEmptyList(list)) {
			list.clear();
			isFull = false;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getItemCount() {
		// When full there is no button row. Otherwise the count is the list size plus one, with 1
		// for an empty list, where only the button shows.
		if (isFull) {
			return list.size();
		} else {
			if (StringUtils.isEmptyList(list)) {
				return 1;
			}
			return list.size() + 1;
		}
	}

	@Override
	public int getItemViewType(int position) {
		// Only the last position can be the add button, and only while the list is not full.
		if (getItemCount() == position + 1) {
			// 最后一个
			if (getItemCount() == position + 1 && !isFull) {
				return ADDTIMEBTN;
			} else {
				return TIMECONTENT;
			}
		} else {
			return TIMECONTENT;

		}
	}

	/**
	 * 刷新
	 * 
	 * @param list
	 */
	public void notifyRemindTime(List<RemindTime> list) {
		// An empty or null input leaves the current times untouched. Input longer than 8 is cut to
		// its first 8 entries, which sets isFull; fewer than 8 clear it.
		if (!StringUtils.isEmptyList(list)) {
			this.list.clear();
			if (list.size() <= 8) {
				isFull = list.size() == 8;
				this.list.addAll(list);
			} else {
				for (int i = 0; i < 8; i++) {
					this.list.add(list.get(i));
				}
				isFull = true;
			}
			notifyDataSetChanged();
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		if (getItemViewType(position) == TIMECONTENT) {
			((TimeHolder) holder).tv_add_time.setText(list.get(position).getTotalTime());
			((TimeHolder) holder).tv_add_time.setTag(list.get(position));
			// 监听点击，修改时间
			((TimeHolder) holder).tv_add_time.setOnClickListener(new View.OnClickListener() {

				@SuppressWarnings("deprecation")
				@Override
				public void onClick(View v) {
					// The tag holds the bound RemindTime, so the clicked entry is read from the
					// view and not taken from a stale index.
					current_time = (RemindTime) v.getTag();
					// initPop must run before the popup setters, because timePickPopWin is null
					// after every completed pick.
					initPop();
					isIncrease = false;
					editPosition = position;
					timePickPopWin.setRemindTime(current_time);
					timePickPopWin.setRemoveVisiable(true);
					timePickPopWin.showPopWin((Activity) context);
				}
			});
		} else if (getItemViewType(position) == ADDTIMEBTN) {
			// 添加时间
			((AddHolder) holder).iv_add_remind.setOnClickListener(new View.OnClickListener() {

				@SuppressWarnings("deprecation")
				@Override
				public void onClick(View v) {
					initPop();
					isIncrease = true;
					timePickPopWin.setRemoveVisiable(false);
					timePickPopWin.showPopWin((Activity) context);
				}
			});
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		if (viewType == TIMECONTENT) {
			return new TimeHolder(LayoutInflater.from(context).inflate(R.layout.add_time_item, null));
		} else {
			return new AddHolder(LayoutInflater.from(context).inflate(R.layout.add_remind_time2, null));
		}
	}

	class AddHolder extends RecyclerView.ViewHolder {
		@Bind(R.id.iv_add_remind)
		ImageView iv_add_remind;

		public AddHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}

	class TimeHolder extends RecyclerView.ViewHolder {
		@Bind(R.id.tv_add_time)
		TextView tv_add_time;

		public TimeHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}

	}
}
