/*
 * Scans a code whose text is expected to be JSON for a Form. If it parses, the Form is passed
 * serialized under "form" to SelectAccountActivity and this screen closes. setupViews sets the
 * title and hides both the manual-input and album areas.
 */
package com.obvivan.medicine.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.obvivan.medicine.R;
import com.obvivan.medicine.support.bean.Form;

/**
 * 提交保单扫描的页面
 */
public class WarrantyCodeActivity extends MipcaActivityCapture{


    @Override
    public void onNoCodeFound() {

    }

    @Override
    public void onCodeResult(String result) {
        Form form = null;
        try {
            Gson gson = new Gson();
            form = gson.fromJson(result,Form.class);
        } catch (JsonSyntaxException e) {
            // Text that is not valid JSON leaves form null, so nothing further happens here. A
            // failed scan likewise does nothing, since onNoCodeFound is empty.
            form = null;
            e.printStackTrace();}
        if (form != null){
            Bundle bundle = new Bundle();
            bundle.putSerializable("form",form);
            Intent intent = new Intent(WarrantyCodeActivity.this,SelectAccountActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void setupViews() {
        viewfinderView.setTopTitle(getString(R.string.company_scan_text));
        inputNumLayout.setVisibility(View.GONE);
        albumImgLayout.setVisibility(View.GONE);
    }
}
