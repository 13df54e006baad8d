/*
 * Last step of a subsidy application. The comma-joined codes from the "sn_key" extra are shown as
 * a count and one code per line. The submit button posts the user id and the joined string in one
 * request. The reply's "msg" is always toasted, and on success the records screen replaces this
 * one.
 */
package com.obvivan.medicine.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obvivan.medicine.R;
import com.obvivan.medicine.base.BaseTitleActivity;
import com.obvivan.medicine.http.HttpRequester;
import com.obvivan.medicine.http.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * Last step of a subsidy application: shows the scanned codes ("sn_key", joined with commas) and
 * sends them; on success the application records open.
 */
public class SubsidyActivity3 extends BaseTitleActivity implements RequestCallback, View.OnClickListener {

    /**
     * The codes exactly as received, joined by commas; empty when the extra or the extras bundle
     * is missing. The same string is shown here and sent as "sn".
     */
    private String snStr;

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        tvTitle.setText(getResString(R.string.subsidy_apply));
        tvTitle.setVisibility(View.VISIBLE);
        showBackButton();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_subsidy3);
        initViews();
    }

    @Override
    protected void initViews() {
        snStr = getIntent().getExtras() == null ? "" : getIntent().getExtras().getString("sn_key", "");
        // An empty string is checked apart because "".split(",") gives one empty element, which
        // would count as 1. With "A,B" the count is 2 and the list shows A and B on two lines.
        String[] codes = TextUtils.isEmpty(snStr) ? new String[0] : snStr.split(",");
        ((TextView) findViewById(R.id.tv_count)).setText(String.valueOf(codes.length));
        ((TextView) findViewById(R.id.tv_codes)).setText(TextUtils.join("\n", codes));
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With no codes, a toast is shown and no request is sent.
        if (TextUtils.isEmpty(snStr)) {
            showToast(getResString(R.string.subsidy_no_code));
            return;
        }
        RequestParams params = new RequestParams("http://app.host.example/index.php/API/Drug/butieApply");
        params.setConnectTimeout(5000);
        params.addBodyParameter("id", app.getUserInfo().getId());
        // The joined string is sent unchanged, so the server gets the same commas the previous
        // screen produced.
        params.addBodyParameter("sn", snStr);
        HttpRequester.getInstance(this).sendRequest(this, params, this, -1, true);
    }

    @Override
    public void onSuccess(Object response, int requestCode) {
        try {
            JSONObject jsonObject = new JSONObject((String) response);
            // The message is shown whether or not the application succeeded. If "success" is
            // missing, getBoolean throws and the JSONException branch only prints it.
            showToast(jsonObject.optString("msg"));
            if (jsonObject.getBoolean("success")) {
                openActivity(SubsidyActivity.class, null);
                // Finishing means Back from the records screen skips this finished application.
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(int requestCode, Throwable error, boolean isOnCallback) {
        // A failed request only shows a toast, and snStr is kept so the user can submit again.
        showToast(getResString(R.string.subsidy_send_failed));
    }

    @Override
    public void onComplete(int requestCode) {
    }
}
