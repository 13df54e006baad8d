/*
 * Scanner for recommendation links. The scanned text after the last "?id=" is taken as the
 * recommender id (tid) and posted with the current user's id (bid) to the integral endpoint. A
 * rejected reply shows the server's message and restarts the preview. An accepted reply calls
 * activateUser, which posts to the set-active endpoint and, on success, sets the user's active
 * code to "1", then shows a success toast and closes. setupViews takes the scanner title from the
 * "title" extra when extras are present, and hides the manual input and album entry.
 */
package com.obvivan.medicine.ui.activity;

import android.view.View;

import com.squareup.okhttp.Request;
import com.obvivan.medicine.R;
import com.obvivan.medicine.support.bean.ActiveBean;
import com.obvivan.medicine.support.bean.Together;
import com.obvivan.medicine.support.listener.LoadResultCallback;
import com.obvivan.medicine.support.utils.OkHttpClientManager;
import com.obvivan.medicine.support.utils.StringUtils;
import com.obvivan.medicine.support.utils.Toasts;

import java.util.HashMap;

public class ScoreScanActivity extends MipcaActivityCapture {
    @Override
    public void onNoCodeFound() {
        // Only a toast is shown here.
        Toasts.showShort(this,"请放入正确二维码");
    }

    @Override
    public void setupViews() {
        // ScoreRecommendActivity passes its title in the "title" extra; without any extras the
        // default scan text is used.
        if(getIntent().getExtras()!=null){
            viewfinderView.setTopTitle(getIntent().getExtras().getString("title"));
        }else {
            viewfinderView.setTopTitle(getString(R.string.score_scan_text));
        }
        inputNumLayout.setVisibility(View.GONE);
        albumImgLayout.setVisibility(View.GONE);
    }

    @Override
    public void onCodeResult(String codeResult) {
        handleScanResult(codeResult);
    }
    private void handleScanResult(String codeResult) {
        // the recommender id follows the last "?id=" in the scanned link
        int index = codeResult.lastIndexOf("?id=");
        // When "?id=" is missing the code names no recommender, so the id stays empty.
        int start = index+"?id=".length();
        // Everything up to the end of the text is taken, so for "a?id=42&x=1" tid is "42&x=1", and
        // for "a?id=1?id=7" it is "7".
        String tid = index < 0 ? "" : codeResult.substring(start, codeResult.length());
        // An empty id, such as a link ending in "?id=", sends nothing and the scanner takes the next code.
        if(StringUtils.isEmpty(tid)){
            restartPreviewDelayed();
        }else{
            HashMap<String, String> params = new HashMap<>();
            params.put("tid",tid);
            // bid is the current user, whose scan credits the recommender tid.
            params.put("bid", app.getUserInfo().getId());
            OkHttpClientManager.postAsyn("http://app.example/index.php/Index/Indexapi/integralMake", params, new LoadResultCallback<Together>(this,true) {
                @Override
                public void onResponse(Together together) {
                    if (!together.isSuccess()){
                        Toasts.showShort(ScoreScanActivity.this,together.getMessage());
                        restartPreviewDelayed();
                    }else {
                        activateUser();
                        Toasts.showShort(ScoreScanActivity.this, "推荐成功");
                        finish();
                    }

                }

                @Override
                public void onError(Request request, Exception e) {
                    super.onError(request, e);
                }
            });
        }
    }

    private void activateUser() {
        HashMap<String, String> params = new HashMap<>();
        params.put("id",app.getUserInfo().getId());
        OkHttpClientManager.postAsyn("http://app.example/index.php/Index/Userapi/setActive", params, new LoadResultCallback<ActiveBean>(this) {
            @Override
            public void onResponse(ActiveBean activeBean) {
                if (activeBean.isSuccess()){
                    // ScoreRecommendActivity compares this value with "0" on resume, so "1" makes
                    // it show the QR code.
                    app.getUserInfo().setActive_code(1 + "");
                }
                // The toast and finish run whether or not the activation reply reports success.
                Toasts.showShort(ScoreScanActivity.this, "推荐成功");
                finish();
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
            }
        });
    }

}
