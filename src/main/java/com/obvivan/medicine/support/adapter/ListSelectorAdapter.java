/*
 * Lists Store entries in a RecyclerView as single text rows showing each store's topic. A tapped
 * row's position is reported to an optional listener set through setOnListItemSelectorListener.
 * The store list is held by reference, and its size drives the row count.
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
import com.obvivan.medicine.support.bean.Store;
import com.obvivan.medicine.support.utils.StringUtils;

import java.util.List;

public class ListSelectorAdapter extends RecyclerView.Adapter<ListSelectorAdapter.ViewHolder> {

    private Context context;
    private List<Store> stores;

    public ListSelectorAdapter(Context context, List<Store> stores) {
        this.context = context;
        this.stores = stores;
    }

    @Override
    public int getItemCount() {
        // Gives zero rows when StringUtils.isEmptyList reports the list empty, so onBindViewHolder
        // is never called against it.
        return StringUtils.isEmptyList(stores) ? 0 : stores.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.tv_list_selector.setText(stores.get(position).getTopic());
        // The listener field is read at click time, not at bind time. A listener set after rows
        // are bound still takes effect, and with none set a tap does nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onListItemSelectorListener != null) {
                    onListItemSelectorListener.listItemSelectorListener(position);
                }
            }
        });
    }

    /**
     * Public and nullable. The click handler checks it for null before use.
     */
    public ListSelectorAdapter.onListItemSelectorListener onListItemSelectorListener;

    public void setOnListItemSelectorListener(onListItemSelectorListener onListItemSelectorListener) {
        this.onListItemSelectorListener = onListItemSelectorListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each new holder gets its own inflated row, and its text view is found once in the
        // holder's constructor.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.list_selector_item, null));
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_list_selector)
        TextView tv_list_selector;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills tv_list_selector through the matching ViewBinder for this holder type.
            ButterKnife.bind(this, itemView);
        }
    }

    public interface onListItemSelectorListener {
        void listItemSelectorListener(int position);
    }
}
