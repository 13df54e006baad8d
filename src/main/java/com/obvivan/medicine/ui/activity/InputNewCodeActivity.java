/*
 * Runs the same code query as a simple form post, but adds a session cookie and a server-side
 * captcha check first. loadImage runs on a worker thread. It downloads the captcha, keeps its
 * Set-Cookie value in cookie, decodes the bitmap and posts showCaptcha to the wrongcode handler.
 * When search is tapped, the input is checked and a worker thread shows the progress dialog. That
 * thread then calls validateCaptcha, and on success optionally queryScore and then submitQuery,
 * which opens ResultActivity. On failure it messages wrongcode, which clears the captcha field and
 * reloads the image. wrongcode is also the way worker threads reach the main thread for every UI
 * change.
 */
package com.obvivan.medicine.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obvivan.medicine.R;
import com.obvivan.medicine.base.HttpRequest;
import com.obvivan.medicine.base.AppInitializer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class InputNewCodeActivity extends FragmentActivity {

    /**
     * Used only as the read loop variable in validateCaptcha, so it is null after that method
     * returns.
     */
    private String currentLine = "1";
    private String account = "";
    private String password = "";
    /**
     * Written by the loadImage thread just before it posts showCaptcha, which reads it on the main
     * thread.
     */
    private Bitmap bitmap;
    private ImageView img;
    private TextView search;
    private EditText etInputCodeSearch;
    private EditText etInputCodeCaptcha;
    private String uuid = "";
    private String drugCode;
    private String captchaCode;
    private String cookie;
    /**
     * Set in onCreate to the most recently created instance.
     */
    public static InputNewCodeActivity instance = null;

    private ProgressDialog progressDialog;
    private final String tag = this.getClass().getName();
    private String debugInfo;

    /**
     * Runs on the main thread through wrongcode.post.
     */
    private final Runnable showCaptcha = new Runnable() {

        public void run() {
            img.setScaleType(ImageView.ScaleType.FIT_XY);
            img.setImageBitmap(bitmap);
        }

    };

    /**
     * Created during construction on the main thread, so handleMessage and all posted runnables
     * run there. Any message, whatever its what value, shows the expired-captcha toast, clears the
     * captcha field and starts a new captcha download.
     */
    private final Handler wrongcode = new Handler() {
        public void handleMessage(Message msg) {
            Toast.makeText(InputNewCodeActivity.this, "验证码错误或者过期，请重新输入",
                    Toast.LENGTH_LONG).show();
            etInputCodeCaptcha.setText("");
            new Thread(loadImage).start();
        }
    };
    /**
     * Evaluated once per class load, so every reload in the same process requests the same URL.
     */
    private static final String captchaUrl = "http://sp.drugadmin.com/showValidateCodeTwo?" + Math.random();

    private final Runnable loadImage = new Runnable() {

        public void run() {
            String urlPath = captchaUrl;
            try {
                byte[] data = null;
                data = downloadBytes(urlPath);
                // When downloadBytes returns null, data.length throws. The catch below absorbs it
                // and the old image stays.
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                wrongcode.post(showCaptcha);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };

    /**
     * Copies the stream in 1024-byte chunks until read returns -1, then closes the input stream.
     * An empty stream yields an empty array.
     */
    public static byte[] readStream(InputStream inputStream) throws Exception {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        int len = 0;
        byte[] buffer = new byte[1024];
        while ((len = inputStream.read(buffer)) != -1) {
            byteArrayOutputStream.write(buffer, 0, len);
        }
        byteArrayOutputStream.close();
        inputStream.close();
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * getResponseCode opens the connection and sends the request.
     */
    private byte[] downloadBytes(String urlPath) throws Exception {
        byte[] data = null;
        URL url = new URL(urlPath);
        HttpURLConnection con = (HttpURLConnection) url.openConnection();
        con.setConnectTimeout(6 * 1000);
        int responseCode = con.getResponseCode();

        InputStream in = null;
        // On any status other than 200, null is returned and cookie keeps its previous value.
        if (responseCode == 200) {
            in = con.getInputStream();
            // The session cookie is sent with the captcha check and the query.
            cookie = con.getHeaderField("Set-Cookie");

            data = readStream(in);
        }
        return data;
    }

    /**
     * Sends the saved account and password to the app's own API. The reply is only logged, and any
     * exception is swallowed so the query flow goes on.
     */
    private void queryScore() {

        String data;
        try {
            data = HttpRequest.post(AppInitializer.getApiUrl() + "?action=queryAwardScore", "", "account=" + account + "&pwd=" + password).getResult();
            Log.d("message", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Called on the worker thread only after the click handler has confirmed the code has 20
     * characters, which the substring calls below require.
     */
    public void submitQuery() throws IOException {

        URL url = new URL(
                "http://sp.drugadmin.com/ivr/code/codeQuery.jhtml");

        HttpURLConnection conn = (HttpURLConnection) url.openConnection();

        conn.setDoInput(true);
        conn.setDoOutput(true);
        conn.setUseCaches(false);
        conn.setRequestMethod("POST");
        conn.setRequestProperty(
                "Content-Type",
                "application/x-www-form-urlencoded");
        conn.setRequestProperty("Accept-Language", "zh-CN");
        conn.setRequestProperty(
                "User-Agent",
                "Mozilla/5.0 (Windows NT 6.1; WOW64; Trident/7.0; rv:11.0) like Gecko");
        conn.setRequestProperty(
                "Referer",
                "http://sp.drugadmin.com/drugWebQueryEmbed.jsp");

        // Sends the cookie from the last successful captcha download, tying this request to the
        // captcha session the user answered.
        conn.setRequestProperty("Cookie", cookie);

        DataOutputStream out = new DataOutputStream(
                conn.getOutputStream());


        drugCode = etInputCodeSearch.getText().toString();
        String content = "captchaUUID=&code=" + drugCode + "&contactNo=0551-66666666&systemId=drug-web&backno=&checkcode1="
                + drugCode.substring(0, 4) + "&checkcode2=" + drugCode.substring(4, 8) + "&checkcode3="
                + drugCode.substring(8, 12) + "&checkcode4=" + drugCode.substring(12, 16)
                + "&checkcode5=" + drugCode.substring(16, 20) + "&areaNo=0551&contactNo1=66666666";
        String code = etInputCodeCaptcha.getText().toString();
        String captcha = "&captcha=" + code + "&searchthrough=3";
        content += captcha;
        // Each UTF-8 byte becomes one ISO-8859-1 char, so writeBytes below sends the original
        // UTF-8 bytes.
        String postBody = new String(content.getBytes("utf-8"), "iso-8859-1");

        out.writeBytes(postBody);
        out.flush();
        out.close();

        conn.setConnectTimeout(60000);

        BufferedReader reader = new BufferedReader(
                new InputStreamReader(conn.getInputStream()));
        String line;
        String result = "";
        while ((line = reader.readLine()) != null) {
            result += line;
        }
        System.out.println("++++++++++" + result);
        reader.close();
        Intent intent = new Intent(InputNewCodeActivity.this,
                ResultActivity.class);
        intent.putExtra("result", result);
        intent.putExtra("DrugCode", etInputCodeSearch.getText().toString());
        startActivity(intent);
        finish();

    }

    /**
     * The typed captcha goes in the URL query and no body is written. getInputStream sends the
     * request and reads the reply. Only a reply that is exactly "true" after trimming counts as
     * valid. Anything else, including an empty reply, returns false.
     */
    public Boolean validateCaptcha() throws IOException {

        String path = "http://sp.drugadmin.com/network/registerAction!validateCode.action?sureCode=" + captchaCode;
        URL url = new URL(path);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();

        conn.setDoInput(true);
        conn.setDoOutput(true);
        conn.setUseCaches(false);
        conn.setRequestMethod("POST");
        conn.setRequestProperty(
                "Content-Type",
                "application/x-www-form-urlencoded");
        conn.setRequestProperty("Accept-Language", "zh-CN");
        conn.setRequestProperty(
                "User-Agent",
                "Mozilla/5.0 (Windows NT 6.1; WOW64; Trident/7.0; rv:11.0) like Gecko");
        conn.setRequestProperty(
                "Referer",
                "http://sp.drugadmin.com/drugWebQueryEmbed_img.jsp");

        // The same cookie as submitQuery uses, so the server checks the answer against the captcha
        // it issued for that session.
        conn.setRequestProperty("Cookie", cookie);

        conn.setConnectTimeout(60000);

        BufferedReader reader = new BufferedReader(
                new InputStreamReader(conn.getInputStream()));
        String result = "";
        while ((currentLine = reader.readLine()) != null) {
            result += currentLine;
        }
        reader.close();

        if (result.trim().equals("true")) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.input_code_layout);
        etInputCodeCaptcha = (EditText) findViewById(R.id.et_code);
        etInputCodeSearch = (EditText) findViewById(R.id.et_input_code_search);
        search = (TextView) findViewById(R.id.tv_input_code_search);
        img = (ImageView) findViewById(R.id.reg_yanzhengma);

        instance = this;


        // These credentials decide later whether queryScore runs.
        SharedPreferences prefs = getSharedPreferences("AHETAG_APP", Context.MODE_PRIVATE);
        account = prefs.getString("account", "");
        password = prefs.getString("pwd", "");
        progressDialog = new ProgressDialog(this);
        AppInitializer.init(this);

        String codeExtra = "";
        Intent intent = getIntent();
        codeExtra = intent.getStringExtra("code");
        // An empty "code" extra keeps the field's current text. Otherwise the extra is used, which
        // is null when the extra is absent.
        if ("".equals(codeExtra)) {
            drugCode = etInputCodeSearch.getText().toString();
        } else {
            drugCode = intent.getStringExtra("code");
        }

        etInputCodeSearch.setText(drugCode);
        etInputCodeSearch.setOnClickListener(null);

        progressDialog.setTitle("数据查询");
        progressDialog.setMessage("正在查询数据，请稍候……");
        progressDialog.setCanceledOnTouchOutside(false);


        // Order of work: check the code, check the captcha, write preference flags, then a worker
        // thread does validation and the query.
        search.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                captchaCode = etInputCodeCaptcha.getText().toString();

                if ("".equals(etInputCodeSearch.getText().toString())) {
                    Toast.makeText(InputNewCodeActivity.this, "电子监管码不能为空",
                            Toast.LENGTH_LONG).show();
                } else if (etInputCodeSearch.getText().toString().length() != 20) {
                    Toast.makeText(InputNewCodeActivity.this, "电子监管码不正确，请重新输入",
                            Toast.LENGTH_LONG).show();
                } else {


                    if (captchaCode.equals("")) {
                        Toast.makeText(InputNewCodeActivity.this, "验证码为空，请输入验证码",
                                Toast.LENGTH_LONG).show();
                        Log.d(tag, debugInfo + "kong");
                    }


                    // The else branch runs only when a captcha was typed.
                    if (captchaCode.equals("")) {
                        Toast.makeText(InputNewCodeActivity.this, "验证码为空，请输入验证码",
                                Toast.LENGTH_LONG).show();
                        Log.d(tag, debugInfo + "kong");
                    } else {
                        SharedPreferences offUpload = getSharedPreferences("AHETAG_APP", Context.MODE_PRIVATE);
                        Editor editorOffUpload = offUpload.edit();
                        // commit() writes synchronously, so "take" and "uuid_result" are stored
                        // before the worker thread starts.
                        editorOffUpload.putString("take", "1").commit();

                        SharedPreferences offLine = getSharedPreferences("AHETAG_APP", Context.MODE_PRIVATE);
                        Editor editorOffLine = offLine.edit();
                        editorOffLine.putString("uuid_result", "").commit();



                        new Thread() {
                            public void run() {
                                // The dialog is shown by posting to wrongcode, because this code
                                // runs on the worker thread.
                                wrongcode.post(new Runnable() {
                                    public void run() {
                                        progressDialog.show();
                                    }
                                });

                                try {
                                    boolean isSuccess = validateCaptcha();

                                    if (isSuccess) {

                                        // queryScore runs if either the account or the password is
                                        // non-empty. Afterwards "status" is set to false.
                                        if (!(account.equals("")) || !(password.equals(""))) {
                                            queryScore();
                                            SharedPreferences statusSharedPreferences = getSharedPreferences("AHETAG_APP", Context.MODE_PRIVATE);
                                            Editor editor = statusSharedPreferences.edit();
                                            editor.putBoolean("status", false);
                                            editor.commit();
                                        }


                                        submitQuery();
                                    } else {
                                        // Only the message's arrival matters; handleMessage
                                        // ignores the what value.
                                        wrongcode.sendEmptyMessage(0);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Placed outside the try, so the dialog is dismissed after
                                // success, a wrong captcha or an exception.
                                wrongcode.post(new Runnable() {
                                    public void run() {
                                        progressDialog.dismiss();
                                    }
                                });


                            }

                        }.start();
                    }
                }
            }

        });


        View back = findViewById(R.id.iv_back);
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });


        img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the image downloads a new captcha, which also replaces the stored
                // cookie.
                new Thread(loadImage).start();
            }
        });


        // The first captcha is downloaded as soon as the screen is created.
        new Thread(loadImage).start();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The bitmap is null if no captcha was ever decoded. Recycling frees its pixel memory.
        if (bitmap != null) {
            bitmap.recycle();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs after onCreate. Whenever the intent has any extras, "CodeDrug" replaces the field
        // text. getString falls back to the current text when that key is absent or null.
        if (getIntent() != null) {
            Intent scanIntent = getIntent();

            if (scanIntent.getExtras() != null) {
                Bundle bundle = scanIntent
                        .getExtras();
                drugCode = bundle.getString("CodeDrug", etInputCodeSearch.getText().toString());

                etInputCodeSearch.setText(drugCode);
            }
        }

    }
}
