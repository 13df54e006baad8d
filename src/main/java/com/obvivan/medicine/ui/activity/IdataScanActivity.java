/*
 * Takes barcode results from a hardware scanner through a broadcast and, depending on the mode
 * passed in the launching intent, either looks up the drug for the scanned code or collects a
 * batch of codes for a stock-in submission. initViews reads the intent extras and turns the
 * proportion into an expected code count, and initScanner opens the scanner and builds the
 * receiver that onResume registers. Each scan goes through onScanResult, which checks the code,
 * gathers distinct codes until the expected count is reached, asks for confirmation, and then
 * submits with the next new scan. Server replies arrive in onSuccess and are told apart by request
 * code: userType for stock-in, -1 for the drug lookup.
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
import android.widget.Toast;

import com.scanner.device.ScannerController;
import com.google.gson.Gson;
import com.obvivan.medicine.R;
import com.obvivan.medicine.http.HttpRequester;
import com.obvivan.medicine.http.RequestCallback;
import com.obvivan.medicine.base.BaseTitleActivity;
import com.obvivan.medicine.bean.BooleanBean;
import com.obvivan.medicine.bean.DrugInfoBean;
import com.obvivan.medicine.prefs.AppUtils;
import com.obvivan.medicine.prefs.PreferenceHelper;
import com.obvivan.medicine.ui.adapter.InfaredScanAdapter;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.materialdialog.SecondScanDialog;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class IdataScanActivity extends BaseTitleActivity implements RequestCallback {
    private TextView countText;
    /**
     * Built with this activity at field initialisation; it is opened in initScanner and onRestart,
     * stopped once the expected count is reached, and closed in onStop.
     */
    ScannerController scanner = new ScannerController(this);
    IntentFilter scanFilter;
    BroadcastReceiver scanReceiver;
    /**
     * Set only by the confirmation dialog's button; once true, the next new code is submitted
     * instead of being added to the list.
     */
    private Boolean scanFinished = false;
    // 二维码信息列表
    private List<String> scannedCodes = new ArrayList<String>();
    private InfaredScanAdapter scanAdapter;
    private RecyclerView recyclerView;
    private SecondScanDialog completeDialog;
    /**
     * Taken from the part after ':' in the proportion extra, so "1:10" gives 10; it stays 0 when
     * the intent carries no "date" extra.
     */
    private int proportionCount;
    private String scanMode;
    private Bundle intentExtras;
    private String productionDate;
    private String validity;
    private String proportion;
    private String batch;
    private String drugId;
    private PreferenceHelper preferences;
    private RequestParams httpRequest;
    /**
     * Last '/'-separated segment of the latest scan; sent as second_code on stock-in or as code_sn
     * on lookup.
     */
    private String currentCode;// 当前的二维码
    private String firstCodes;
    private int userType;
    private DrugInfoBean drugInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.infaredscan_layout);
        initViews();
        initScanner();
    }

    /**
     * Example: a scan of "x/y/ABCDEFGH12345678" leaves the 16-character last segment as
     * currentCode, while a last segment of any other length is rejected with a toast.
     */
    private void onScanResult(String scanResult) {
        if (TextUtils.isEmpty(scanResult)) {
            showToast("\u4e8c\u7ef4\u7801\u626b\u63cf\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u626b\u63cf\uff01");
            return;
        }
        // Splitting on '/' reduces a URL-style payload to its final segment, and text with no
        // slash is used whole.
        String[] sn = scanResult.split("/");
        currentCode = sn[sn.length - 1];
        if (TextUtils.isEmpty(currentCode) || currentCode.length() != 16) {
            showToast("\u6b64\u975e\u836f\u54c1\u4fe1\u606f\u4e8c\u7ef4\u7801\uff0c\u8bf7\u91cd\u65b0\u626b\u63cf\uff01");
            return;
        }
        // With no mode from the intent, scans are ignored without any message.
        if (TextUtils.isEmpty(scanMode)) {
            return;// 未指定出入库
        }

        if (scanMode.equals("in"))// 入库
        {
            // In stock-in mode, a missing production date means no drug details were passed in, so
            // the code is looked up instead of collected.
            if (TextUtils.isEmpty(productionDate)) {
                queryDrugInfo();// 查询药品信息
                return;
            }

            // With a count of 1 the first valid scan submits at once, so the list stays empty,
            // first_code is sent as an empty string and the scanned code goes as second_code.
            if (proportionCount == 1){
                submitStorageIn();
                return;
            }

            // Duplicates are found by a linear comparison against the codes already collected.
            if (scannedCodes.size() != 0) {
                for (String str : scannedCodes) {
                    if (str.equals(currentCode)) {
                        showToast("\u6b64\u7801\u5df2\u626b\u8fc7");
                        return;
                    }
                }

                // After confirmation the new code is not added to the list; it becomes the
                // second_code of the submission.
                if (scanFinished) {
                    submitStorageIn();
                } else {
                    scannedCodes.add(currentCode);
                    scanAdapter.notifyDataSetChanged();
                    int count = scannedCodes.size();
                    countText.setText(String.valueOf(count));
                    countText.setVisibility(View.VISIBLE);
                    // Example: with a count of 10, the tenth distinct code stops the scanner and
                    // opens the confirmation dialog.
                    if (count == proportionCount) {
                        scanner.stopScan();
                        showCompleteDialog();
                    }
                }
            } else {
                // First collected code; here the count is at least 2, because a count of 1 has
                // already returned above.
                scannedCodes.add(currentCode);

                countText.setText("1");
                countText.setVisibility(View.VISIBLE);
                scanAdapter.notifyDataSetChanged();
            }

        } else {
            // Any mode other than "in" sends the code to the drug lookup.
            queryDrugInfo();// 查询药品信息
        }

    }

    /**
     * 初始化视图
     */
    protected void initViews() {
        countText = (TextView) findViewById(R.id.tv_count);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        scanAdapter = new InfaredScanAdapter(this, scannedCodes);
        recyclerView.setAdapter(scanAdapter);

        preferences = PreferenceHelper.getInstance(this);
        // Read from the "code" preference with default 0; it picks the to_id source and doubles as
        // the request code for stock-in.
        userType = preferences.getInt("code",0);

        if (getIntent().getExtras() == null) {
            return;
        }

        intentExtras = getIntent().getExtras();
        scanMode = intentExtras.getString("outOfStorage");
        if (TextUtils.isEmpty(scanMode)) {
            return;
        }

        // Drug details and the proportion are read only when a "date" extra is present.
        if (intentExtras.containsKey("date")) {
            productionDate = intentExtras.getString("date");
            validity = intentExtras.getString("validity");
            proportion = intentExtras.getString("proportion");
            batch = intentExtras.getString("batch");
            drugId = intentExtras.getString("drug_id");

            // "1:20" splits into ["1","20"] and yields 20, while "20" or "1:x" shows a toast and
            // closes the screen.
            String[] array = proportion == null ? new String[0] : proportion.split(":");
            if (array.length > 1 && AppUtils.isPositiveInteger(array[1])) {
                proportionCount = Integer.valueOf(array[1]);
            } else {
                Toast.makeText(this, "\u6bd4\u4f8b\u683c\u5f0f\u6709\u8bef", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    private void initScanner() {
        scanner.open();
        scanner.setOutputMode(1);
        scanner.enableBeep(true);

        // The receiver reads the "value" extra of each scan broadcast; it is registered only
        // between onResume and onPause.
        scanFilter = new IntentFilter("android.intent.action.SCANRESULT");
        scanReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String scanResult = intent.getStringExtra("value");
                onScanResult(scanResult);
            }

        };
    }

    /**
     * 是否全部扫描完成
     */
    private void showCompleteDialog() {
        if (completeDialog == null) {
            completeDialog = new SecondScanDialog(this);
        }
        // The dialog object is reused, but the listener is replaced on each show.
        completeDialog.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                completeDialog.dismiss();
                scanFinished = true;
                // Reopens the scanner so the final second-level code can be scanned.
                scanner.open();
            }
        });
        completeDialog.show();
    }

    // region 网络交互

    /**
     * 提交入库
     */
    private void submitStorageIn() {
        if (preferences == null)
            preferences = PreferenceHelper.getInstance(this);

        // Codes are joined with a trailing comma each, so [A, B] becomes "A,B,".
        StringBuffer buf = new StringBuffer();
        for (String str : scannedCodes) {
            buf.append(str);
            buf.append(",");
        }
        firstCodes = buf.toString();

        httpRequest = new RequestParams("http://app.pharmacy.example/index.php/API/Producer/storageIn_v2");
        // Allows 180 seconds to connect, compared with 5 seconds for the lookup.
        httpRequest.setConnectTimeout(180000);
        httpRequest.addBodyParameter("user_type",String.valueOf(userType));
        //user_type 1表示是生产商提交的扫码入库审核 2表示是经营商提交的扫码入库审核
        if (userType == 1)
        {
            // A userType of 1 sends the producer id; any value other than 1 or 2 sends no to_id at
            // all.
            httpRequest.addBodyParameter("to_id",preferences.getString("producer_id", ""));  //生产者id
        }
        else if (userType == 2)
        {
            httpRequest.addBodyParameter("to_id",preferences.getString("pharmenter_id", ""));  //药店id
        }

        httpRequest.addBodyParameter("production_date", productionDate); // 生产日期
        httpRequest.addBodyParameter("expire_date", validity); // 有效期
        httpRequest.addBodyParameter("first_code", firstCodes);
        httpRequest.addBodyParameter("second_code", currentCode);  // 二维码
        httpRequest.addBodyParameter("drug_id", drugId);           // 药品id
        httpRequest.addBodyParameter("batch", batch);              // 批号
        httpRequest.addBodyParameter("uid", preferences.getString("id", ""));      // 用户id
        // Passing userType as the request code lets onSuccess route the reply to the stock-in
        // branch.
        HttpRequester.getInstance(this).sendRequest(IdataScanActivity.this, httpRequest, this, userType, true);
        httpRequest = null;
    }

    /**
     * 查询药品信息
     */
    private void queryDrugInfo() {
        httpRequest = new RequestParams("http://app.pharmacy.example/index.php/API/Drug/getDrugInfo");
        httpRequest.setConnectTimeout(5000);
        httpRequest.addBodyParameter("code_sn", currentCode);

        // Request code -1 marks the reply as a drug lookup in onSuccess.
        HttpRequester.getInstance(this).sendRequest(IdataScanActivity.this, httpRequest, this, -1, false);
        httpRequest = null;
    }

    /**
     * 跳转到药品信息页面
     */
    private void openDrugInfo() {
        // Without launch extras, a new bundle carries only the mode; otherwise the original extras
        // are forwarded with sn and druginfo added.
        if (intentExtras == null) {
            intentExtras = new Bundle();
            intentExtras.putString("outOfStorage", scanMode);
        }
        intentExtras.putString("sn", currentCode);
        intentExtras.putSerializable("druginfo", drugInfo);
        Intent intent = new Intent(this, DrugInfoActivity.class);
        intent.putExtras(intentExtras);
        startActivity(intent);
        this.finish();
    }

    private void openStorageSuccess() {
        startActivity(new Intent(this, InStorageSueccessActivity.class));
        finish();
    }

    @Override
    public void onComplete(int requestCode) {
    }

    @Override
    public void onSuccess(Object result, int requestCode) {
        String response;
        if (result == null)
            return;

        response = result.toString();
        if (TextUtils.isEmpty(response))
            return;

        // userType is checked before -1, so a stock-in reply is matched first.
        if (requestCode == userType) // 入库
        {
            BooleanBean storageResult = AppUtils.parseBooleanBean(response);
            if (storageResult.isSuccess()) {
                openStorageSuccess();// 跳转到入库成功页面
            } else {
                // On failure the screen closes and the server's message is shown.
                finish();
                Toast.makeText(this, storageResult.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
        else if (requestCode == -1) // 查询药品信息
        {
            try {
                // Expects a body like {"success":true,"msg":...}, where on success msg holds the
                // drug details as JSON text for Gson.
                JSONObject object = new JSONObject(response);
                boolean success = object.getBoolean("success");
                String msg = object.getString("msg");
                if (success) {
                    drugInfo = new Gson().fromJson(msg, DrugInfoBean.class);
                    openDrugInfo();
                } else {
                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                // A malformed reply is only logged, and the user sees no message.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(int requestCode, Throwable ex, boolean isOnCallback) {

    }

    // endregion 网络交互

    // region 监听

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        tvTitle.setText("\u626b\u63cf");
        tvTitle.setVisibility(View.VISIBLE);

        showBackButton();
    }

    // endregion

    // region 生命周期事件

    @Override
    protected void onDestroy() {
        scanReceiver = null;
        scanFilter = null;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (null != scanReceiver) {
            // Unregistering here pairs with the registration in onResume, so scan broadcasts are
            // handled only while the activity is in the foreground.
            unregisterReceiver(scanReceiver);
            super.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != scanReceiver) {
            registerReceiver(scanReceiver, scanFilter);
        }
    }

    @Override
    protected void onStop() {
        // The scanner is released whenever the screen is hidden and reopened in onRestart.
        scanner.close();
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        scanner.open();
    }
}
