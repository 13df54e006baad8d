/*
 * Shows three guide images the first time the app runs after it is installed or updated, then
 * moves on to IndexActivity. setupBanner compares the installed versionCode with the one saved
 * under version_code. If the installed one is newer, it saves it and fills the banner; if it is
 * not newer or can't be read, it goes straight to IndexActivity. The go button appears only on the
 * last page and also leads to IndexActivity.
 */
package com.obvivan.medicine.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.bingoogolapple.bgabanner.BGALocalImageSize;

import com.obvivan.medicine.R;
import com.obvivan.medicine.prefs.AppUtils;
import com.obvivan.medicine.prefs.PreferenceHelper;
import com.obvivan.medicine.ui.activity.IndexActivity;

public class GuideActivity extends AppCompatActivity {

    @Bind(R.id.banner)
    BGABanner banner;
    @Bind(R.id.btn_go)
    ImageView btnGo;

    PackageInfo packageInfo;

    private void setupBanner() {
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 2 is the third and last image, so the button shows only there.
                if (position == 2)
                    btnGo.setVisibility(View.VISIBLE);
                else
                    btnGo.setVisibility(View.GONE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        PackageManager packageManager = getPackageManager();
        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(GuideActivity.this);
        // 0 when nothing is saved, so any installed versionCode above 0 shows the guide.
        int savedVersionCode = preferenceHelper.getInt("version_code", 0);
        try {
            packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            goToIndex();
            return;
        }
        if (packageInfo.versionCode > savedVersionCode) {
            // Saved before the images show, so leaving the guide early still keeps it from showing
            // again for this versionCode.
            preferenceHelper.putInt("version_code", packageInfo.versionCode);
            BGALocalImageSize localImageSize = new BGALocalImageSize(720, 1280, 320f, 640f);
            banner.setData(localImageSize, ImageView.ScaleType.CENTER_CROP, R.drawable.bg_pic1, R.drawable.bg_pic2,
                    R.drawable.bg_pic3);
        } else {
            goToIndex();
        }
    }

    private void goToIndex() {
        Intent intent = new Intent(this, IndexActivity.class);
        startActivity(intent);
        // finish removes the guide from the back stack, so Back from IndexActivity doesn't return
        // here.
        finish();
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The flags are set before super.onCreate on any SDK above KitKat, or on older ones when
        // AppUtils.hasNavigationBar is true. They lay the content out under hidden status and
        // navigation bars, and sticky immersive mode brings the bars back only briefly after a
        // swipe.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT || AppUtils.hasNavigationBar(this)) {
            View decorView = getWindow().getDecorView();

            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY // API 19
                            | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            );
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_layout);
        // Must come before setupBanner, which uses banner and btnGo.
        ButterKnife.bind(this);
        setupBanner();
    }

    @OnClick(R.id.btn_go)
    public void onViewClicked() {
        goToIndex();
    }
}
