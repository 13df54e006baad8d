/*
 * A paged variant of the stock detail screen, built as one ListView whose header is the inflated
 * stockdetail layout and whose rows are storage-out records. initViews looks up the header views
 * by hand, attaches the adapter and header, and adds a scroll listener that loads the next record
 * page when the list comes to rest at its end. It then reads the extras and owner and requests
 * drug info (code 0) and page 1 (code -1). onSuccess appends each record page and clears hasMore
 * on a failed or empty page, and onError steps page back after a failed record request. page,
 * hasMore, lastVisibleEnd and totalItemCount are shared between the scroll listener and the
 * callbacks.
 */
package com.obvivan.medicine.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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

public class StockDetailActivity1 extends BaseTitleActivity implements RequestCallback {

    private String codeSn;
    private String inDate;
    private String operator;

    private ListView listView;
    private LinearLayout recordLayout;


    private int type;
    private String ownerId;
    private List<StorageOutBean> recordList = new ArrayList<>();
    private StockDetailAdapter adapter;

    private ImageView ivDrug;
    private TextView tvDrugName;
    private TextView tvCount;
    private TextView tvInstoragedate;
    private TextView tvOperator;
    private TextView tvBatch;
    private TextView tvFormat;
    private TextView tvRatify;
    private TextView tvProduceDate;
    private TextView tvValidityDate;
    private TextView tvManufacturer;
    private TextView tvSource;
    private TextView tvAmount;

    /**
     * Position just past the last visible row, written by onScroll.
     */
    public int lastVisibleEnd;
    /**
     * Item count reported by the ListView, including the header row.
     */
    public int totalItemCount;

    private int page = 1;
    /**
     * Becomes false after a failed or empty record page, which stops further load-more requests.
     */
    private boolean hasMore = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_stockdetail);
        initViews();
    }

    protected void initViews() {
        listView = (ListView) findViewById(R.id.listview);

        // Inflated with no parent, then added as the list header, so these views come from
        // headView and not from the activity layout.
        View headView = LayoutInflater.from(this).inflate(R.layout.stockdetail, null);
        ivDrug = (ImageView) headView.findViewById(R.id.iv_drug);
        tvDrugName = (TextView) headView.findViewById(R.id.tv_drug_name);
        tvCount = (TextView) headView.findViewById(R.id.tv_count);
        tvInstoragedate = (TextView) headView.findViewById(R.id.tv_instoragedate);
        tvOperator = (TextView) headView.findViewById(R.id.tv_operator);
        tvBatch = (TextView) headView.findViewById(R.id.tv_batch);
        tvFormat = (TextView) headView.findViewById(R.id.tv_format);
        tvRatify = (TextView) headView.findViewById(R.id.tv_ratify);
        tvProduceDate = (TextView) headView.findViewById(R.id.tv_producedate);
        tvValidityDate = (TextView) headView.findViewById(R.id.tv_validitydate);
        tvManufacturer = (TextView) headView.findViewById(R.id.tv_manufacturer);
        tvSource = (TextView) headView.findViewById(R.id.tv_source);
        tvAmount = (TextView) headView.findViewById(R.id.tv_amount);

        recordLayout = (LinearLayout) headView.findViewById(R.id.ll_recording);


        adapter = new StockDetailAdapter(this, recordList);
        listView.setAdapter(adapter);
        listView.addHeaderView(headView);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // With a header plus 10 records (11 items), first visible 3 and 8 visible gives
                // 11, which equals the total and allows a load.
                lastVisibleEnd = firstVisibleItem + visibleItemCount;
                StockDetailActivity1.this.totalItemCount = totalItemCount;
            }

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // hasMore is cleared when the server reports failure or an empty page.
                if (lastVisibleEnd == totalItemCount && scrollState == SCROLL_STATE_IDLE && hasMore) {
                    // page is raised before the request; onError lowers it again if the request
                    // fails.
                    page++;
                    loadStorageOut(page);
                }
            }
        });


        // Without extras codeSn stays null, and loadStorageOut then finishes the activity.
        if(getIntent().getExtras() != null){
            Bundle extras = getIntent().getExtras();
            codeSn = extras.getString("code_sn");
            inDate = extras.getString("in_date");
            operator = extras.getString("operator");
        }

        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(this);
        type = preferenceHelper.getInt("code", 0);
        if (type == 1) {
            ownerId = preferenceHelper.getString("producer_id", "");
        } else if (type == 2) {
            ownerId = preferenceHelper.getString("pharmenter_id", "");
        } else if (type == 3) {
            ownerId = preferenceHelper.getString("pharmacy_id", "");
        }

        // Drug info is requested before the empty-code check in loadStorageOut, so it is sent
        // either way.
        requestDrugInfo();
        loadStorageOut(page);
    }



    private void showDrugInfo(DrugInfoBean drugInfoBean) {
        tvDrugName.setText(drugInfoBean.getName());
        tvCount.setText(drugInfoBean.getAmount());
        tvFormat.setText(drugInfoBean.getSpecification());
        tvInstoragedate.setText(inDate);
        tvOperator.setText(operator);
        tvBatch.setText(drugInfoBean.getBatch());
        tvRatify.setText(drugInfoBean.getAllow_num());
        tvProduceDate.setText(drugInfoBean.getProduction_date());
        tvValidityDate.setText(drugInfoBean.getExpire_date());
        // The manufacturer text comes from getProducer_name.
        tvManufacturer.setText(drugInfoBean.getProducer_name());
        tvSource.setText(drugInfoBean.getCome());

        // The image URL is the host with the bean's path appended; if the load fails,
        // placeholderfigure is shown.
        Glide.with(getApplicationContext())
                .load("http://app.drugstore.example/" + drugInfoBean.getUrl())
                .fitCenter()
                .error(R.drawable.placeholderfigure)
                .into(ivDrug);
    }


    /**
     * 获取出库记录
     * @param page 页码
     */
    private void loadStorageOut(int page){
        // An empty code closes the screen instead of sending the request.
        if(TextUtils.isEmpty(codeSn)){
            finish();
        } else{
            RequestParams params = new RequestParams("http://app.drugstore.example/index.php/API/Drug/getStorageOut");
            params.setConnectTimeout(5 * 1000);
            params.addBodyParameter("code_sn",codeSn);
            params.addBodyParameter("type", String.valueOf(type));
            params.addBodyParameter("id", ownerId);
            // The page argument is sent as "p", so page 2 asks the server for the second page.
            params.addBodyParameter("p", String.valueOf(page));
            HttpRequester.getInstance(this).sendRequest(this, params, this, -1, false);
        }
    }


    /**
     * 获取药品信息
     */
    private void requestDrugInfo(){
        RequestParams params = new RequestParams("http://app.drugstore.example/index.php/API/Drug/getDrugInfo");
        params.setConnectTimeout(5 * 1000);
        params.addBodyParameter("code_sn", codeSn);
        HttpRequester.getInstance(this).sendRequest(this, params, this, 0, false);
    }

    @Override
    public void onError(int requestCode, Throwable error, boolean isOnCallback) {
        // If the page 2 request fails, page goes back to 1, so the next scroll to the end raises
        // it to 2 and asks again; failures of the drug-info request do not touch page.
        if (requestCode == -1) {
            page--;// 此页未取到，下次重取
        }
    }

    @Override
    public void onSuccess(Object response, int requestCode) {

        if(response != null){
            String result = response.toString();
            if(requestCode == -1){//出库记录
                try{
                    JSONObject jsonObject = new JSONObject(result);
                    boolean success = jsonObject.getBoolean("success");
                    String data = jsonObject.getString("data");
                    int count = jsonObject.getInt("total");
                    String msg = jsonObject.getString("msg");

                    // The total is set before success is checked, so it updates on failed replies
                    // as well.
                    tvAmount.setText(String.valueOf(count));

                    if(success){
                        List<StorageOutBean> list = new Gson().fromJson(data,
                                new TypeToken<ArrayList<StorageOutBean>>() {}.getType());
                        // New records are appended, so earlier pages stay above them in the list.
                        if(list != null && list.size() > 0){
                            recordList.addAll(list);
                            adapter.notifyDataSetChanged();
                            recordLayout.setVisibility(View.VISIBLE);
                        }else{
                            // An empty page ends paging and also hides the record section.
                            hasMore = false;
                            recordLayout.setVisibility(View.GONE);
                        }
                    }else{
                        hasMore = false;
                        showToast(msg);
                    }
                }catch(JSONException e){
                    e.printStackTrace();
                }
            }else if(requestCode == 0){//获取药品信息
                try{
                    JSONObject jsonObject = new JSONObject(result);
                    boolean success = jsonObject.getBoolean("success");
                    String msg = jsonObject.getString("msg");
                    if(success){
                        // As on the drug-info path of the other screens, the details are parsed
                        // from the "msg" string, not from "data".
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
