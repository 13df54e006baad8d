/*
 * Second binding step: the user enters a company code. The kind chosen earlier (the "bindingtype"
 * extra, 1 to 3) picks which of three endpoints receives the phone, the code and the kind. The
 * kind also serves as the request code, so onSuccess handles only responses carrying that code. A
 * successful reply stores the kind under "code" and the returned id under a key for that kind,
 * then swaps the form for an inflated confirmation view whose button closes the screen. The submit
 * button is disabled while a request is out and is re-enabled by onError, an empty body or an
 * unsuccessful reply.
 */
package com.obvivan.medicine.ui.activity.binding;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.obvivan.medicine.R;
import com.obvivan.medicine.http.HttpRequester;
import com.obvivan.medicine.http.RequestCallback;
import com.obvivan.medicine.base.BaseTitleActivity;
import com.obvivan.medicine.prefs.AppUtils;
import com.obvivan.medicine.prefs.PreferenceHelper;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 企业码绑定
 */
public class BindingSecondStepActivity extends BaseTitleActivity implements RequestCallback {
    @Bind(R.id.et_companycode)
    EditText etCompanycode;
    @Bind(R.id.viewstub)
    ViewStub viewstub;
    @Bind(R.id.rl_layout)
    RelativeLayout rlLayout;
    @Bind(R.id.view)
    View view;

    @Bind(R.id.botton)
    Button botton;

    @Bind(R.id.textview1)
    TextView textview1;

    private Bundle extras;

    /**
     * Also passed to sendRequest as the request code. It stays 0 when the extra is missing, and
     * onCreate then hides the submit button.
     */
    private int bindingType = 0;   //1 厂家     2 药企    3 药房

    private PreferenceHelper prefs;

            private String businessUrl="http://api.server.example/index.php/API/User/bd_business";  //绑定药房
    private String pharmenterUrl = "http://api.server.example/index.php/API/Pharmenter/bd_pharmenter";   //绑定药企

    @OnClick({R.id.botton, R.id.textview1})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.botton:
                onSubmitClicked();
                break;
            case R.id.textview1:
                // The text view dials a fixed number through AppUtils instead of submitting.
                AppUtils.dialPhone(this, "0000-00000000");
                break;
        }
    }

    private void onSubmitClicked() {
        // Any kind outside 1 to 3 does nothing here; onCreate has already hidden the button in
        // that case.
        if (bindingType == 1 || bindingType == 2 || bindingType == 3) {
            submitCompanyCode();
        }

    }

    private void submitCompanyCode() {
        String code = getInputText(etCompanycode);
        prefs = PreferenceHelper.getInstance(this);
        // Read from preferences with an empty default. Only the code is checked for emptiness, so
        // an unset phone is still sent.
        String phone = prefs.getString("userphone", "");
        if (TextUtils.isEmpty(code)) {
            showToast("企业码不能为空，请输入");
        } else {
            // Stays null for a kind outside 1 to 3. In that case nothing is sent and the button
            // stays enabled.
            RequestParams request = null;
            if (bindingType == 1) {            /*厂家*/
                request = new RequestParams("http://api.server.example/index.php/API/Producer/bd_producer");
            } else if (bindingType == 2) {
                request = new RequestParams(pharmenterUrl);
            } else if (bindingType == 3) {
                request = new RequestParams(businessUrl);
            }
            if (request != null) {
                // Disabled before sending so a second tap cannot send a duplicate request while
                // this one is in flight.
                botton.setEnabled(false);
                request.setConnectTimeout(5000);
                request.addBodyParameter("phone", phone);
                request.addBodyParameter("code", code);
                request.addBodyParameter("type", String.valueOf(bindingType));
                // bindingType goes in as the request code and comes back unchanged in onSuccess
                // and onError.
                HttpRequester.getInstance(BindingSecondStepActivity.this).sendRequest(
                        BindingSecondStepActivity.this, request,
                        BindingSecondStepActivity.this, bindingType, true);
            }

        }

    }

    @Override

    protected void initTitleBar() {
        super.initTitleBar();
        tvTitle.setText(getResources().getString(R.string.bing_store));
        tvTitle.setVisibility(View.VISIBLE);
        showBackButton();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.binging_company_layout);
        if (getIntent().getExtras() != null) {
            extras = getIntent().getExtras();
            // getInt returns 0 when "bindingtype" is absent, which also leads to the hidden
            // button.
            bindingType = extras.getInt("bindingtype");
        }
        if (bindingType == 1 || bindingType == 2 || bindingType == 3) {
            botton.setText("确定");
        } else {
            botton.setVisibility(View.GONE);
        }


    }

    @Override
    public void onComplete(int requestCode) {
    }

    @Override
    public void onError(int requestCode, Throwable error, boolean isOnCallback) {
        // Shows the throwable's message, or its toString when the message is null, then re-enables
        // the button so the user can retry.
        showToast(error.getMessage() != null ? error.getMessage() : error.toString());
        botton.setEnabled(true);
    }

    @Override
    public void onSuccess(Object object, int requestCode) {
        String result = object.toString();
        if (TextUtils.isEmpty(result)) {
            // An empty body only re-enables the button; no message is shown.
            botton.setEnabled(true);
        } else {
            // Responses tagged with any other request code are ignored.
            if (requestCode == bindingType) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    boolean success = jsonObject.getBoolean("success");
                    String msg = jsonObject.getString("msg");
                    // optInt gives 0 when "id" is absent. getBoolean and getString instead throw
                    // JSONException on a missing key, which is caught below.
                    int id = jsonObject.optInt("id");
                    if (success) {
                        // prefs is normally set by submitCompanyCode; it is fetched again here if
                        // it is still null.
                        if (prefs == null) {
                            prefs = PreferenceHelper.getInstance(this);
                        }
                        // Example: kind 2 with id 57 stores code=2 and pharmenter_id="57"; the
                        // other two id keys are not touched.
                        prefs.putInt("code", bindingType);
                        if (bindingType == 1) {
                            prefs.putString("producer_id", String.valueOf(id));
                        } else if (bindingType == 2) {
                            prefs.putString("pharmenter_id", String.valueOf(id));
                        } else if (bindingType == 3) {
                            prefs.putString("pharmacy_id", String.valueOf(id));

                        }

                        // ViewStub.inflate puts the confirmation layout in the stub's place, and
                        // can only be done once per stub. btn_confirm is looked up only after this
                        // step because it exists only in that layout.
                        viewstub.inflate();
                        viewstub.setVisibility(View.VISIBLE);
                        rlLayout.setVisibility(View.GONE);
                        Button btnConfirm = (Button) findViewById(R.id.btn_confirm);
                        btnConfirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });

                    } else {
                        showToast(msg);
                        botton.setEnabled(true);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }


    }
}
