/*
 * Scans a drug code with the camera screen it extends. A 20-character result opens
 * InputNewCodeActivity with the code under the key "CodeDrug" and closes this screen. Any other
 * result, or a failed scan, shows a toast and restarts the preview after a delay. setupViews
 * titles the viewfinder, shows the manual-input area and hides the album option.
 */
package com.obvivan.medicine.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.obvivan.medicine.R;
import com.obvivan.medicine.bean.LoginData;
import com.obvivan.medicine.prefs.PreferenceHelper;
import com.obvivan.medicine.support.utils.Toasts;

import java.util.HashMap;

/**
 * 真伪查询
 */
public class TrueOrFalseActivity extends MipcaActivityCapture{

    @Override
    public void onNoCodeFound() {
        Toasts.showShort(this,"扫描异常");
        restartPreviewDelayed();
    }

    @Override
    public void onCodeResult(String result) {
        // Only the length is checked, not the characters: any 20-character string passes, while 19
        // or 21 characters restart scanning.
        if (result.length() == 20){
            openInputCode(result);
        }else {
            Toasts.showShort(this,"请选取标准的20位药品电子监管码");
            restartPreviewDelayed();
        }
    }

    @Override
    public void setupViews() {
        viewfinderView.setTopTitle(getString(R.string.scan_texttiao));
        inputNumLayout.setVisibility(View.VISIBLE);
        albumImgLayout.setVisibility(View.GONE);
    }


    /**打开信息界面*/
    private void openInputCode(String drugCode){
        final HashMap<String, String> map = new HashMap<String, String>();
        map.put("code",drugCode);
        Bundle bundle = new Bundle();
        bundle.putString("CodeDrug",drugCode);
        Intent intent = new Intent(this,InputNewCodeActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
        // finish removes this screen from the back stack, so going back from the info screen does
        // not return to the scanner.
        finish();
        PreferenceHelper helper = PreferenceHelper.getInstance(this);
        String json = helper.getString("login_infor","");
        Gson gson =  new Gson();
        LoginData.DataBean info =  gson.fromJson(json,LoginData.DataBean.class);
        if (info != null){
            if (app.isLogin()){
                map.put("uid",info.getId());
            }
        }
    }
}
