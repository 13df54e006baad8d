/*
 * Shows the signed-in user's company code and its QR image. onCreate sets the layout and calls
 * requestQrcode, which posts the user id. onSuccess reads data.erweima and data.code from the JSON
 * reply. It writes the code into the text view and loads the image path, prefixed with the server
 * host, into the image view through Glide. A reply with success false shows the server's msg as a
 * toast.
 */
package com.obvivan.medicine.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.obvivan.medicine.R;
import com.obvivan.medicine.http.HttpRequester;
import com.obvivan.medicine.http.RequestCallback;
import com.obvivan.medicine.base.BaseTitleActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 数据源,企业码信息
 * 跳转，无
 */
public class CompanyQrcodeActivity extends BaseTitleActivity implements View.OnClickListener, RequestCallback {
    @Bind(R.id.image)
    ImageView image;
    @Bind(R.id.textview)
    TextView textview;
    private int width = 160;
    private int height = 160;
    private String url = "http://server.example/index.php/API/User/getErweimaAndCode";

    protected void initViews() {

    }

    /**
     * 请求获取二维码
     */
    private void requestQrcode() {


        RequestParams params = new RequestParams(url);
        params.addBodyParameter("uid", app.getUserInfo().getId());
        HttpRequester.getInstance(CompanyQrcodeActivity.this).sendRequest(this, params, this, -1, false);
    }

    @Override
    public void onError(int requestCode, Throwable ex, boolean isOnCallback) {

    }

    @Override
    public void onSuccess(Object object, int requestCode) {
        String jsondata = object.toString();
        // Empty reply text is ignored and the views stay blank.
        if (!TextUtils.isEmpty(jsondata)) {
            try {
                JSONObject jObject = new JSONObject(jsondata);
                boolean bsuccess = jObject.getBoolean("success");
                // msg is read before success is checked, so a reply without msg fails parsing even
                // when it succeeds.
                String msg = jObject.getString("msg");
                if (bsuccess) {
                    JSONObject obj = jObject.getJSONObject("data");
                    String erweima = obj.getString("erweima");
                    String code = obj.getString("code");
                    textview.setText("企业码:" + code);
                    // erweima holds a path that is appended to the host to form the image URL.
                    Glide.with(CompanyQrcodeActivity.this).load("http://server.example" + erweima).into(image);

                } else {
                    Toast.makeText(CompanyQrcodeActivity.this, msg, Toast.LENGTH_SHORT).show();
                }

            } catch (JSONException e) {
                // Parse errors are only printed; the code and image stay empty.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onComplete(int requestCode) {

    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        tvTitle.setText("我的企业码");
        tvTitle.setVisibility(View.VISIBLE);
        showBackButton();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.company_qrcode);
        initViews();
        requestQrcode();
    }
}
