/*
 * Runs a batch stock-out screen fed by a hardware scanner. Each scan arrives as a broadcast and is
 * cut down to a 16-character code. New codes are added to the list shown by the adapter and
 * uploaded at once to one of two endpoints, chosen by the stored user "code". A failed upload
 * takes the code back out so it can be rescanned. The screen closes itself when the list size
 * equals the intent's "number". The scanner is opened in onCreate, closed in onStop and reopened
 * in onRestart, and the receiver is registered only between onResume and onPause.
 */
package com.obvivan.medicine.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.scanner.device.ScanDevice;
import com.obvivan.medicine.R;
import com.obvivan.medicine.base.BaseTitleActivity;
import com.obvivan.medicine.http.HttpRequester;
import com.obvivan.medicine.http.RequestCallback;
import com.obvivan.medicine.prefs.PreferenceHelper;
import com.obvivan.medicine.ui.adapter.InfaredScanAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 扫码批量出库 Activity
 */

public class OutIdataScanActivity extends BaseTitleActivity implements RequestCallback {

    @Bind(R.id.recyclerview)
    RecyclerView recyclerview;
    @Bind(R.id.tv_count)
    TextView tvCount;
    ScanDevice scanner = new ScanDevice(this);
    private String toId;
    private String type;
    /**
     * Accepted codes in scan order; passed to the adapter, which is notified after every change.
     */
    private List<String> scannedCodes = new ArrayList<>();
    private InfaredScanAdapter adapter;
    private int userType;
    private PreferenceHelper prefHelper;
    /**
     * Most recently accepted code; both upload methods send it and onError removes it from the
     * list.
     */
    private String codeSn;
    private String batchOutUrlV2 = "http://server.example/api/Pharmacy/batchStorageOut_v2";
    /**
     * Taken from the "number" extra; it stays 0 without extras, and then the size check never
     * matches, so the screen never closes by itself.
     */
    private int totalCount;

    IntentFilter scanFilter;
    BroadcastReceiver scanReceiver;


    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        tvTitle.setText("扫描");
        tvTitle.setVisibility(View.VISIBLE);
        showBackButton();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.infaredscan_layout);
        initRecyclerView();
        initScanReceiver();
    }


    private void initRecyclerView() {
        if (getIntent().getExtras() != null) {
            Bundle extras = getIntent().getExtras();
            totalCount = extras.getInt("number");
            toId = extras.getString("to_id");
            type = extras.getString("type");
        }
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(layoutManager);
        adapter = new InfaredScanAdapter(this, scannedCodes);
        recyclerview.setAdapter(adapter);
    }

    /**
     * Opens and enables the scanner and builds the receiver for the scan-result broadcast;
     * registering it is left to onResume so it follows the pause and resume cycle.
     */
    private void initScanReceiver() {
        scanner.open();
        scanner.setOutputMode(1);
        scanner.setEnabled(true);
        scanFilter = new IntentFilter("android.intent.action.SCANRESULT");//扫描仪的扫描结果广播
        scanReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing "value" extra gives null, which handleScanResult treats the same as an
                // empty scan.
                String scanResult = intent.getStringExtra("value");
                handleScanResult(scanResult);
            }
        };
    }

    /**
     * Keeps only the last "/"-separated segment and requires exactly 16 characters, e.g.
     * "a/b/0123456789ABCDEF" yields "0123456789ABCDEF". A code already in the list returns early
     * with a toast, so it is neither counted nor uploaded again.
     */
    private void handleScanResult(String scanResult) {
        if (TextUtils.isEmpty(scanResult)) {
            showToast("二维码扫描失败，请重新扫描！");
        } else {
            String[] results = scanResult.split("\\/");
            codeSn = results[results.length - 1];
            if (!TextUtils.isEmpty(codeSn) && codeSn.length() == 16) {
                if (scannedCodes.size() == 0) {
                    scannedCodes.add(codeSn);
                } else {
                    boolean neverScaned = true;
                    for (String sn : scannedCodes) {
                        if (sn.equals(codeSn)) {
                            neverScaned = false;
                            break;
                        }
                    }
                    if (neverScaned) {
                        scannedCodes.add(codeSn);
                    } else {
                        showToast("此码已扫过");
                        return;
                    }
                }
                adapter.notifyDataSetChanged();
                int currentCount = scannedCodes.size();
                tvCount.setText("扫描成功次数：" + currentCount);
                tvCount.setVisibility(View.VISIBLE);
                // The user type is re-read on every accepted scan: 3 uses the pharmacy upload, 1
                // and 2 the other upload, and any other value only updates the list.
                prefHelper = PreferenceHelper.getInstance(this);
                userType = prefHelper.getInt("code", 0);
                if (userType == 3) {//药店扫码出库
                    uploadPharmacyScan();
                } else if (userType == 1 || userType == 2) {
                    uploadProducerScan();
                }

                // Runs after the upload has been started, so the final code is still sent before
                // finish(); with "number" 5, the fifth distinct code ends the batch.
                if (currentCount == totalCount) {
                    scanner.stopScan();
                    showToast("此次批量出库操作结束");
                    finish();
                }
            } else {
                showToast("此非药品信息二维码，请重新扫描！");
            }
        }
    }

    private String batchOutUrl = "http://server.example/index.php/API/Producer/batchStorageOut_v4";

    //药店扫码出库
    private void uploadPharmacyScan() {
        // Posts the current code with the stored phone and pharmacy_id and the receiving party
        // from the "to_id" extra.
        if (prefHelper == null) {
            prefHelper = PreferenceHelper.getInstance(this);
        }
        String pharmacyId = prefHelper.getString("pharmacy_id", "");
        String mobile = prefHelper.getString("userphone", "");
        RequestParams params = new RequestParams(batchOutUrlV2);
        params.addBodyParameter("phone", mobile);
        params.addBodyParameter("pharmacy_id", pharmacyId);
        params.addBodyParameter("to_id", toId);//收货方
        params.addBodyParameter("code_sn", codeSn);
        HttpRequester.getInstance(this).sendRequest(OutIdataScanActivity.this, params, OutIdataScanActivity.this, -1, true);
    }

    //生产商出库 药房出库
    private void uploadProducerScan() {
        // Sends from_id as producer_id for type 1 or pharmenter_id for type 2, together with
        // user_type, the "type" extra as to_type, and the stored id as uid.
        if (prefHelper == null) {
            prefHelper = PreferenceHelper.getInstance(this);
        }
        String producerId = prefHelper.getString("producer_id", "");
        String pharmenterId = prefHelper.getString("pharmenter_id", "");
        String id = prefHelper.getString("id", "");
        RequestParams params = new RequestParams(batchOutUrl);
        params.addBodyParameter("code_sn", codeSn);
        params.addBodyParameter("to_id", toId);
        if (userType == 1) {
            params.addBodyParameter("from_id", producerId);//生产商 id
        } else if (userType == 2) {
            params.addBodyParameter("from_id", pharmenterId);
        }
        params.addBodyParameter("user_type", String.valueOf(userType));
        params.addBodyParameter("to_type", type);
        params.addBodyParameter("uid", id);
        HttpRequester.getInstance(this).sendRequest(OutIdataScanActivity.this, params, OutIdataScanActivity.this, -1, true);
    }

    @Override
    public void onSuccess(Object result, int requestType) {
        String response = (String) result;
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                jsonObject.getBoolean("success");
                showToast(jsonObject.getString("msg"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onError(int requestType, Throwable ex, boolean isOnCallback) {
        // 未出库：此码可重新扫描
        scannedCodes.remove(codeSn);
        adapter.notifyDataSetChanged();
        tvCount.setText("扫描成功次数：" + scannedCodes.size());
        showToast(String.valueOf(ex.getMessage()));
    }

    @Override
    public void onComplete(int requestType) {

    }

    @Override
    protected void onStop() {
        scanner.close();
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        scanner.open();
    }

    @Override
    protected void onDestroy() {
        scanReceiver = null;
        scanFilter = null;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (scanReceiver != null) {
            unregisterReceiver(scanReceiver);
            super.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (scanReceiver != null) {
            registerReceiver(scanReceiver, scanFilter);
        }
    }

}
