/*
 * Runs the phone-and-password login screen. A form that passes checkInput starts two independent
 * POSTs to the same login endpoint. postLogin stores the user on the app object and saves phone,
 * remember and autologin flags to the "login" SharedPreferences. fetchLoginInfo parses the body
 * into LoginData and copies its fields into PreferenceHelper. Each success sets its own flag,
 * authDone or infoDone, and finishIfDone closes the activity only once both are true; onCreate
 * must look up the inputs before initViews, which reads them to fill in saved credentials.
 */
package com.obvivan.medicine.ui.activity;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.obvivan.medicine.R;
import com.obvivan.medicine.base.BaseTitleActivity;
import com.obvivan.medicine.bean.LoginData;
import com.obvivan.medicine.prefs.PreferenceHelper;
import com.obvivan.medicine.support.bean.Together;
import com.obvivan.medicine.support.bean.User;
import com.obvivan.medicine.support.listener.LoadResultCallback;
import com.obvivan.medicine.support.manager.Configuration;
import com.obvivan.medicine.support.utils.OkHttpClientManager;
import com.obvivan.medicine.support.utils.StringUtils;
import com.obvivan.medicine.support.utils.Toasts;
import com.obvivan.medicine.taskframework.DCTaskMonitorCallBack;

import java.util.HashMap;
import java.util.concurrent.Callable;

import org.xutils.x;
import org.xutils.http.RequestParams;

/**
 * 用户登陆
 *
 */
public class LoginActivity extends BaseTitleActivity {
    /**
     * Private "login" preferences file; the keys written here are phone, pwd, remember, autologin,
     * state and mess, and onResume reads phone, remember and pwd back.
     */
    private SharedPreferences prefs;
    /**
     * Never assigned in this class, so it keeps Java's default false and only serves as the
     * fallback for the autologin read in initViews.
     */
    private boolean defaultAutoLogin;
    boolean autoLogin;
    String savedPhone;
    CheckBox rememberBox;
    @Bind(R.id.tv_login_confirm)
    TextView tv_login_confirm;
    private EditText phoneEdit;
    private EditText passwordEdit;
    String phoneText;
    String passwordText;
    private CheckBox autoLoginBox;
    private int loginMode = 1;

    /**
     * Handles the four views wired by the binder; the quick-login id has no case here, so its
     * clicks reach default and do nothing.
     */
    @OnClick({R.id.tv_login_confirm, R.id.tv_login_register, R.id.tv_login_forget_password,
            R.id.tv_login_quick_login})
    protected void Click(View v) {
        switch (v.getId()) {
            case R.id.tv_login_confirm:
                // Both requests start only after validation passes, and they run independently, so
                // either reply may arrive first.
                if (checkInput()) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("phone", getInputText(phoneEdit));
                    map.put("pwd", getInputText(passwordEdit));
                    postLogin("https://api.pharmacy.example/index.php/Index/Userapi/doLogin", map);
                    // Sends the same phone and password a second time to the same endpoint, this
                    // time to fill the PreferenceHelper fields; without its success the activity
                    // stays open even after postLogin succeeds.
                    fetchLoginInfo();
                }
                break;
            case R.id.tv_login_register:
                openActivity(RegisterActivity.class, null);
                break;
            case R.id.tv_login_forget_password:
                openActivity(ForgetPasswordActivity.class, null);
                break;
            default:
                break;
        }
    }

    @Override
    protected void initViews() {
        // phoneEdit must already be assigned (onCreate does this before calling here) because the
        // savedPhone fallback reads its text; that fallback applies only when no phone has been
        // saved yet.
        prefs = getSharedPreferences("login", MODE_PRIVATE);
        autoLogin = prefs.getBoolean("autologin", defaultAutoLogin);
        savedPhone = prefs.getString("phone", phoneEdit.getText().toString().trim());

        String phone = prefs.getString("phone", "");
        String pwd = prefs.getString("pwd", "");
        boolean remember = prefs.getBoolean("remember", false);
        // This local shadows the field read a few lines up and falls back to false, so the
        // checkbox state depends only on the stored flag.
        boolean autoLogin = prefs.getBoolean("autologin", false);
        // The stored password is filled in only when remember was saved as true; postLogin removes
        // pwd and stores false when the box is unchecked at login.
        if (remember) {
            phoneEdit.setText(phone);
            passwordEdit.setText(pwd);
            rememberBox.setChecked(true);
        }
        if (autoLogin) {
            autoLoginBox.setChecked(true);
        }
        Configuration.changeColor(tv_login_confirm, getResColor(R.color.blue_4B9F00));
        autoLoginBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap copies the current text into the fields, but only a tap that leaves the
                // box checked triggers a login; unchecking changes no stored value.
                phoneText = phoneEdit.getText().toString();
                passwordText = passwordEdit.getText().toString();
                boolean checked = autoLoginBox.isChecked();
                if (checked) {
                    if (checkInput()) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("phone", getInputText(phoneEdit));
                        map.put("pwd", getInputText(passwordEdit));
                        postLogin("https://api.pharmacy.example/index.php/Index/Userapi/doLogin", map);
                        fetchLoginInfo();
                    }
                }
            }
        });
    }

    /**
     * POSTs the form map asynchronously; a reply whose Together result is not successful only
     * shows the server message and leaves authDone false.
     */
    public void postLogin(String url, HashMap<String, String> map) {
        OkHttpClientManager.postAsyn(url, map, new LoadResultCallback<Together<User>>(this, true) {
            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);

            }

            @Override
            public void onResponse(Together<User> response) {
                onResult(response);
            }

            public void onResult(Together<User> together) {

                if (!together.isSuccess()) {
                    Toasts.showShort(LoginActivity.this, together.getMessage());
                } else {
                    Toasts.showShort(LoginActivity.this, "登录成功");
                    // On success the user is stored on the app object before the preferences are
                    // written, and autologin is saved as true on every success whatever the
                    // checkbox shows.
                    app.setUser(together.getData());
                    app.setLoggedIn(true);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("phone", phoneEdit.getText().toString().trim());
                    editor.putBoolean("state", together.getData().isState());
                    // mess joins topic and address with a newline, e.g. topic "A" and address "B"
                    // give "A\nB".
                    editor.putString("mess", together.getData().getTopic() + "\n" + together.getData().getAddress());
                    // The password is kept only while the remember box is checked; otherwise any
                    // earlier saved pwd is removed, so onResume and initViews stop filling it in.
                    if (rememberBox.isChecked()) {
                        editor.putString("pwd", passwordEdit.getText().toString().trim());
                        editor.putBoolean("remember", true);
                    } else {
                        editor.remove("pwd");
                        editor.putBoolean("remember", false);
                    }
                    editor.putBoolean("autologin", true);
                    // commit writes synchronously, so the values are stored before finishIfDone
                    // may close the activity just below.
                    editor.commit();
                    // Marks this half as done; finishIfDone closes only if fetchLoginInfo has
                    // already set infoDone.
                    authDone = true;
                    finishIfDone();
                }
            }
        });

    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        tvTitle.setText(getResString(R.string.login));
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setTextColor(getResColor(R.color.blue_4B9F00));
        showBackButton();
        ivLeft.setBackgroundResource(R.mipmap.come_back_green);
        ivRight.setBackgroundResource(0);
        ivRight.setBackgroundResource(R.mipmap.login_register_bg);
    }

    /**
     * Completion flags for the two login requests; both start false and are only ever set to true,
     * so a failed or unsuccessful reply to either keeps the screen open.
     */
    private boolean authDone;
    private boolean infoDone;

    /**
     * Performs a synchronous POST inside the task monitor's Callable and handles the string reply
     * in handleDone.
     */
    public void fetchLoginInfo() {
        new DCTaskMonitorCallBack(this, false) {
            @Override
            protected void handleDone(final Object returnVal) {
                System.out.println("returnVal-login-:" + returnVal);
                final String responseJson = (String) returnVal;
                // Parsing, the preference writes and the finishIfDone call are posted to the UI
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PreferenceHelper pref = PreferenceHelper.getInstance(LoginActivity.this);
                        Gson gson = new Gson();
                        LoginData loginData = gson.fromJson(responseJson, LoginData.class);
                        // When success is false nothing is written and infoDone stays false.
                        if (loginData.isSuccess()) {
                            LoginData.DataBean loginBean = loginData.getData();
                            String loginJson = gson.toJson(loginBean);
                            // Each key is cleared and then rewritten: bind_drug_name, uri and cid
                            // end up as empty strings. id, code, the three *_id values, authed,
                            // ph_name and is_type come from the returned DataBean, and userphone
                            // comes from the phone input.
                            pref.resetString("login_infor", "");
                            pref.putString("login_infor", loginJson);
                            pref.resetString("bind_drug_name", "");
                            pref.putString("bind_drug_name", "");
                            pref.resetString("cid", "");
                            pref.resetString("uri", "");
                            pref.putString("uri", "");
                            pref.resetString("id", "");
                            pref.putString("id", loginBean.getId());
                            pref.putString("cid", "");
                            pref.putInt("code", loginBean.getCode());
                            pref.putString("producer_id", loginBean.getProducer_id());
                            pref.putString("pharmacy_id", loginBean.getPharmacy_id());
                            pref.putString("pharmenter_id", loginBean.getPharmenter_id());
                            pref.putString("authed", loginBean.getAuthed());
                            pref.putString("userphone", getInputText(phoneEdit));
                            pref.putString("ph_name", loginBean.getPh_name());
                            pref.putString("is_type", loginBean.getIs_type());
                            infoDone = true;
                            finishIfDone();
                        }
                    }
                });
            }

            @Override
            protected void handleFailed(Throwable e) {
                // Failures are only printed, so infoDone stays false and the activity does not
                // close.
                e.printStackTrace();
            }
        }.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                RequestParams params = new RequestParams("https://api.pharmacy.example/index.php/Index/Userapi/doLogin");
                params.setConnectTimeout(10 * 1000); // 设置超时时间
                params.addBodyParameter("phone", getInputText(phoneEdit));
                params.addBodyParameter("pwd", getInputText(passwordEdit));
                try {
                    return x.http().postSync(params, String.class);
                } catch (Throwable e) {
                    // call() may only throw Exception, so the Throwable from postSync is wrapped
                    // in one.
                    throw new Exception(e);
                }
            }
        });
    }

    /**
     * Called from both success paths; whichever of the two arrives second closes the activity.
     */
    public void finishIfDone() {
        if (authDone && infoDone) finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.user_login_layout);
        // These inputs and checkboxes are looked up here rather than bound by ButterKnife, and
        // they must be set before initViews, which dereferences them.
        rememberBox = (CheckBox) findViewById(R.id.remember);
        phoneEdit = (EditText) findViewById(R.id.et_login_phone);
        passwordEdit = (EditText) findViewById(R.id.et_login_password);
        autoLoginBox = (CheckBox) findViewById(R.id.autologin);
        initViews();
    }

    /**
     * Checks in order and stops at the first failure with a toast: empty phone, phone length not
     * exactly 11 (e.g. a 10-digit "1380013800" fails), empty password, then
     * StringUtils.isPassword. Only when all four pass does it return true.
     */
    private boolean checkInput() {
        boolean checked = false;
        if (StringUtils.isEmpty(getInputText(phoneEdit))) {
            Toasts.showShort(LoginActivity.this, "请输入手机号");
        } else if (getInputText(phoneEdit).length() != 11) {
            Toasts.showShort(LoginActivity.this, "手机号格式不正确");
        } else if (StringUtils.isEmpty(getInputText(passwordEdit))) {
            Toasts.showShort(LoginActivity.this, "请输入登录密码");
        } else if (!StringUtils.isPassword(getInputText(passwordEdit))) {
            Toasts.showShort(LoginActivity.this, "密码格式不正确");
        } else {
            checked = true;
        }
        return checked;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs after onCreate, so these values replace what initViews filled in: the
        // phone always comes from preferences ("" if none is saved), and the password only when
        // remember is true.
        phoneEdit.setHintTextColor(Color.parseColor("#444444"));
        passwordEdit.setHintTextColor(Color.parseColor("#444444"));
        phoneEdit.setText(prefs.getString("phone", ""));
        if (prefs.getBoolean("remember", false)) {
            passwordEdit.setText(prefs.getString("pwd", ""));
        }
    }

}
