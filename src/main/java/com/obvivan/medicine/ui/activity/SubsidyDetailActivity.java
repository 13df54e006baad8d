/*
 * Shows one record from the butieDetail endpoint. onCreate sets the layout and calls loadDetail,
 * which posts the "id_key" extra. No request is sent when the intent has no extras. onSuccess
 * parses the reply's "data" into a SubsidyDetailBean, and showDetail fills the bound views,
 * choosing texts and visible rows by status. Failed requests and replies with success false leave
 * the screen as laid out.
 */
package com.obvivan.medicine.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.google.gson.Gson;
import com.obvivan.medicine.R;
import com.obvivan.medicine.http.HttpRequester;
import com.obvivan.medicine.http.RequestCallback;
import com.obvivan.medicine.base.BaseTitleActivity;
import com.obvivan.medicine.bean.SubsidyDetailBean;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class SubsidyDetailActivity extends BaseTitleActivity implements RequestCallback {


    @Bind(R.id.tv_status)
    TextView tvStatus;
    @Bind(R.id.tv_money)
    TextView tvMoney;
    @Bind(R.id.tv_drugname)
    TextView tvDrugname;
    @Bind(R.id.tv_num)
    TextView tvNum;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_time)
    TextView tvTime;
    @Bind(R.id.tv_2)
    TextView tv2;
    @Bind(R.id.tv_amount)
    TextView tvAmount;
    @Bind(R.id.tv_note)
    TextView tvNote;
    @Bind(R.id.rl_note)
    RelativeLayout rlNote;
    @Bind(R.id.rl_amount)
    RelativeLayout rlAmount;

    private void loadDetail(){
        if (getIntent().getExtras() != null){
            RequestParams params = new RequestParams("http://app.host.example/index.php/API/Drug/butieDetail");
            params.setConnectTimeout(5000);
            params.addBodyParameter("id", getIntent().getExtras().getString("id_key"));
            HttpRequester.getInstance(this).sendRequest(this, params, this, -1, false);
        }

    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        tvTitle.setText("详情");
        tvTitle.setVisibility(View.VISIBLE);
        showBackButton();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_subsidydetail);
        loadDetail();
    }

    @Override
    public void onError(int requestCode, Throwable error, boolean isOnCallback) {

    }

    @Override
    public void onComplete(int requestCode) {

    }

    @Override
    public void onSuccess(Object response, int requestCode) {
        // The reply must carry "success" and "data", or getBoolean and getString throw and nothing
        // is shown. "data" is parsed by Gson as a single object.
        String result = (String) response;
        if (!TextUtils.isEmpty(result)){
            try {
                JSONObject jsonObject = new JSONObject(result);
                boolean success = jsonObject.getBoolean("success");
                String dataStr = jsonObject.getString("data");
                // "msg" may be absent; getString would throw and skip the data
                jsonObject.optString("msg");
                if (success){
                    SubsidyDetailBean bean = new Gson().fromJson(dataStr, SubsidyDetailBean.class);
                    showDetail(bean);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void showDetail(SubsidyDetailBean bean){
        // Status -1 makes the note row visible and fills it with tips, while the amount row stays
        // as laid out.
        if (bean.status == -1){
            tvStatus.setText("审核失败");
            rlNote.setVisibility(View.VISIBLE);
            tvNote.setText(bean.tips);
        }else if(bean.status==0){
            tvStatus.setText("审核中");
            tvAmount.setText("￥"+bean.jifen);
            rlAmount.setVisibility(View.GONE);
        }else if(bean.status==1){
            tvStatus.setText("已补贴");
            tv2.setText("补贴时间");
            tvMoney.setText("￥"+bean.jifen);
            tvAmount.setText(bean.etime);
        }
        // butie_title is used when present. A null or empty title falls back to drug_name, since
        // TextUtils.isEmpty covers both.
        if (TextUtils.isEmpty(bean.butie_title)){
            tvDrugname.setText(bean.drug_name);
        }else{
            tvDrugname.setText(bean.butie_title);
        }

        // Example: amount 3 is shown as "3瓶".
        tvNum.setText(bean.amount+"瓶");
        tvTime.setText(bean.ctime);
    }
}
