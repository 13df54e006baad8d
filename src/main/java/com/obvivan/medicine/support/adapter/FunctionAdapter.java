/*
 * Shows Tab entries, each as an icon applied from the tab's resource id plus a title, and hands
 * the tapped Tab to a listener registered through setOnStartActivityFromAdapter. The adapter keeps
 * the caller's list and only reads it; taps made before a listener is set are ignored.
 */
package com.obvivan.medicine.support.adapter;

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
import com.obvivan.medicine.support.bean.Tab;
import com.obvivan.medicine.support.utils.StringUtils;

import java.util.List;

/**
 * 选项卡适配器
 */
public class FunctionAdapter extends RecyclerView.Adapter<FunctionAdapter.ViewHolder> {
    private List<Tab> list;
    private Context context;
    /**
     * Public and nullable; onBindViewHolder checks it at tap time, so a listener set after binding
     * still receives taps.
     */
    public onStartActivityFromAdapter onStartActivityFromAdapter ;
    public FunctionAdapter(Context context, List<Tab> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public FunctionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FunctionAdapter.ViewHolder(
                LayoutInflater.from(context).inflate(R.layout.my_select_function, null));
    }

    @Override
    public void onBindViewHolder( ViewHolder holder, final int position) {
        // getImgID must be a drawable resource id; it becomes the view background rather than the
        // image source.
        holder.iv_function_select.setBackgroundResource(list.get(position).getImgID());
        holder.tv_function_select.setText(list.get(position).getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onStartActivityFromAdapter != null) {
                    // The position captured at bind time picks the Tab handed to the listener.
                    onStartActivityFromAdapter.startActivityFromAdapter(list.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // No header here, so an empty list gives zero items and three tabs give 3.
        return StringUtils.isEmptyList(list) ? 0 : list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_function_select)
        ImageView iv_function_select;
        @Bind(R.id.tv_function_select)
        TextView tv_function_select;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public void setOnStartActivityFromAdapter(onStartActivityFromAdapter onStartActivityFromAdapter) {
        this.onStartActivityFromAdapter = onStartActivityFromAdapter;
    }

    public interface onStartActivityFromAdapter {
        void startActivityFromAdapter(Tab tab);
    }
}
