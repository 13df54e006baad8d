/*
 * Handles camera scan results for stock movements on top of MipcaActivityCapture. For a producer
 * (user code 1) in "in" mode, it collects distinct 16-character codes up to the count taken from
 * the "proportion" extra and asks for confirmation. It then uploads the collected codes with the
 * next new code to the storage-in endpoint. In other modes each valid code looks up drug
 * information and opens DrugInfoActivity with it. Responses are told apart by request type: the
 * user type for storage-in, -1 for lookups.
 */
package com.obvivan.medicine.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.obvivan.medicine.bean.BooleanBean;
import com.obvivan.medicine.bean.DrugInfoBean;
import com.obvivan.medicine.http.HttpRequester;
import com.obvivan.medicine.http.RequestCallback;
import com.obvivan.medicine.prefs.AppUtils;
import com.obvivan.medicine.prefs.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.materialdialog.SecondScanDialog;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 出库操作或入库操作的扫码
 */

public class OutOfStorageScanActivity extends MipcaActivityCapture implements RequestCallback {

    /**
     * 最后一次扫描的二维码
     */
    private String code;
    private String mode;
    private PreferenceHelper prefHelper;
    private DrugInfoBean drugInfo;
    private Bundle extras;
    private int userType;
    /*生产商入库*/
    private String proportion;
    /**
     * Joined with commas and sent as first_code; the code scanned after confirmation goes
     * separately as second_code.
     */
    private List<String> scannedCodes = new ArrayList<String>();
    RequestParams request;
    private String joinedCodes;
    /**
     * Set by the confirmation dialog; once true, the next code not already collected triggers
     * submitStorageIn instead of being added.
     */
    private Boolean confirmed = false;
    private SecondScanDialog dialog;
    /**
     * The part after ":" in the proportion, e.g. "1:10" gives 10; stays 0 outside producer
     * stock-in.
     */
    private int requiredCount;
    private String productionDate;
    private String expireDate;
    private String batch;


    @Override
    public void setupViews() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inputNumLayout.setVisibility(View.GONE);
        albumImgLayout.setVisibility(View.GONE);
        prefHelper = PreferenceHelper.getInstance(this);
        userType = prefHelper.getInt("code", 0);//标识，用户类型
        if (getIntent().getExtras() != null) {
            extras = getIntent().getExtras();
            mode = extras.getString("outOfStorage");
            // Only producer stock-in needs batch data; a missing proportion, or one without a
            // positive-integer second part per AppUtils (e.g. "10" with no colon), shows an error
            // and finishes.
            if (!TextUtils.isEmpty(mode) && mode.equals("in") && userType == 1) {
                productionDate = extras.getString("date");
                expireDate = extras.getString("validity");
                proportion = extras.getString("proportion");//出货比
                batch = extras.getString("batch");
                String[] proportions = proportion == null ? new String[0] : proportion.split("\\:");
                if (proportions.length > 1 && AppUtils.isPositiveInteger(proportions[1])) {
                    requiredCount = Integer.valueOf(proportions[1]);
                } else {
                    Toast.makeText(this, "比例格式有误", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        }

    }


    /**
     * 扫描结果的处理
     */
    @Override
    public void onCodeResult(String result) {
        // Example with requiredCount 3: A, B and C fill the list and open the dialog; after
        // confirming, scanning D sends first_code "A,B,C," and second_code D.
        if (TextUtils.isEmpty(result)) {
            restartPreviewDelayed();
            Toast.makeText(this, "二维码扫描失败，请重新扫描！", Toast.LENGTH_SHORT).show();
        } else {
            String[] results = result.split("\\/");
            code = results[results.length - 1];//最后一次扫描的二维码变量
            if (!TextUtils.isEmpty(code) && code.length() == 16) {
                if (!TextUtils.isEmpty(mode)) {
                    if (userType == 1 && mode.equals("in")) {//生产商入库
                        // With a ratio of one, each valid code is submitted at once with nothing
                        // collected, so first_code is empty, and no dialog is shown.
                        if (requiredCount == 1) {
                            submitStorageIn();
                        } else {
                            if (scannedCodes.size() == 0) {
                                scannedCodes.add(code);
                                countView.setText("扫描成功次数：" + 1);
                                restartPreviewDelayed();
                            } else {
                                boolean neverScaned = true;
                                for (String sn : scannedCodes) {
                                    if (sn.equals(code)) {
                                        neverScaned = false;
                                        break;
                                    }
                                }
                                if (neverScaned) {//不重复上传
                                    // Tested after the duplicate check, so a repeated code still
                                    // gets the "already scanned" toast after confirmation.
                                    if (confirmed) {
                                        submitStorageIn();
                                        return;
                                    }
                                    scannedCodes.add(code);
                                    int currentCount = scannedCodes.size();
                                    countView.setText("扫描成功次数：" + currentCount);
                                    countView.setVisibility(View.VISIBLE);
                                    // Reaching the count skips the preview restart; scanning
                                    // resumes only from the dialog listener.
                                    if (currentCount == requiredCount) {//一次入库入库结束
                                        showConfirmDialog();
                                    } else {
                                        restartPreviewDelayed();
                                    }
                                } else {
                                    Toast.makeText(this, "此码已扫过", Toast.LENGTH_SHORT).show();
                                    restartPreviewDelayed();
                                }
                            }
                        }
                    } else {//查询药品信息
                        loadDrugInfo();
                    }
                }
            } else {
                restartPreviewDelayed();
                Toast.makeText(this, "此非药品信息二维码，请重新扫描！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Posts the last code with a 5-second connect timeout under request type -1, which onSuccess
     * routes to the drug-info branch.
     */
    private void loadDrugInfo() {
        request = new RequestParams("http://server.example/index.php/API/Drug/getDrugInfo");
        request.setConnectTimeout(5000);
        request.addBodyParameter("code_sn", code);
        HttpRequester.getInstance(this).sendRequest(this, request, this, -1, false);
        request = null;
    }

    /**
     * Reuses the incoming extras when present, so they still carry outOfStorage and any batch
     * data; otherwise a new bundle gets the mode. The scan screen finishes once DrugInfoActivity
     * starts.
     */
    private void openDrugInfo() {
        if (extras == null) {
            extras = new Bundle();
            extras.putString("outOfStorage", mode);
        }
        extras.putString("sn", code);
        extras.putSerializable("druginfo", drugInfo);
        Intent intent = new Intent(this, DrugInfoActivity.class);
        intent.putExtras(extras);
        startActivity(intent);
        finish();
    }

    /**
     * Storage-in is sent with userType as its type, which is 1 on that path and so never equals
     * the lookup's -1. A rejected storage-in finishes with the server message; a rejected lookup
     * restarts the preview for another scan.
     */
    @Override
    public void onSuccess(Object result, int requestType) {
        if (result != null) {
            String response = result.toString();
            if (!TextUtils.isEmpty(response)) {
                if (requestType == userType) {//标识，用户类型，入库成功
                    BooleanBean booleanBean = AppUtils.parseBooleanBean(response);
                    if (booleanBean.isSuccess()) {
                        openStorageSuccess();
                    } else {
                        finish();
                        Toast.makeText(this, booleanBean.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else if (requestType == -1) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        boolean success = jsonObject.getBoolean("success");
                        String msg = jsonObject.getString("msg");
                        if (success) {
                            Gson gson = new Gson();
                            drugInfo = gson.fromJson(msg, DrugInfoBean.class);
                            openDrugInfo();
                        } else {
                            Toast.makeText(OutOfStorageScanActivity.this, msg, Toast.LENGTH_SHORT).show();
                            restartPreviewDelayed();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Any failed request closes the scan screen, showing the exception message or, when that is
     * null, its toString.
     */
    @Override
    public void onError(int requestType, Throwable ex, boolean isOnCallback) {
        Toast.makeText(this, ex.getMessage() != null ? ex.getMessage() : ex.toString(), Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onComplete(int requestType) {

    }

    /**
     * A frame with no readable code shows a toast and resumes scanning.
     */
    @Override
    public void onNoCodeFound() {
        Toast.makeText(this, "扫码失败", Toast.LENGTH_SHORT).show();
        restartPreviewDelayed();
    }

    private String storageInUrl = "http://server.example/index.php/API/Producer/storageIn";

    /**
     * 提交生产商入库信息
     */
    private void submitStorageIn() {
        // Appends a comma after every code, e.g. A and B give "A,B,". It sends the batch dates and
        // batch with the stored producer_id, using a 3 * 60 * 1000 = 180000 ms connect timeout.
        if (prefHelper == null) {
            prefHelper = PreferenceHelper.getInstance(this);
        }
        StringBuffer codesBuffer = new StringBuffer();
        for (String sn : scannedCodes) {
            codesBuffer.append(sn);
            codesBuffer.append(",");
        }
        joinedCodes = codesBuffer.toString();
        request = new RequestParams(storageInUrl);
        request.setConnectTimeout(3 * 60 * 1000);
        request.addBodyParameter("production_date", productionDate);
        request.addBodyParameter("expire_date", expireDate);
        request.addBodyParameter("batch", batch);
        request.addBodyParameter("first_code", joinedCodes);
        request.addBodyParameter("second_code", code);
        request.addBodyParameter("producer_id", prefHelper.getString("producer_id", ""));
        HttpRequester.getInstance(this).sendRequest(this, request, this, userType, true);
        request = null;
    }

    /**
     * 入库成功之后的提醒
     */
    private void openStorageSuccess() {
        Intent intent = new Intent(this, InStorageSueccessActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * 入库前提醒对话框
     */
    private void showConfirmDialog() {
        // Created once; the listener is replaced on each call, and a click sets confirmed and
        // restarts the preview so the next new code is submitted.
        if (dialog == null) {
            dialog = new SecondScanDialog(this);
        }
        dialog.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                confirmed = true;//入库
                restartPreviewDelayed();
            }
        });
        dialog.show();
    }


}
