/*
 * Builds one centred ImageView per picture URL from the intent, has the image loader fill each
 * one, and pages through them in a ViewPager.
 */
package com.obvivan.medicine.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obvivan.medicine.R;
import com.obvivan.medicine.prefs.ImageOptions;
import com.obvivan.medicine.ui.adapter.DeliPagerAdapter;

import java.util.ArrayList;

/**
 * Full-screen viewer of the pictures given as "imgList", one per page; a tap closes it.
 */
public class PhotoViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view);
        ArrayList<String> imgList = getIntent().getStringArrayListExtra("imgList");
        // Without the extra the list is empty, which gives zero pages rather than a null
        // dereference.
        if (imgList == null) {
            imgList = new ArrayList<>();
        }
        ImageView[] imageViews = new ImageView[imgList.size()];
        for (int i = 0; i < imageViews.length; i++) {
            imageViews[i] = new ImageView(this);
            imageViews[i].setScaleType(ImageView.ScaleType.FIT_CENTER);
            ImageLoader.getInstance().displayImage(imgList.get(i), imageViews[i], ImageOptions.getOptions());
            // A tap on any page closes the viewer.
            imageViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        ((ViewPager) findViewById(R.id.vp_photo)).setAdapter(new DeliPagerAdapter(this, imageViews));
    }
}
