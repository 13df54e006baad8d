/*
 * RecyclerView adapter that lists companies by name, with a supplied header view in position 0. It
 * can also map a section letter to the first row whose sort key starts with that letter. The
 * header is not added to the count, so a list index equals the adapter position. Clicking a row's
 * click layout passes its CompanyBean to the listener given at construction.
 */
package com.obvivan.medicine.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvivan.medicine.R;
import com.obvivan.medicine.bean.CompanyBean;

import java.util.List;

public class CompanyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Type codes only need to differ from each other; getItemViewType assigns TYPE_HEADER to
     * position 0 only.
     */
    private   int TYPE_NORMAL=1000;
    private  int TYPE_HEADER=1001;

    private   List<CompanyBean> mlist;
    private LayoutInflater inflater;
    private MainClickListener listener;
    private View headView;


    public interface MainClickListener{
        void clickListener(CompanyBean bean);
    }
    public CompanyAdapter(Activity context, View headView, List<CompanyBean> mlist, MainClickListener listener){
         inflater=LayoutInflater.from(context);
        this.mlist=mlist;
        this.listener=listener;
        this.headView=headView;
    }


    @Override
    public int getItemCount() {
        // The count is only the list size; position 0 is the header, so the list's first row is
        // never bound: it is the placeholder row CompanyActivity puts before the companies.
        return mlist == null ? 0 : mlist.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header, so it takes the place of the list's placeholder row 0.
        return position==0 ? TYPE_HEADER : TYPE_NORMAL;
    }
    /**
     * Scans from index 0 and returns the first entry whose upper-cased first character equals
     * section, compared as a char code ('B' is 66). For duplicate letters it returns the earliest
     * row, and -1 if none match. Index 0 is included, and every entry's getFirst must be non-empty
     * because charAt(0) is read. The result is both a list index and an adapter position.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getItemCount(); i++) {
            String sortStr = mlist.get(i).getFirst();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof FlowViewHolder){
            FlowViewHolder holder= (FlowViewHolder) viewHolder;
            // position indexes the list directly because the header shares slot 0, so position 1
            // binds mlist.get(1).
            final CompanyBean bean= mlist.get(position);
            holder.textView.setText(bean.getName());
            // The click is taken on the inner click layout, not the whole item, and calls the
            // listener passed to the constructor.
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.clickListener(bean);
                }
            });
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder=null;
        View view=null;
         if (viewType==TYPE_HEADER){
             // The holder wraps the headView given to the constructor, so only one header row is
             // shown.
             holder=new HeadHolder(headView);
         }else if (viewType==TYPE_NORMAL){
            view=inflater.inflate(R.layout.flow_list_item,parent,false);
             holder=new FlowViewHolder(view);
        }

        return holder;
    }
    class FlowViewHolder extends RecyclerView.ViewHolder{
        private TextView textView;
        private RelativeLayout layout;
        private CheckBox checkBox;
        public FlowViewHolder(View view){
            super(view);
            textView= (TextView) view.findViewById(R.id.textview2);
            layout=(RelativeLayout) view.findViewById(R.id.click_layout);
            checkBox=(CheckBox) view.findViewById(R.id.checkbox);
        }
    }
    class HeadHolder extends RecyclerView.ViewHolder{
        public HeadHolder(View view){
            super(view);
        }
    }
}
