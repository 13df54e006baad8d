/*
 * Lists the medicines of one pharmacy. onCreate binds the views with ButterKnife, takes the
 * pharmacy id and name from the intent, sets up the list and posts a search request whose parsed
 * rows are appended to the adapter. Tapping a row opens the detail screen with that row's id.
 */
package com.obvivan.medicine.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.obvivan.medicine.R;
import com.obvivan.medicine.bean.SSYPBean;
import com.obvivan.medicine.framework.DCFragBaseActivity;
import com.obvivan.medicine.ui.adapter.SSYPListAdapter;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SSYPActivity extends DCFragBaseActivity {
    @Bind(R.id.im_back)
    ImageView imBack;
    @Bind(R.id.listView)
    ListView listView;
    @Bind(R.id.ll_empty)
    LinearLayout llEmpty;
    String pharmacyId,pharmacyName;
    SSYPListAdapter listAdapter;

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onClick(View v) {

    }

    @OnClick(R.id.im_back)
    public void onBackClick() {   //点击返回按钮
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ssyp);
        ButterKnife.bind(this);
        // The 'uid' and 'name' extras are sent as pharmacy_id and name in the search; either is
        // null if the caller omits it.
        pharmacyId=getIntent().getStringExtra("uid");
        pharmacyName=getIntent().getStringExtra("name");
        initList();
        loadPharmacies();  // 加载所属药店
    }

    private void initList() {
        // setEmptyView makes the list show llEmpty whenever the adapter has no rows, including
        // before the request returns.
        listView.setEmptyView(llEmpty);
        listAdapter = new SSYPListAdapter(this);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the tapped row's getDid value as the 'id' extra.
                startActivity(new Intent(SSYPActivity.this,MedicationDetialsActivity.class)
                        .putExtra("id",listAdapter.getData().get(position).getDid())
                );  // 详情界面
            }
        });
    }


    private void loadPharmacies() {
        RequestParams params = new RequestParams("http://app.example/index.php/Index/Homeapi/search_pharmacy");
        params.addBodyParameter("pharmacy_id",pharmacyId);
        params.addBodyParameter("name",pharmacyName);
        // xUtils runs the request asynchronously and delivers its callbacks on the main thread, so
        // the adapter and Toast can be used directly.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException cancelledException) {

            }

            @Override
            public void onSuccess(String result) {
                SSYPBean ssypBean = new Gson().fromJson(result, SSYPBean.class);
                // Rows are appended rather than replaced; loadPharmacies runs once per onCreate,
                // so the list holds a single result set.
                listAdapter.addData(ssypBean.getData());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failure shows the exception message as a short toast; the list stays empty, so
                // llEmpty remains visible.
                Toast.makeText(SSYPActivity.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinished() {

            }
        });
    }
}
