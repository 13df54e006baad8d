/*
 * Shows a pharmacy's page: a header with its details, a two-column grid of its drugs, and a follow
 * toggle in the title bar. onCreate sets the layout, and initViews builds the adapter, reads the
 * pharmacy id from the intent and starts two independent async posts. One post loads the store
 * header and follow state, the other loads the drug list, and each fills the adapter when it
 * succeeds. The followed flag, set from the store response, decides whether tapping the right
 * title icon asks the server to follow or unfollow. The flag is flipped when that request
 * succeeds.
 */
package com.obvivan.medicine.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.obvivan.medicine.R;
import com.obvivan.medicine.base.BaseTitleActivity;
import com.obvivan.medicine.bean.LoginData;
import com.obvivan.medicine.prefs.PreferenceHelper;
import com.obvivan.medicine.support.adapter.DrugStoreAdapter;
import com.obvivan.medicine.support.bean.Drug;
import com.obvivan.medicine.support.bean.Store;
import com.obvivan.medicine.support.bean.Together;
import com.obvivan.medicine.support.listener.LoadResultCallback;
import com.obvivan.medicine.support.utils.OkHttpClientManager;
import com.obvivan.medicine.support.utils.Toasts;
import com.obvivan.medicine.ui.activity.myactivity.ProductListActiviy;
import com.obvivan.medicine.ui.widget.GridSpacingDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 功能：药房详情
 */
public class DrugStoreActivity extends BaseTitleActivity {
    @Bind(R.id.rv_drug)
    RecyclerView rv_drug;

    private DrugStoreAdapter adapter;
    private List<Drug> drugs;
    private Store store;

    private String pharmacyId;
    /**
     * Mirrors the server's follow state. It starts as false until loadStoreInfo reports the real
     * state, and it selects the state value toggleFollow sends.
     */
    private boolean followed = false;

    private void loadStoreInfo() {
        // Always sends pid. uid is added only when the app reports a login and the stored
        // login_infor JSON yields a user object.
        HashMap<String, String> pairs = new HashMap<>();
        pairs.put("pid", pharmacyId);
        String info = PreferenceHelper.getInstance(this).getString("login_infor", "");
        Gson gson = new Gson();
        LoginData.DataBean  user=gson.fromJson(info, LoginData.DataBean .class);
        if (app.isLogin()&&user!=null) {
            pairs.put("uid",user.getId());
        }
        OkHttpClientManager.postAsyn("http://app.medicine.example/index.php/" + "Index/Pharmacyapi" +
                "/pharmacy_newone", pairs, new LoadResultCallback<Together<Store>>(this, true) {
            // On success the header data goes to the adapter and the title shows the topic. The
            // state field sets both the icon (see when followed, no_see otherwise) and the
            // followed flag.
            public void handleResult(Together<Store> together) {
                if (!together.isSuccess()) {
                    Toasts.showShort(DrugStoreActivity.this, together.getMessage());
                } else {
                    adapter.setUid(pharmacyId);
                    adapter.setTopContent(together.getData());
                    tvTitle.setText(together.getData().getTopic());
                    ivRight.setBackgroundResource(together.getData().isState() ? R.mipmap.see : R.mipmap
                            .no_see);
                    followed = together.getData().isState();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
            }

            @Override
            public void onResponse(Together<Store> o) {
                // Every parsed response is passed to handleResult, while request errors go only to
                // the base callback's handler.
                handleResult(o);
            }
        });
    }

    /**
     * 关注/取消关注
     */
    private void toggleFollow() {
        // Asks for the opposite of the current flag: state "1" to follow when not followed, and
        // "0" to unfollow. uid comes from app's user info, and Click calls this only after
        // checkLogin returns true.
        HashMap<String, String> pairs = new HashMap<>();
        pairs.put("pid", pharmacyId);
        pairs.put("uid", app.getUserInfo().getId());
        pairs.put("state",followed ? "0" : "1");
        OkHttpClientManager.postAsyn("http://app.medicine.example/index.php/" + "Index/Pharmacyapi" +
                "/follow", pairs, new LoadResultCallback<Together<Store>>(this, true) {
            public void handleResult(Together<Store> together) {
                if (!together.isSuccess()) {
                    Toasts.showShort(DrugStoreActivity.this, together.getMessage());
                } else {
                    // followed still holds its value from before the request, so it chooses the
                    // message and the new icon, and is then flipped to match the server.
                    if (!followed) {
                        Toasts.showShort(DrugStoreActivity.this,"关注成功");

                        ivRight.setBackgroundResource(R.mipmap.see);

                        DrugStoreActivity.this.followed = true;
                    } else {
                        Toasts.showShort(DrugStoreActivity.this,"取消关注");
                        ivRight.setBackgroundResource(R.mipmap.no_see);
                        followed = false;
                    }
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
            }

            @Override
            public void onResponse(Together<Store> o) {
                handleResult(o);
            }
        });
    }

    /**
     * 加载药房下药品
     */
    private void loadDrugs() {
        HashMap<String, String> pairs = new HashMap<>();
        // Asks for the store's drugs with type "1" and hands a successful list to notifyDrugData.
        pairs.put("pid", pharmacyId);
        pairs.put("type", "1");

        OkHttpClientManager.postAsyn("http://app.medicine.example/index.php/" + "Index" +
                "/Pharmacyapi/drug", pairs, new LoadResultCallback<Together<List<Drug>>>(this, true) {
            public void handleResult(Together<List<Drug>> together) {
                if (!together.isSuccess()) {
                    Toasts.showShort(DrugStoreActivity.this, together.getMessage());
                } else {
                    adapter.notifyDrugData(together.getData());
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
            }

            @Override
            public void onResponse(Together<List<Drug>> o) {
                handleResult(o);
            }
        });
    }

    /**
     * 初始化界面
     */
    @Override
    protected void initViews() {
        // The adapter must exist before the loads start, since their callbacks write into it.
        // pharmacyId is read before the calls that send it.
        initRecyclerView();
        pharmacyId = getIntent().getStringExtra("id");
        loadStoreInfo();
        loadDrugs();
        //绑定事件
        adapter.setOnSeeMoreDrugListener(new DrugStoreAdapter.onSeeMoreDrugListener() {
            @Override
            public void seeMoreDrugListener() {
            // Passes the pharmacy id and the current title text as the store name. The title holds
            // the topic only after loadStoreInfo has succeeded.
            Bundle bundle=new Bundle();
                bundle.putString("id",pharmacyId);
                bundle.putString("store_name",getInputText(tvTitle));
                System.out.println("chakan all");
                DrugStoreActivity.this.openActivity(ProductListActiviy.class, bundle);

            }
        });
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        tvTitle.setVisibility(View
                .VISIBLE);
        ivRight.setVisibility(View.VISIBLE);
        showBackButton();
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        // The adapter starts with an empty Store and an empty drug list, and the two loads fill it
        // in later.
        drugs = new ArrayList<>();
        store = new Store();
        adapter = new DrugStoreAdapter(this, store, drugs);
        rv_drug.setAdapter(adapter);
        final GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Position 0 spans both columns, so the header takes the full width and every
                // later item takes one of the two columns.
                return position == 0 ? layoutManager.getSpanCount() : 1;
            }
        });
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rv_drug.setLayoutManager(layoutManager);
        rv_drug.setItemAnimator(new DefaultItemAnimator());
        rv_drug.addItemDecoration(new GridSpacingDecoration(1));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.drug_store_layout);
        initViews();
    }

    @OnClick({R.id.iv_right})
    protected void Click(View view) {
        switch (view.getId()) {
            // A follow change is sent only when checkLogin returns true.
            case R.id.iv_right:
                //关注/取消关注
                if (checkLogin()) {
                    toggleFollow();
                }
                break;
        }
    }

}
