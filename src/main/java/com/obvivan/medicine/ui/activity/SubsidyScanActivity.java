/*
 * Reuses the MipcaActivityCapture scanner for drug codes, with the manual-input and album layouts
 * hidden. onCodeResult keeps the text after the last "/" of a scan and accepts it only when it is
 * 16 characters long. For an accepted code, "type_key" decides whether to start SubsidyActivity2
 * with it (1) or return it as RESULT_OK (2), and the scanner then closes. Empty or rejected scans
 * and frames without a code show a toast and restart the preview.
 */
package com.obvivan.medicine.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

public class SubsidyScanActivity extends MipcaActivityCapture {

    private String scanResult;
    /**
     * Stays 0 when no extras are passed. In that case an accepted code only closes the scanner
     * without handing the code on.
     */
    private int scanType=0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inputNumLayout.setVisibility(View.GONE);
        albumImgLayout.setVisibility(View.GONE);
        if (getIntent().getExtras() != null){
            scanType = getIntent().getExtras().getInt("type_key");
        }
    }

    @Override
    public void setupViews() {

    }

    @Override
    public void onCodeResult(String ewmResult) {
        if (TextUtils.isEmpty(ewmResult)) {
            restartPreviewDelayed();
            Toast.makeText(this, "二维码扫描失败，请重新扫描！", Toast.LENGTH_SHORT).show();
        } else {
            // Example: for "abc/0123456789ABCDEF", the last part has 16 characters and is kept. A
            // text without "/" is checked whole.
            String[] arrays = ewmResult.split("/");
            scanResult = arrays[arrays.length-1];
            if (!TextUtils.isEmpty(scanResult) && scanResult.length()==16){
                Bundle bundle = new Bundle();
                bundle.putString("sn_key", scanResult);
                if (scanType == 1){
                    Intent intent = new Intent(this, SubsidyActivity2.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }else if(scanType == 2){
                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                }
                finish();
            }else{
                restartPreviewDelayed();
                Toast.makeText(this, "此非药品信息二维码，请重新扫描！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onNoCodeFound() {
        Toast.makeText(this, "二维码扫描失败，请重新扫描！", Toast.LENGTH_SHORT).show();
        restartPreviewDelayed();
    }

}
