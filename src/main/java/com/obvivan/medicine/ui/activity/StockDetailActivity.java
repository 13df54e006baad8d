/*
 * Shows the details of one stock item and its outbound records. onCreate reads code_sn, in_date
 * and operator from the intent extras and the owner from preferences, attaches the record adapter,
 * then sends two requests: drug info with code 0 and the first page of storage-out records with
 * code -1. onSuccess handles the two by request code. For code 0 it reads drug details from the
 * "msg" field and fills the view fields; for code -1 it shows the total and appends records,
 * showing or hiding the record section. The @Bind fields are the ones
 * StockDetailActivity$$ViewBinder assigns.
 */
package com.obvivan.medicine.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvivan.medicine.R;
import com.obvivan.medicine.http.HttpRequester;
import com.obvivan.medicine.http.RequestCallback;
import com.obvivan.medicine.base.BaseTitleActivity;
import com.obvivan.medicine.bean.DrugInfoBean;
import com.obvivan.medicine.bean.StorageOutBean;
import com.obvivan.medicine.prefs.PreferenceHelper;
import com.obvivan.medicine.ui.adapter.StockDetailAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class StockDetailActivity extends BaseTitleActivity implements RequestCallback {
   @Bind(R.id.iv_drug)
   ImageView ivDrug;
    @Bind(R.id.tv_drug_name)
    TextView tvDrugName;
    @Bind(R.id.tv_count)
    TextView tvCount;
    @Bind(R.id.tv_instoragedate)
    TextView tvInstoragedate;
    @Bind(R.id.tv_operator)
    TextView tvOperator;
    @Bind(R.id.tv_batch)
    TextView tvBatch;
    @Bind(R.id.tv_format)
    TextView tvFormat;
    @Bind(R.id.tv_ratify)
    TextView tvRatify;
    @Bind(R.id.tv_producedate)
    TextView tvProducedate;
    @Bind(R.id.tv_validitydate)
    TextView tvValiditydate;
    @Bind(R.id.tv_manufacturer)
    TextView tvManufacturer;
    @Bind(R.id.tv_source)
    TextView tvSource;
    @Bind(R.id.tv_amount)
    TextView tvAmount;
    @Bind(R.id.ll_recording)
    LinearLayout llRecording;

    /**
     * Shown as received from the intent extras, not from the server.
     */
    private String inDate;
    private String operator;
    private StockDetailAdapter recordAdapter;
    /**
     * Records the adapter shows; replies are appended to it.
     */
    private List<StorageOutBean> recordList = new ArrayList<>();
    private int type;
    private String ownerId;
    /**
     * Stock code that keys both requests; if it is empty, requestStorageOut ends the screen.
     */
    private String codeSn;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.stockdetail);

        // Without extras, codeSn, inDate and operator stay null.
        if(getIntent().getExtras() != null){
            Bundle extras = getIntent().getExtras();
            codeSn = extras.getString("code_sn");
            inDate = extras.getString("in_date");
            operator = extras.getString("operator");
        }
        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(this);
        // Same owner rule as the stock list: 1 uses producer_id, 2 pharmenter_id, 3 pharmacy_id,
        // and otherwise ownerId is null.
        type = preferenceHelper.getInt("code", 0);
        if (type == 1) {
            ownerId = preferenceHelper.getString("producer_id", "");
        } else if (type == 2) {
            ownerId = preferenceHelper.getString("pharmenter_id", "");
        } else if (type == 3) {
            ownerId = preferenceHelper.getString("pharmacy_id", "");
        }
        // The ListView is looked up directly, not through a bound field.
        recordAdapter = new StockDetailAdapter(this, recordList);
        ((ListView) findViewById(R.id.lv_recording)).setAdapter(recordAdapter);

        // Both requests are sent without waiting for each other, so their replies may arrive in
        // either order; the request code sorts them out.
        requestDrugInfo();
        requestStorageOut();
    }

    /**
     * Fills every detail field from the parsed bean; the in-storage date and operator come from
     * the extras instead.
     */
    private void showDrugInfo(DrugInfoBean drugInfoBean) {
        tvDrugName.setText(drugInfoBean.getName());
        tvCount.setText(drugInfoBean.getAmount());
        tvFormat.setText(drugInfoBean.getSpecification());
        tvInstoragedate.setText(inDate);
        tvOperator.setText(operator);
        tvBatch.setText(drugInfoBean.getBatch());
        tvRatify.setText(drugInfoBean.getAllow_num());
        tvProducedate.setText(drugInfoBean.getProduction_date());
        tvValiditydate.setText(drugInfoBean.getExpire_date());
        tvManufacturer.setText(drugInfoBean.getProducer());
        tvSource.setText(drugInfoBean.getCome());
        // The image path from the bean is appended to the host, e.g. "img/a.jpg" becomes the host
        // URL followed by "img/a.jpg".
        Glide.with(getApplicationContext())
                .load("http://app.drugstore.example/" + drugInfoBean.getUrl())
                .fitCenter()
                .into(ivDrug);
    }

    /**
     * Sends code_sn alone with request code 0; this runs even when codeSn is empty, because only
     * requestStorageOut checks it.
     */
    private void requestDrugInfo(){
        RequestParams params = new RequestParams("http://app.drugstore.example/index.php/API/Drug/getDrugInfo");
        params.setConnectTimeout(5 * 1000);
        params.addBodyParameter("code_sn", codeSn);
        HttpRequester.getInstance(this).sendRequest(this, params, this, 0, false);
    }

    private void requestStorageOut(){
        // An empty or null code ends the activity instead of sending the record request.
        if(TextUtils.isEmpty(codeSn)){
            finish();
        }else{
            RequestParams params = new RequestParams("http://app.drugstore.example/index.php/API/Drug/getStorageOut");
            params.setConnectTimeout(5 * 1000);
            params.addBodyParameter("code_sn",codeSn);
            params.addBodyParameter("type", String.valueOf(type));
            params.addBodyParameter("id", ownerId);
            // Only page 1 is requested; this screen never asks for more pages.
            params.addBodyParameter("p", "1");
            HttpRequester.getInstance(this).sendRequest(this, params, this, -1, false);
        }
    }

    @Override
    public void onError(int requestCode, Throwable error, boolean isOnCallback) {

    }

    @Override
    public void onSuccess(Object response, int requestCode) {
        // A null response is ignored for both request codes.
        if(response != null){
            String result = response.toString();
            if(requestCode == -1){
                try{
                    JSONObject jsonObject = new JSONObject(result);
                    boolean success = jsonObject.getBoolean("success");
                    String data = jsonObject.getString("data");

                    // getInt throws if "total" is missing, and the catch then skips the rest of
                    // the handling, including the count.
                    int count = jsonObject.getInt("total");
                    String msg = jsonObject.getString("msg");
                    // The total is shown before the success flag is checked, so a failed reply
                    // still updates it.
                    tvAmount.setText(String.valueOf(count));

                    if(success){
                        List<StorageOutBean> list = new Gson().fromJson(data,
                                new TypeToken<ArrayList<StorageOutBean>>() {}.getType());
                        // An empty or null list hides the record section; otherwise the records
                        // are added and the section shown.
                        if(list!=null && list.size() > 0){
                            recordList.addAll(list);
                            recordAdapter.notifyDataSetChanged();
                            llRecording.setVisibility(View.VISIBLE);
                        }else{
                            llRecording.setVisibility(View.GONE);
                        }
                    }else{
                        showToast(msg);
                    }
                }catch(JSONException e){
                    e.printStackTrace();
                }
            }else if(requestCode == 0){
                try{
                    JSONObject jsonObject = new JSONObject(result);
                    boolean success = jsonObject.getBoolean("success");
                    String msg = jsonObject.getString("msg");
                    if(success){
                        // The drug details arrive as a JSON string in "msg" and are parsed into
                        // DrugInfoBean.
                        DrugInfoBean drugInfoBean = new Gson().fromJson(msg,DrugInfoBean.class);
                        showDrugInfo(drugInfoBean);
                    }else{
                        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                    }
                }catch(JSONException e){
                    e.printStackTrace();
                }
            }
        }

    }

    @Override
    public void onComplete(int requestCode) {

    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        tvTitle.setText("我的库存");
        tvTitle.setVisibility(View.VISIBLE);
        showBackButton();
    }
}
