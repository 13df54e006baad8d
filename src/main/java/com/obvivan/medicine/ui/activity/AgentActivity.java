/*
 * Shows agent information as HTML and lets the user apply to become an agent. onCreate sets the
 * layout and then runs initViews, which prepares the web view and fetches the information. A
 * successful reply enables the go button and renders the returned HTML; a failed reply or a
 * network error disables the button. Tapping the button either tells an existing agent so, or
 * opens a confirmation dialog whose "yes" choice posts the user id. A successful application
 * records type "2" in memory and in preferences, then closes the screen.
 */
package com.obvivan.medicine.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.squareup.okhttp.Request;
import com.obvivan.medicine.R;
import com.obvivan.medicine.base.BaseTitleActivity;
import com.obvivan.medicine.prefs.PreferenceHelper;
import com.obvivan.medicine.support.bean.Together;
import com.obvivan.medicine.support.dialog.SelectorDialog;
import com.obvivan.medicine.support.listener.LoadResultCallback;
import com.obvivan.medicine.support.listener.OnSelectorListener;
import com.obvivan.medicine.support.manager.Configuration;
import com.obvivan.medicine.support.utils.OkHttpClientManager;
import com.obvivan.medicine.support.utils.StringUtils;
import com.obvivan.medicine.support.utils.Toasts;

import java.util.HashMap;

public class AgentActivity extends BaseTitleActivity {


    @Bind(R.id.wv_agent)
    WebView wv_agent;

    @Bind(R.id.tv_agent_go)
    TextView tv_agent_go;

    /**
     * Built on the first tap that reaches the dialog branch and kept, so later taps toggle the
     * same dialog.
     */
    private SelectorDialog selectorDialog;


    /**
     * The reply is read as a flat string map with keys "success", "message" and "data", where
     * "data" holds the HTML to display.
     */
    private void loadAgentInfo() {
        OkHttpClientManager.getAsyn("http://www.backend.example/index.php/Index/Userapi/agent",
                new LoadResultCallback<HashMap<String, String>>(AgentActivity.this, true) {

                    public void handleAgentInfo(HashMap<String, String> response) {

                        String success = response.get("success");
                        String message = response.get("message");
                        String data = response.get("data");
                        // Only the exact string "true" counts as success. Any other value shows
                        // the server's message and leaves the button off, so the user cannot
                        // apply.
                        if (!StringUtils.isEqualSt(success, "true")) {
                            Toasts.showShort(AgentActivity.this, message);
                            tv_agent_go.setEnabled(false);
                        } else {
                            tv_agent_go.setEnabled(true);

                            // With no base URL, any relative links in the returned HTML resolve
                            // against about:blank, not against the backend.
                            wv_agent.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
                        }
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        // A failed request disables the button, the same as an unsuccessful reply.
                        tv_agent_go.setEnabled(false);
                        super.onError(request, e);
                    }

                    @Override
                    public void onResponse(HashMap<String, String> o) {
                        handleAgentInfo(o);
                    }
                });

    }

    private void applyAgent() {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", app.getUserInfo().getId());
        OkHttpClientManager.postAsyn("http://www.backend.example/index.php/Index/Userapi/myAgent",
                params, new LoadResultCallback<Together>(AgentActivity.this, true) {
                    public void handleApplyResult(Together response) {

                        if (!response.isSuccess()) {
                            Toasts.showShort(AgentActivity.this, response.getMessage());
                        } else {
                            Toasts.showShort(AgentActivity.this, "恭喜您，成为代理人啦！");
                            // The type is set in two places: in the in-memory user info, which is
                            // what Click checks, and under "is_type" in preferences.
                            AgentActivity.this.app.getUserInfo().setIs_type("2");
                            PreferenceHelper.getInstance(AgentActivity.this).putString("is_type", "2");
                            finish();
                        }
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        super.onError(request, e);
                    }

                    @Override
                    public void onResponse(Together o) {
                        handleApplyResult(o);
                    }
                });

    }

    @OnClick(R.id.tv_agent_go)
    void Click(View v) {
        switch (v.getId()) {
            case R.id.tv_agent_go:
                // "2" is the value applyAgent writes on success; it marks the user as already an
                // agent, so no dialog opens.
                if (StringUtils.isEqualSt(app.getUserInfo().getIs_type(), "2")) {
                    Toasts.showShort(this, "您已经是代理人了！");
                } else {
                    if (selectorDialog == null) {
                        selectorDialog = new SelectorDialog(this, new OnSelectorListener() {
                            @Override
                            public void onLeftSelector() {

                            }

                            @Override
                            public void onRightSelector(String selectorStr) {
                                applyAgent();
                            }

                        });
                        // The dialog text is set only when the dialog is created. The left choice
                        // ("no") has an empty handler, and the right choice ("yes") sends the
                        // application.
                        selectorDialog.setSelectorText("确认成为代理人?", "否", "是");


                    }
                    selectorDialog.toggle();
                }
                break;
        }
    }


    @Override
    protected void initViews() {
        Configuration.initWeb(wv_agent, this);

        // initWeb runs first, so the web view is set up before the HTML can arrive.
        loadAgentInfo();
    }


    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        tvTitle.setText(getResString(R.string.my_agent));
        tvTitle.setVisibility(View.VISIBLE);
        showBackButton();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before initViews, because initViews uses wv_agent.
        setContentLayout(R.layout.agent_layout);

        initViews();
    }
}
