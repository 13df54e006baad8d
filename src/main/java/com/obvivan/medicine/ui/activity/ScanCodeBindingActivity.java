/*
 * Handles a scanned code of the form "type,id": the first part must pass
 * AppUtils.isPositiveInteger and a second part must exist, then the stored phone number, type and
 * id are posted to the binding endpoint. On a successful reply the id is saved under a preference
 * key picked by the type, and the screen closes. Every failure path shows a toast and calls
 * restartPreviewDelayed so the scanner can take another code. codeParts is shared state:
 * onCodeResult fills it, and both requestBinding and onSuccess read it later, so it must be set
 * before any request is sent.
 */
package com.obvivan.medicine.ui.activity;

import android.text.TextUtils;
import android.widget.Toast;

import com.obvivan.medicine.http.HttpRequester;
import com.obvivan.medicine.http.RequestCallback;
import com.obvivan.medicine.bean.BooleanBean;
import com.obvivan.medicine.prefs.AppUtils;
import com.obvivan.medicine.prefs.PreferenceHelper;

import org.xutils.http.RequestParams;

public class ScanCodeBindingActivity extends MipcaActivityCapture implements RequestCallback {
    private String bindUrl = "http://app.example/index.php/API/User/code_bd_ph";
    /**
     * Index 0 is the type and index 1 the id; any later parts are ignored, so "2,57,x" binds type
     * 2 with id "57".
     */
    private String[] codeParts;
    @Override
    public void setupViews() {

    }

    /**
     * Sends the scanned code type and id together with the stored phone number.
     */
    private void requestBinding() {
        // An empty string is sent when no phone number has been stored.
        String phone = PreferenceHelper.getInstance(this).getString("userphone","");
        RequestParams request = new RequestParams(bindUrl);
        request.setConnectTimeout(5000);
        request.addBodyParameter("phone", phone);
        request.addBodyParameter("type",codeParts[0]);
        request.addBodyParameter("id",codeParts[1]);
        // The request type -1 is the value onSuccess switches on to handle this reply.
        HttpRequester.getInstance(this).sendRequest(this, request, this, -1, false);
    }

    private void showScanFailed() {
        Toast.makeText(this, "扫描失败", Toast.LENGTH_SHORT).show();
        restartPreviewDelayed();
    }


    @Override
    public void onNoCodeFound() {
        showScanFailed();
    }

    @Override
    public void onCodeResult(String codeResult) {
        if(TextUtils.isEmpty(codeResult)){
            showScanFailed();
        } else {
            // A code with no comma gives a single element, so it is refused like a wrong type.
            codeParts = codeResult.split(",");
            if(codeParts.length < 2 || !AppUtils.isPositiveInteger(codeParts[0])){
                Toast.makeText(this, "请扫描药企二维码", Toast.LENGTH_SHORT).show();
                restartPreviewDelayed();
            } else {
                requestBinding();
            }
        }
    }

    @Override
    public void onComplete(int reqType) {

    }

    @Override
    public void onError(int reqType, Throwable err, boolean isOnCallback) {
        // Some exceptions carry no message, so their toString is shown instead.
        Toast.makeText(this, err.getMessage() != null ? err.getMessage() : err.toString(), Toast.LENGTH_SHORT).show();
        restartPreviewDelayed();
    }

    @Override
    public void onSuccess(Object content, int reqType) {
        // A null reply is ignored: there is no toast, no preview restart and no finish.
        if(content != null) {
            String jsonString = content.toString();
            switch (reqType) {
                case -1:
                    BooleanBean booleanBean = AppUtils.parseBooleanBean(jsonString);
                    Toast.makeText(this, booleanBean.getMessage(), Toast.LENGTH_SHORT).show();
                    // codeParts[0] already passed the positive-integer check in onCodeResult
                    // before the request was sent.
                    int type = Integer.valueOf(codeParts[0]);
                    if (booleanBean.isSuccess()) {
                        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(this);
                        // Types other than 1, 2 or 3 store nothing but still close the screen on
                        // success.
                        if (type == 1) {
                            preferenceHelper.putString("producer_id", codeParts[1]);
                        } else if (type == 2) {
                            preferenceHelper.putString("pharmenter_id", codeParts[1]);
                        } else if (type == 3) {
                            preferenceHelper.putString("pharmacy_id", codeParts[1]);
                        }
                        finish();
                    } else {
                        restartPreviewDelayed();
                    }
                    break;
            }
        }
    }
}
