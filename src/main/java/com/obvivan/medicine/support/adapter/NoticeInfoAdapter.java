/*
 * Lists Message notices in a RecyclerView with title, relative time and content, coloring each row
 * by the message's state field. Tapping a row opens MessageDetailsActivity for its id. If that
 * row's state was 0, the tap also posts state 2 for the id to the server through updateState, sets
 * the local state to 2 and redraws, so the row's color changes without a reload. The message list
 * is held by reference and grown or replaced by notifyMessage.
 */
package com.obvivan.medicine.support.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvivan.medicine.R;
import com.obvivan.medicine.support.bean.Message;
import com.obvivan.medicine.support.utils.StringUtils;
import com.obvivan.medicine.taskframework.DCTaskMonitorCallBack;
import com.obvivan.medicine.ui.activity.MessageDetailsActivity;

import java.util.List;
import java.util.concurrent.Callable;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class NoticeInfoAdapter extends RecyclerView.Adapter<NoticeInfoAdapter.ViewHolder> {
    private Context context;
    private List<Message> list;
    private Activity mActivity;

    public NoticeInfoAdapter(Context context, List<Message> list) {
        this.context = context;
        this.list = list;
        // The cast requires an Activity, which updateState passes on to DCTaskMonitorCallBack.
        mActivity = (Activity) context;
    }

    /**
     * The input is read as a count of seconds and multiplied by 1000 before StringUtils.diffTime
     * formats it; for example, "90" becomes 90000 ms. A null or non-numeric value makes parseLong
     * throw, and the fixed fallback text is returned instead.
     */
    private String getTime(String time) {
        String produceTime = "";
        try {
            Long date = Long.parseLong(time) * 1000;
            produceTime = StringUtils.diffTime(date);
        } catch (Exception e) {
            e.printStackTrace();
            produceTime = "未知";
        }
        return produceTime;
    }

    @Override
    public int getItemCount() {
        return StringUtils.isEmptyList(list) ? 0 : list.size();
    }

    /**
     * An empty incoming list changes nothing, even when refresh is true. Otherwise refresh true
     * replaces the data and false appends it.
     */
    public void notifyMessage(List<Message> list, boolean refresh) {
        if (!StringUtils.isEmptyList(list)) {
            if (refresh) {
                this.list.clear();
            }
            this.list.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final Message message = list.get(position);
        final int state = message.getState();
        // State 0 gets a gray background, and every other value, 2 included, gets white. Once a
        // tap sets state 2, the row is redrawn in white.
        if (state == 0) {
            holder.rl_main.setBackgroundColor(Color.parseColor("#e4e4e4"));
        } else if (state == 2) {
            holder.rl_main.setBackgroundColor(Color.parseColor("#ffffff"));
        }else{
            holder.rl_main.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        holder.tv_notice_title.setText(message.getTopic());
        holder.tv_notice_time.setText(getTime(message.getAddtime()));
        holder.tv_notice_content.setText(message.getContents());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, MessageDetailsActivity.class).putExtra("id", list.get(position).getId()));
                System.out.println("state---value:"+state);
                // state is the value captured at bind time. The redraw after setState rebinds the
                // row with state 2, so a later tap sends no further update.
                if(state == 0) {
                    System.out.println("state==0");
                    updateState(message.getId());
                    message.setState(2);
                    NoticeInfoAdapter.this.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NoticeInfoAdapter.ViewHolder(LayoutInflater.from(context).inflate(R.layout.notice_info_item, null));
    }

    public void updateState(final String id){
        // Built on the activity with a false flag. On failure the exception is only printed, and
        // on success the server reply is only logged.
        DCTaskMonitorCallBack taskExecutor = new DCTaskMonitorCallBack(mActivity, false) {
            @Override
            protected void handleFailed(Throwable exception) {
                exception.printStackTrace();
            }

            @Override
            protected void handleDone(Object result) {
                System.out.println("update-result-:"+result);

            }
        };

        taskExecutor.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception{
                String saveStateUrl = "http://app.example/index.php/Index/Articleapi/saveNoticeState";
                System.out.println("urlll--:"+saveStateUrl);
                // Posts form fields id and state, with state always set to 2, using a 10 second
                // connect timeout.
                RequestParams requestParams = new RequestParams(saveStateUrl);
                requestParams.setConnectTimeout(10*1000);
                requestParams.addBodyParameter("id", id );
                System.out.println("change id-:"+id);
                requestParams.addBodyParameter("state", "2");
                String result = null;
                try {
                    result = x.http().postSync(requestParams, String.class);
                } catch (Throwable throwable) {
                    // Callable.call may only throw Exception, so any Throwable from postSync,
                    // errors included, is wrapped in one.
                    throw new Exception(throwable);
                }
                return result;
            }


        });
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_notice_title)
        TextView tv_notice_title;
        @Bind(R.id.tv_notice_time)
        TextView tv_notice_time;
        @Bind(R.id.tv_notice_content)
        TextView tv_notice_content;
        @Bind(R.id.rl_main)
        RelativeLayout rl_main;


        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the four fields through the matching ViewBinder for this holder type.
            ButterKnife.bind(this, itemView);
        }
    }
}
