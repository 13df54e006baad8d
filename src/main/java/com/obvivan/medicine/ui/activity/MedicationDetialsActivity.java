/*
 * Shows details for one medication item, whose id and display style arrive in the launching
 * Intent. onCreate builds the image options and sets the layout, then initViews reads the extras
 * and calls loadDetail. loadDetail POSTs the user id and item id on a monitored task to an
 * endpoint picked by style. The JSON reply is parsed on the UI thread into NewYaoPingDetail and
 * spread over the bound views, and the phone number and item id are left as view tags for
 * dialLocalPhone and the go button to read later.
 */
package com.obvivan.medicine.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.baidu.mapapi.model.LatLng;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.google.gson.Gson;
import com.obvivan.medicine.R;
import com.obvivan.medicine.base.BaseTitleActivity;
import com.obvivan.medicine.bean.NewYaoPingDetail;
import com.obvivan.medicine.taskframework.DCTaskMonitorCallBack;
import com.obvivan.medicine.ui.PhotoViewActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.xutils.x;
import org.xutils.http.RequestParams;

/**
 * 药品详情数据整理
 */
public class MedicationDetialsActivity extends BaseTitleActivity {

    @Bind(R.id.tv_medication_detials_tips)
    TextView tv_medication_detials_tips;
    @Bind(R.id.iv_medication_detials)
    ImageView iv_medication_detials;
    @Bind(R.id.tv_medication_detials_name)
    TextView tv_medication_detials_name;
    @Bind(R.id.tv_medication_detials_address)
    TextView tv_medication_detials_address;
    @Bind(R.id.tv_medication_detials_distance)
    TextView tv_medication_detials_distance;
    @Bind(R.id.tv_medication_detials_go)
    TextView tv_medication_detials_go;
    @Bind(R.id.textnew1)
    TextView tv_medication_detials_drug;
    @Bind(R.id.textnew2)
    TextView tv_medication_detials_spec;
    @Bind(R.id.textnew3)
    TextView tv_medication_detials_factory;
    @Bind(R.id.textnew4)
    TextView tv_medication_detials_batch;
    DisplayImageOptions imageOptions;

    @Bind(R.id.wv_medication_detials)
    WebView wv_medication_detials;
    @Bind(R.id.rl_medication_detials_tel)
    RelativeLayout rl_medication_detials_tel;
    /**
     * Item id from the "id" extra, sent as the did body parameter.
     */
    private String drugId;
    /**
     * Set from the "style" extra (-1 when absent) and read again on the worker thread to choose
     * the endpoint.
     */
    int style = 1;

    @OnClick({R.id.rl_medication_detials_tel, R.id.tv_medication_detials_go})
    protected void Click(View v) {
        switch (v.getId()) {
            case R.id.rl_medication_detials_tel:
                dialLocalPhone();
                break;
            case R.id.tv_medication_detials_go:
                // The tag is the detail id stored by loadDetail; before the reply arrives it is
                // null and the tap is ignored.
                String id = (String) tv_medication_detials_go.getTag();
                if (id != null) {
                    startActivity(new Intent(MedicationDetialsActivity.this, DrugStoreActivity.class).putExtra("id", id));
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        drugId = intent.getStringExtra("id");
        style = intent.getIntExtra("style", -1);
        // Every branch hides the go button, so style only changes which endpoint loadDetail calls.
        if (style == 2) {
            tv_medication_detials_go.setVisibility(View.GONE);
        } else if (style == 3) {
            tv_medication_detials_go.setVisibility(View.GONE);
        } else {
            tv_medication_detials_go.setVisibility(View.GONE);
        }
        loadDetail();
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        tvTitle.setText(getResString(R.string.medication_detials));
        tvTitle.setVisibility(View.VISIBLE);
        showBackButton();
    }

    public void loadDetail() {
        new DCTaskMonitorCallBack(MedicationDetialsActivity.this, false) {
            @Override
            protected void handleDone(final Object returnVal) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String json = (String) returnVal;
                            JSONObject jsonObject = new JSONObject(json);
                            // getBoolean throws if success is missing; that and any other error in
                            // this block is caught below, leaving the views as they were.
                            boolean success = jsonObject.getBoolean("success");
                            if (success) {
                                // data is read back as a string and parsed with Gson, so its keys
                                // must match NewYaoPingDetail's fields.
                                String data = jsonObject.getString("data");
                                final NewYaoPingDetail detail = new Gson().fromJson(data, NewYaoPingDetail.class);
                                ImageLoader.getInstance().displayImage(detail.getImgpath(), iv_medication_detials, imageOptions);
                                iv_medication_detials.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(MedicationDetialsActivity.this, PhotoViewActivity.class);
                                        List<String> list = new ArrayList<String>();
                                        list.add(detail.getImgpath());
                                        // Opens the photo viewer with a one-element list holding
                                        // just this image path, and replaces the default
                                        // transition with a fade.
                                        intent.putStringArrayListExtra("imgList", (ArrayList<String>) list);
                                        startActivity(intent);
                                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                    }
                                });
                                tv_medication_detials_name.setText(detail.getPtopic());
                                tv_medication_detials_address.setText(detail.getAddress());
                                rl_medication_detials_tel.setTag(detail.getLocalphone());
                                tv_medication_detials_go.setTag(detail.getId());
                                // Distance is computed only when the app has a location, with x
                                // passed as the first LatLng argument (latitude) and y as the
                                // second. If either fails to parse, the exception skips every
                                // setText after this point.
                                if (app.getLocation() != null) {
                                    LatLng preLatlng = new LatLng(Double.parseDouble(detail.getX()), Double.parseDouble(detail.getY()));
                                    tv_medication_detials_distance.setText(app.getDistance(preLatlng));
                                } else {
                                    tv_medication_detials_distance.setText("未知");
                                }
                                tv_medication_detials_drug.setText(detail.getPdtopic());
                                tv_medication_detials_spec.setText(detail.getDosage_spec());
                                tv_medication_detials_factory.setText(detail.getFactory());
                                tv_medication_detials_batch.setText(detail.getProduction_number());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            protected void handleFailed(Throwable e) {
                e.printStackTrace();
            }
        }.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                RequestParams params;
                // 2 uses drug_details_firm, 3 uses searchPharmacyDetails, and anything else,
                // including the -1 default, uses drug_details_two.
                if (style == 2) {
                    params = new RequestParams("http://api.pharmacy.example/index.php/Index/Pharmacyapi/drug_details_firm");
                } else if (style == 3) {
                    params = new RequestParams("http://api.pharmacy.example/index.php/Index/Homeapi/searchPharmacyDetails");
                } else {
                    params = new RequestParams("http://api.pharmacy.example/index.php/Index/Pharmacyapi/drug_details_two");
                }
                // The current user's id is read on the worker thread and sent with every request.
                params.addBodyParameter("user_id", MedicationDetialsActivity.this.app.getUserInfo().getId());
                params.setConnectTimeout(10 * 1000); // 设置超时时间
                System.out.println("canshuid--:" + drugId);
                params.addBodyParameter("did", drugId);
                try {
                    String response = x.http().postSync(params, String.class);
                    System.out.println("========xiangqingcanshu======" + params);
                    return response;
                } catch (Throwable e) {
                    // call() may only throw Exception, so the Throwable from postSync is wrapped
                    // in one.
                    throw new Exception(e);
                }
            }
        });
    }

    public void dialLocalPhone() {
        // Tag set by loadDetail; when it is missing, the dialer opens with "tel:" and no number.
        String localPhone = (String) rl_medication_detials_tel.getTag();
        if (localPhone == null) {
            localPhone = "";
        }
        // ACTION_DIAL only opens the dialer with the number filled in and needs no call
        // permission; the resolveActivity check avoids starting an intent that no app can handle.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + localPhone));
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built before initViews so that loadDetail's image request can use it. The launcher icon
        // covers loading, an empty URI and failure. Images are cached in memory and on disk,
        // decoded as RGB_565 (2 bytes per pixel instead of 4) and shown after a 100 ms delay.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.ic_launcher)
                .showImageForEmptyUri(R.mipmap.ic_launcher)
                .showImageOnFail(R.mipmap.ic_launcher)
                .cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new SimpleBitmapDisplayer())
                .delayBeforeLoading(100).build();
        // The layout is set before initViews, which reads the bound views.
        setContentLayout(R.layout.medication_detials_layout);
        initViews();
    }
}
