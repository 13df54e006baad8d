/*
 * Shows a swipeable pager of images and a "current/total" counter, and lets the user save the
 * shown image. The list of paths and the start index come from intent extras. onCreate binds the
 * views, then initData reads the extras, then setupPager builds the adapter. That order is needed
 * because the adapter and the start page both depend on imagePaths and currentPosition. A
 * page-change listener keeps currentPosition and the counter in step with swipes, and the download
 * button uses currentPosition to choose which path to fetch.
 */
package com.obvivan.medicine.ui.activity.myactivity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.okhttp.Request;
import com.obvivan.medicine.R;
import com.obvivan.medicine.app.MyApplaction;
import com.obvivan.medicine.support.helper.SkipDetails;
import com.obvivan.medicine.support.listener.LoadResultCallback;
import com.obvivan.medicine.support.utils.OkHttpClientManager;

import java.io.File;
import java.util.ArrayList;

public class DetailsActivity extends FragmentActivity {

    @Bind(R.id.ib_back) ImageView ib_back;
    @Bind(R.id.bt_down) Button bt_down;
    @Bind(R.id.vp_details) ViewPager vp_details;
    @Bind(R.id.tv_num) TextView tv_num;
    /**
     * One path per pager page; a list index equals the page position.
     */
    private ArrayList<String> imagePaths;
    /**
     * Index of the visible page. It starts from the "pos" extra and is updated by onPageSelected;
     * downloadPic reads it to choose the image.
     */
    private int currentPosition;


    private void setupPager() {
        // The adapter is built over imagePaths, which is already filled by initData.
        SkipDetails.DetailPagerAdapter detailPagerAdapter = SkipDetails.getDetailPagerAdapter(DetailsActivity.this,
                imagePaths);
        vp_details.setAdapter(detailPagerAdapter);
        // This is called after setAdapter so the pager opens on the intent's page; for example,
        // pos 2 opens the third image.
        vp_details.setCurrentItem(currentPosition);
    }


    /**
     * One handler serves both bound views and branches on the clicked view's id; the generated
     * binder calls it.
     */
    @OnClick({R.id.ib_back, R.id.bt_down})
    public void Click(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.bt_down:
                //下载此页图片到相册

                downloadPic();
                // Logs the path of the page that was current when the button was pressed.
                Log.i("downPic",imagePaths.get(currentPosition));
                break;
        }
    }

    /**
     * Downloads the image on the current page into the directory from MyApplaction.getDownloadDir(), then asks
     * the media scanner to index the saved file so it shows in the gallery.
     */
    private void downloadPic() {
         String savePath= MyApplaction.getDownloadDir();
        Log.i("downPic",imagePaths.get(currentPosition));

            // The URL is read from currentPosition when the request starts; the callbacks below
            // run when it completes.
            OkHttpClientManager.getDownloadDelegate().downloadAsyn(
                    imagePaths.get(currentPosition),
                    savePath,
                    new LoadResultCallback(DetailsActivity.this) {
                        public void onDownloaded(final String path) {
                            // This reads currentPosition when the download finishes, so it names
                            // whichever page is visible at that moment.
                            Toast.makeText(DetailsActivity.this, "保存成功"+imagePaths.get(currentPosition),
                                    Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            // path is the saved file location handed over by onResponse; the
                            // scanner intent carries it as a file URI.
                            intent.setData(Uri.fromFile(new File(path)));
                            sendBroadcast(intent);

                        }

                        @Override
                        public void onError(Request request, Exception e) {
                            super.onError(request, e);
                        }

                        @Override
                        public void onResponse(Object response) {
                            // The response is treated as the saved file's path and forwarded as a
                            // String.
                            onDownloaded((String) response);
                        }
                    }, new OkHttpClientManager.DownProgressCallback() {
                        // Progress updates are received but nothing is shown for them.
                        @Override
                        public void onProgress(long total, long current) {
                        }
                    });

    }

    public void initData() {

        // The list is created even when there are no extras, so later size() calls see an empty
        // list rather than null.
        imagePaths = new ArrayList<String>();
        if (getIntent()!=null&&getIntent().getExtras()!=null){
            // Whenever extras exist, a "de_list" string list must be among them, because addAll on
            // a null list throws.
            imagePaths.addAll(getIntent().getExtras().getStringArrayList("de_list"));
            // With no "pos" extra the pager starts at index 0.
            currentPosition =getIntent().getExtras().getInt("pos",0);
            // The counter is 1-based: pos 0 of 5 images shows "1/5".
            tv_num.setText((currentPosition +1)+"/"+imagePaths.size());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        // Views must be bound before initData, which writes to tv_num.
        ButterKnife.bind(this);
        initData();
        setupPager();
        vp_details.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the download target on the page that is now visible.
                currentPosition =position;
                tv_num.setText((position+1)+"/"+imagePaths.size());

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
