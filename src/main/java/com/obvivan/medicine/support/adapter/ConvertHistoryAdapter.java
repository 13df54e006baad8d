/*
 * A RecyclerView adapter for OrderDetials entries. Each row shows the item's image, name,
 * quantity, points, state text and order time. Tapping a row opens ConvertHistoryDetialsActivity
 * with the order id as the "id" extra. notifyHistoryAdapter changes the constructor's list in
 * place, so the caller and the adapter share one list.
 */
package com.obvivan.medicine.support.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.obvivan.medicine.R;
import com.obvivan.medicine.support.bean.OrderDetials;
import com.obvivan.medicine.support.utils.StringUtils;
import com.obvivan.medicine.ui.activity.ConvertHistoryDetialsActivity;

import java.util.List;

public class ConvertHistoryAdapter extends RecyclerView.Adapter<ConvertHistoryAdapter.ViewHolder>{
    private List<OrderDetials> list;
    private Context context;
    public ConvertHistoryAdapter(Context context,List<OrderDetials> list){
        this.context =context;
        this.list = list;
    }
    /**
     * If refresh is set, the list is replaced; otherwise items are appended. An empty input list
     * changes nothing, so clearing never happens on its own.
     */
    public void notifyHistoryAdapter(List<OrderDetials> list,boolean refresh){
        if (!StringUtils.isEmptyList(list)){
            if (refresh)this.list.clear();
            this.list.addAll(list);
            // Both the replace and the append case rebind the whole list rather than notifying an
            // inserted range.
            notifyDataSetChanged();
        }

    }
    @Override
    public ConvertHistoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.convert_history_item,null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The click listener captures this object, so a tap opens the order that was bound, not
        // whatever later sits at this position.
        final OrderDetials od =list.get(position);
        // The launcher icon shows until the image has loaded.
        Glide.with(context).load(od.getImgpath()).asBitmap().placeholder(R.mipmap.ic_launcher).dontAnimate().into(holder.iv_convert_history);
        holder.tv_convert_history_name.setText(od.getName());
        // Quantity and points get fixed text labels around the raw values.
        holder.tv_convert_history_num.setText("数量："+od.getNum());
        holder.tv_convert_history_score.setText(od.getSintegral()+"积分");
        holder.tv_convert_history_state.setText(od.stateToSt());
        // addtime is taken as whole seconds and multiplied by 1000 to milliseconds before
        // formatting, e.g. "1500000000" becomes 1500000000000. A non-numeric value makes
        // Long.parseLong throw NumberFormatException.
        holder.tv_convert_history_time.setText("订单时间："+ StringUtils.toSt(Long.parseLong(od.getAddtime())*1000,1));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, ConvertHistoryDetialsActivity.class).putExtra("id",od.getId()));
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reports 0 whenever StringUtils.isEmptyList says the list is empty.
        return StringUtils.isEmptyList(list)? 0: list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        @Bind(R.id.iv_convert_history)
        ImageView iv_convert_history;
        @Bind(R.id.tv_convert_history_num)
        TextView tv_convert_history_num;
        @Bind(R.id.tv_convert_history_score)
        TextView tv_convert_history_score;
        @Bind(R.id.tv_convert_history_state)
        TextView tv_convert_history_state;
        @Bind(R.id.tv_convert_history_time)
        TextView tv_convert_history_time;
        @Bind(R.id.tv_convert_history_name)
        TextView tv_convert_history_name;
        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the @Bind fields through the generated
            // ConvertHistoryAdapter$ViewHolder$$ViewBinder.
            ButterKnife.bind(this,itemView);
        }
    }
}
