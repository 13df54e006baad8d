/*
 * Shows the user's recommendation QR code and intro text. The title bar's right icon opens
 * ScoreScanActivity with a title extra. Each onResume checks the user's active code. When it
 * equals "0", the code image is hidden and a not-activated message is shown. Otherwise the image
 * is shown and loadRecommend fetches the data. In that request Glide loads the returned image
 * address into the view and the intro text is set.
 */
package com.obvivan.medicine.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.squareup.okhttp.Request;
import com.obvivan.medicine.R;
import com.obvivan.medicine.base.BaseTitleActivity;
import com.obvivan.medicine.support.bean.RecommendBean;
import com.obvivan.medicine.support.listener.LoadResultCallback;
import com.obvivan.medicine.support.utils.OkHttpClientManager;
import com.obvivan.medicine.support.utils.StringUtils;

import java.util.HashMap;

public class ScoreRecommendActivity extends BaseTitleActivity {
    @Bind(R.id.tv_score_recommend)
    TextView tv_score_recommend;
    /**
     * Set to an empty string in initViews and used only as the starting text of the intro view.
     */
    private String placeholderText;
    @Bind(R.id.tv_onactivescore_recommend)
    TextView tv_onactive;
    @Bind(R.id.iv_score_recommend)
    ImageView iv_score_recommend;


    @OnClick({R.id.iv_right})
    void Click(View view) {
        switch (view.getId()) {
            case R.id.iv_right:
                Bundle bundle = new Bundle();
                // ScoreScanActivity shows this string as its scanner title.
                bundle.putString("title",getResources().getString(R.string.sao_title_getgoal));
                openActivity(ScoreScanActivity.class,bundle);
                break;
        }
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        tvTitle.setText(getResString(R.string.my_score_recommend));
        tvTitle.setVisibility(View.VISIBLE);
        ivRight.setImageResource(R.mipmap.score_code);
        ivRight.setVisibility(View.VISIBLE);
        showBackButton();
    }

    @Override
    protected void initViews() {
        placeholderText = "";
        tv_score_recommend.setText(placeholderText);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.score_recommend_layout);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(StringUtils.isEqualSt(app.getUserInfo().getActive_code(),"0")){
            iv_score_recommend.setVisibility(View.GONE);
            tv_onactive.setVisibility(View.VISIBLE);
        }else {
            tv_onactive.setVisibility(View.GONE);
            iv_score_recommend.setVisibility(View.VISIBLE);
            // The code is fetched again on each resume while the user is active.
            loadRecommend();
        }
    }

    /**
     * 获得推荐二维码
     */
    private void loadRecommend(){
        HashMap<String, String> params = new HashMap<>();
        params.put("id",app.getUserInfo().getId());
        Log.i("ScoreRecommendActivity",app.getUserInfo().getId());
        OkHttpClientManager.postAsyn("http://app.example/index.php/Index//Indexapi/recommend", params, new LoadResultCallback<RecommendBean>(this) {
            @Override
            public void onResponse(RecommendBean recommendBean) {
                Log.i("ScoreRecommendActivity", recommendBean.toString());
                // An unsuccessful reply changes nothing, so the image and intro keep whatever they
                // showed before.
                if (recommendBean.isSuccess()){
                    Glide.with(ScoreRecommendActivity.this).load(recommendBean.getData().getErweima()).into(iv_score_recommend);
                    tv_score_recommend.setText(recommendBean.getData().getIntro());
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
            }
        });
    }
}
