/*
 * Shows the details of a drug whose id arrives as the "did" extra. initViews requests the drug
 * detail and sets up a grid adapter over resultList. showDrug then fills the image, header and
 * text from the first drug returned, records its code and fetches the down-buy list. onResume also
 * re-reads did and fetches that list with whatever drugCode holds, which is empty until showDrug
 * has run. The right title button toggles an action sheet with photo and album entries.
 */
package com.obvivan.medicine.ui.activity;

import android.content.Intent;
import android.view.View;

import com.bumptech.glide.Glide;
import com.githang.android.actionsheet.ActionSheetDialog;
import com.squareup.okhttp.Request;
import com.obvivan.medicine.R;
import com.obvivan.medicine.support.adapter.MyResultAdapter;
import com.obvivan.medicine.support.bean.DownDuyBean;
import com.obvivan.medicine.support.bean.Drug;
import com.obvivan.medicine.support.bean.Together;
import com.obvivan.medicine.support.listener.LoadResultCallback;
import com.obvivan.medicine.support.utils.OkHttpClientManager;
import com.obvivan.medicine.support.utils.StringUtils;
import com.obvivan.medicine.support.utils.Toasts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HistoryCodeDrugDetails extends CommonCodeActivity {

    private MyResultAdapter resultAdapter;
    private List<String> resultList;
    private ActionSheetDialog actionSheet;

    /**
     * Empty until showDrug sets it from the loaded drug; sent as nums in loadDownBuyList.
     */
    private String drugCode = "";
    /**
     * Read from the intent in initViews and again on each onResume, and sent as did in both
     * requests.
     */
    private String drugId = "";

    private void showDrug(Drug drug) {
        Glide.with(this).load(drug.getImgpath() ).asBitmap().dontAnimate().into(resultImage);
        resultHead1.setText(getString(R.string.code_result));
        resultHead2.setText(drug.getCode());
        resultHead3.setText(drug.getActive());
        resultText.setText(drug.getContents());
        // drugCode must be set before loadDownBuyList is called, because that method reads it for
        // the nums parameter.
        drugCode = drug.getCode();
        loadDownBuyList();
    }

    private void loadDrugDetail(String id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", app.getUserInfo().getId());
        params.put("did", id);
        OkHttpClientManager.postAsyn("http://app.server.example/index.php/Index/Homeapi/drug_xq", params, new LoadResultCallback<Together<List<Drug>>>(this, true) {
            public void onLoaded(Together<List<Drug>> t) {
                if (!t.isSuccess()) {
                    Toasts.showShort(HistoryCodeDrugDetails.this, t.getMessage());
                    return;
                }
                List<Drug> drugList = t.getData();
                // A success with an empty list shows nothing and skips the down-buy load. When
                // several drugs come back, only the first is shown.
                if (StringUtils.isEmptyList(drugList)) return;
                showDrug(drugList.get(0));
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
            }

            @Override
            public void onResponse(Together<List<Drug>> o) {
                onLoaded(o);
            }
        });
    }

    private void showPhotoMenu() {
        // The action sheet is built on the first tap and reused, so later taps only toggle it.
        if (actionSheet == null) {
            actionSheet = new ActionSheetDialog(this);
            actionSheet.addMenuItem(getResources().getString(R.string.photo)).addMenuItem(getResources().getString(R.string.album));
            actionSheet.setMenuListener(new ActionSheetDialog.MenuListener() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onItemSelected(int itemIndex, String item) {
                }
            });
        }
        actionSheet.toggle();
    }

    @Override
    protected void initViews() {
        super.initViews();
        drugId = getIntent().getStringExtra("did");
        // A missing or empty did skips the detail request, so showDrug is never reached from this
        // path.
        if (!StringUtils.isEmpty(drugId)) {
            loadDrugDetail(drugId);
        }
        resultList = new ArrayList<>();
        resultAdapter = new MyResultAdapter(this, resultList);
        resultGrid.setAdapter(resultAdapter);
        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPhotoMenu();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // did is read again so that each resume sends the intent's current value in the down-buy
        // request.
        drugId = getIntent().getStringExtra("did");
        loadDownBuyList();

    }

    private void loadDownBuyList() {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", app.getUserInfo().getId());
        params.put("nums", drugCode);
        params.put("did", drugId);
        OkHttpClientManager.postAsyn("http://app.server.example/index.php/Index/Indexapi/downBuy", params, new LoadResultCallback<DownDuyBean>(this){
            public void onLoaded(DownDuyBean downDuyBean) {
                // A null or empty data list keeps the grid's previous contents, while a non-empty
                // one replaces them all.
                if (downDuyBean.getData() != null && downDuyBean.getData().size() > 0) {
                    resultList.clear();
                    resultList.addAll(downDuyBean.getData());
                    resultAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
            }

            @Override
            public void onResponse(DownDuyBean o) {
                onLoaded(o);
            }
        });
    }

}
