/*
 * Lists medication reminders, one row per RemindBean.DataEntity, with a switch that turns each
 * reminder on or off. is_state "1" means on; a switch click first changes the row's state and its
 * local alarms through AlarmHelper, then posts the new state to the server in updateRemindState.
 * If the server answers with success false, or the request fails, restoreRemindState puts the
 * previous state and alarms back and rebinds the row. The constructor's list is kept and is
 * cleared and refilled by notifyRemindAdapter, so it must be mutable.
 */
package com.obvivan.medicine.support.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.obvivan.medicine.R;
import com.obvivan.medicine.app.MyApplaction;
import com.obvivan.medicine.prefs.AlarmHelper;
import com.obvivan.medicine.support.bean.RemindBean;
import com.obvivan.medicine.support.utils.GlideRoundTransform;
import com.obvivan.medicine.support.utils.StringUtils;
import com.obvivan.medicine.taskframework.DCTaskMonitorCallBack;
import com.obvivan.medicine.ui.activity.RemindDetailsActivity;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;
import org.xutils.http.RequestParams;

public class RemindAdapter extends RecyclerView.Adapter<RemindAdapter.ViewHolder>{
    private Context context;
    private List<RemindBean.DataEntity> list;

    /**
     * Maps the cycle name, taken from the first entry of an entity's cycle list, to the repeat
     * flag AlarmHelper.setAlarm takes. A name that is not one of the four keys gives null, and
     * unboxing it to int throws NullPointerException.
     */
    HashMap<String,Integer> styleMap=new HashMap<String,Integer>();
    MyApplaction app;

    public RemindAdapter(Context context, List<RemindBean.DataEntity> list,MyApplaction app) {
        this.context=context;
        this.list=list;
        this.app=app;
        /*设置styleMap--开始*/
        styleMap.put("不重复",0);
        styleMap.put("每天",1);
        styleMap.put("每周",2);
        styleMap.put("每月",3);
        /*设置styleMap--结束*/
    }

    @Override
    public int getItemCount() {
        // With no reminders the list shows no rows; there is no header row here.
        return StringUtils.isEmptyList(list)?0:list.size();
    }
    public interface OnRemindStateChangeListener{
      void remindStateChangeListener(int position);
    }
    class ViewHolder extends RecyclerView.ViewHolder{
    @Bind(R.id.iv_remind_item)
    ImageView iv_remind_item;

    @Bind(R.id.tv_remind_item_title)
    TextView tv_remind_item_title;

    @Bind(R.id.tv_remind_item_content)
    TextView tv_remind_item_content;

    @Bind(R.id.tv_remind_item_dosage)
    TextView tv_remind_item_dosage;

    /**
     * The switch is a plain image whose background resource shows the state: remind_check when on
     * and remind_default otherwise.
     */
    @Bind(R.id.tb_remind_item_switch)
    ImageView tb_remind_item_switch;
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
    /**
     * Joins the times with commas, for example ["08:00","20:00"] gives "08:00,20:00". A single
     * time is returned unchanged, and an empty list returns null. The parameter shadows the
     * adapter's list field.
     */
    public String getParameters(List<String> list){
        String parameters=null;
        if(list.size()==1){
            parameters=String.valueOf(list.get(0));
        }else if(list.size()>1){
             StringBuilder temp=new StringBuilder();
            for(int i=0;i<list.size();i++){
                temp.append(String.valueOf(list.get(i))).append(",");
            }
            String ptemp=temp.toString();
            // Cuts the string at the last comma, which is always the trailing one appended after
            // the final element.
            parameters=ptemp.substring(0,ptemp.lastIndexOf(","));
        }
        return parameters;
    }
    public void notifyRemindAdapter(List<RemindBean.DataEntity> remindBeanList,boolean isRefresh){
        if(!StringUtils.isEmptyList(remindBeanList)){
            if(isRefresh){
                list.clear();
            }
            list.addAll(remindBeanList);
            notifyDataSetChanged();
        }
    }

    /**
     * isOk true flips the stored state without redrawing: a state isEqualSt reports equal to "1"
     * becomes "2", any other becomes "1". isOk false leaves the data alone and only rebinds that
     * row.
     */
    public void notifyRemindState(int position,boolean isOk){
       if(isOk){
           list.get(position).setIs_state(StringUtils.isEqualSt(list.get(position).getIs_state(),"1")?"2":"1");
       }else{
           notifyItemChanged(position);
       }

    }
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Declared final so both click listeners work on this row's entity rather than on
        // currentStatus.
        final RemindBean.DataEntity drug=list.get(position);
        Glide.with(context)
                .load(drug.getImgpath())
                .asBitmap()
                .transform(new GlideRoundTransform(context))
                .placeholder(R.mipmap.ic_launcher)
                .dontAnimate()
                .into(holder.iv_remind_item);
        holder.tv_remind_item_title.setText(drug.getTopic());
        final List<String> times=drug.getTimes();
        final String parameters=getParameters(times);
        holder.tv_remind_item_content.setText(parameters);
        // Shows the first cycle name followed by the charge, so the cycle list must hold at least
        // one entry.
        holder.tv_remind_item_dosage.setText(drug.getCycle().get(0) + drug.getCharge());
        final String rid = drug.getRid();//向服务端传递参数

        // rid must parse as a decimal int, or this throws NumberFormatException; the number
        // identifies the row's alarms in AlarmHelper.
        final int useRid = Integer.parseInt(rid);//alarm设置所用
        final List<String> cycle = drug.getCycle();
        // currentStatus is one field shared by the whole adapter, so each bind overwrites it; a
        // switch click reads and writes its own row's is_state instead.
        currentStatus = drug.getIs_state();
        // Only "1" shows as on; "2", null or any other value shows as off.
        if ("1".equals(currentStatus)){
            holder.tb_remind_item_switch.setBackgroundResource(R.mipmap.remind_check);
        }else{
            holder.tb_remind_item_switch.setBackgroundResource(R.mipmap.remind_default);//设置初始值
        }
        /**
         * 跳转至详情界面
         * */
       holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started for a result with request code 0, which requires context to be an
                // Activity.
                Intent intent = new Intent(context, RemindDetailsActivity.class);
                intent.putExtra("rid",drug.getRid());
                ((Activity)context).startActivityForResult(intent, 0);
            }
        });

        //设置开关的逻辑
        holder.tb_remind_item_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                /*根据服务端传过来的参数去判断现在的状态--开始*/
                if("1".equals(drug.getIs_state())){
                    //关闭提醒；
                    holder.tb_remind_item_switch.setBackgroundResource(R.mipmap.remind_default);//设置初始值
                    // The alarm is cancelled and the state changed before the server answers; a
                    // failed update reverses both.
                    AlarmHelper.cancelAlarm(context,AlarmHelper.ACTION,useRid);
                    drug.setIs_state("2");//提醒开关状态变为关闭

                    updateRemindState(app.getUserInfo().getId(),rid,"2",drug);
                }else{
                    //开启提醒；
                    holder.tb_remind_item_switch.setBackgroundResource(R.mipmap.remind_check);
                    //提醒开关状态变为开启
                    drug.setIs_state("1");
                    // Sets one alarm per time entry, all under the same useRid, with the repeat
                    // flag taken from the first cycle name.
                    for(int i=0;i<times.size();i++){
                        String content = times.get(i);
                        /**
                         * 将时间数据传递给alarm
                         * */
                        System.out.println("content-adatper-:"+content);
                        // Each time must look like "HH:mm"; for example "08:30" gives shi 8 and
                        // fen 30. An entry without a colon throws ArrayIndexOutOfBoundsException.
                        String[] shijianshu = content.split(":");
                        int shi = Integer.parseInt(shijianshu[0]);
                        int fen = Integer.parseInt(shijianshu[1]);

                        System.out.println("shi-adatper-:"+shi);
                        System.out.println("fen-adatper-:"+fen);
                        //flag标志设置 0不重复，1，每天,2.每周,3.每月
                        String cycleName = cycle.get(0);
                        int flag = styleMap.get(cycleName);

                        System.out.println("flag-adapter-:"+flag);

                        String topic = drug.getTopic();
                        AlarmHelper.setAlarm(context, flag, shi, fen, useRid, topic + " 服药提醒");
                    }
                    //开启提醒要传服务器
                    updateRemindState(app.getUserInfo().getId(),rid,"1",drug);
                }
                /*根据服务端传过来的参数去判断现在的状态--结束*/

            }
        });

    }

    public String currentStatus=null;// 开关状态，用于改变开关背景

    /**
     *  提交提醒开关状态到服务端
     *
     * */
    public void updateRemindState(final String uid,final String rid,final String is_state,final RemindBean.DataEntity drug){
        // Posts the switch state and shows a toast with the server's "success" result. A reply
        // without that key, or one that is not JSON, only prints a stack trace. When the server
        // refuses it or the request fails, the row goes back to the state the server kept.
        new DCTaskMonitorCallBack((Activity)context,false) {
            @Override
            protected void handleDone(Object result) {
                System.out.println("updateRemindState:" + result);
                // The result is cast to String to match postSync's String.class response; parsing,
                // the toasts and any restore run on the UI thread through runOnUiThread.
                final String response= (String) result;
                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            boolean success = jsonObject.getBoolean("success");
                            if (success){
                                Toast.makeText(context,"设置成功",Toast.LENGTH_SHORT).show();
                            }else {
                                Toast.makeText(context,"设置失败",Toast.LENGTH_SHORT).show();
                                // is_state is the state that was just sent, and restoreRemindState
                                // reverses it.
                                restoreRemindState(drug,is_state);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

            }

            @Override
            protected void handleFailed(Throwable e) {

                e.printStackTrace();
                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        restoreRemindState(drug,is_state);
                    }
                });
            }

        }.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                RequestParams requestParams = new RequestParams("http://app.server.example/index.php/Index/Homeapi/saveMedication");
                // The connect timeout is 10 seconds; postSync blocks, which is why the request
                // runs inside the Callable handed to executeTaskOnMonitor.
                requestParams.setConnectTimeout(10000);
                requestParams.addBodyParameter("uid", uid);
                requestParams.addBodyParameter("rid",rid);
                requestParams.addBodyParameter("is_state", is_state);

                try {
                    return x.http().postSync(requestParams, String.class);
                } catch (Throwable throwable) {
                    // postSync declares Throwable while call() may only throw Exception, so the
                    // Throwable is wrapped.
                    throw new Exception(throwable);
                }
            }
        });
    }

    /**
     * The switch's change (is_state) did not reach the server: the row's state and its alarms go
     * back to the old state, and the row is rebound so the switch shows it. A row no longer listed
     * (deleted meanwhile) is left alone.
     */
    private void restoreRemindState(RemindBean.DataEntity drug,String is_state){
        // Looks the row up by the entity's equals, since positions may have shifted while the
        // request was in flight.
        int position = list.indexOf(drug);
        if(position<0){
            return;
        }
        int useRid = Integer.parseInt(drug.getRid());
        // "1" means the failed change had set alarms, so they are cancelled; otherwise it had
        // cancelled them, so one alarm is set again per time, parsed the same way as in the switch
        // handler.
        if("1".equals(is_state)){
            AlarmHelper.cancelAlarm(context,AlarmHelper.ACTION,useRid);
        }else{
            for(String content:drug.getTimes()){
                String[] shijianshu = content.split(":");
                AlarmHelper.setAlarm(context, styleMap.get(drug.getCycle().get(0)), Integer.parseInt(shijianshu[0]),
                        Integer.parseInt(shijianshu[1]), useRid, drug.getTopic() + " 服药提醒");
            }
        }
        // Reverses the sent state: "1" returns to "2", and anything else returns to "1".
        drug.setIs_state("1".equals(is_state)?"2":"1");
        // Passing false only rebinds the row, so the switch image follows the restored state.
        notifyRemindState(position,false);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent view, so the root layout's own layout attributes from XML are
        // not applied.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.remind_item, null));

    }

    /*接口*/
    public OnRemindStateChangeListener onRemindStateChangeListener;

    /**
     * Stores the listener only; the adapter's own code in this class never calls it.
     */
    public void setOnRemindStateChangeListener(RemindAdapter.OnRemindStateChangeListener onRemindStateChangeListener) {
        this.onRemindStateChangeListener = onRemindStateChangeListener;
    }
}
