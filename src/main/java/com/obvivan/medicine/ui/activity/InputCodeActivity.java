/*
 * Shows a screen where the user types a 20-digit code and a captcha, then sends both to a remote
 * query service and opens ResultActivity with the reply. initViews fills the code field and loads
 * the captcha image with Glide. It also wires the search button to submitCode. submitCode checks
 * the input on the UI thread and then runs sendQuery on a new thread. drugCode and captchaText
 * carry the typed values from submitCode to sendQuery.
 */
package com.obvivan.medicine.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.obvivan.medicine.R;
import com.obvivan.medicine.support.utils.GlideRoundTransform;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class InputCodeActivity extends FragmentActivity {
    EditText searchInput;
    ImageView captchaImage;
    EditText captchaInput;
    TextView searchButton;

    private String drugCode;
    private String captchaText;

    private String mode = "1";
    private final Runnable emptyTask = new Runnable() {
        @Override
        public void run() {
        }
    };
    /**
     * Math.random() is evaluated once, when the class is initialized, so every load in the same
     * process uses the same query string.
     */
    private static final String captchaUrl = "http://sp.drugadmin.com/showValidateCodeTwo?" + Math.random();

    private void initViews() {
        searchInput = (EditText) findViewById(R.id.et_input_code_search);
        captchaImage = (ImageView) findViewById(R.id.reg_yanzhengma);
        captchaInput = (EditText) findViewById(R.id.et_code);
        searchButton = (TextView) findViewById(R.id.tv_input_code_search);

        // Prefilled with a fixed 20-character value, so the length check in submitCode passes if
        // the user leaves it unchanged.
        searchInput.setText("81309220337984163910");
        // Glide loads the image asynchronously and rounds it with GlideRoundTransform. The
        // launcher icon is shown until the image arrives.
        Glide.with(this).load(captchaUrl).asBitmap().transform(new BitmapTransformation[]{new GlideRoundTransform(this)}).placeholder(R.mipmap.ic_launcher).dontAnimate().into(captchaImage);

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               submitCode();
            }
        });
    }

    /**
     * The checks run in order: empty code, a length other than 20, then empty captcha. The first
     * one that fails shows a toast and nothing is sent. The request goes to a new thread because
     * Android does not allow network calls on the main thread.
     */
    private void submitCode() {
        drugCode = searchInput.getText().toString();
        captchaText = captchaInput.getText().toString();

        if ("".equals(drugCode)) {
            Toast.makeText(InputCodeActivity.this, "电子监管码不能为空",
                    Toast.LENGTH_LONG).show();
        } else if (drugCode.length() != 20) {
            Toast.makeText(InputCodeActivity.this, "电子监管码不正确，请重新输入",
                    Toast.LENGTH_LONG).show();
        } else if (captchaText.equals("")) {
            Toast.makeText(InputCodeActivity.this, "验证码为空，请输入验证码",
                    Toast.LENGTH_LONG).show();
        } else {
            new Thread() {
                public void run() {

                    try {
                        sendQuery();
                        Log.i("yzm", " sendRequest()");
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.i("yzm", "IOException");
                    }
                }
            }.start();
        }
    }

    private void sendQuery() throws IOException
    {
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

        conn.setRequestProperty("Cookie", captchaText);
        DataOutputStream out = new DataOutputStream(
                conn.getOutputStream());

        // The code is split into five 4-character groups. For example, "12345678901234567890"
        // gives 1234, 5678, 9012, 3456, 7890. The substring calls depend on the length-20 check in
        // submitCode.
        String content = "captchaUUID=&code=" + drugCode + "&contactNo=0512-66666666&systemId=drug-web&backno=&checkcode1="
                + drugCode.substring(0, 4) + "&checkcode2=" + drugCode.substring(4, 8) + "&checkcode3="
                + drugCode.substring(8, 12) + "&checkcode4=" + drugCode.substring(12, 16)
                + "&checkcode5=" + drugCode.substring(16, 20) + "&areaNo=0512&contactNo1=66666666";

        String captcha = "&captcha=" + captchaText + "&searchthrough=3";
        content += captcha;

        // Decoding the UTF-8 bytes as ISO-8859-1 maps each byte to one char. writeBytes writes
        // only the low byte of each char, so the exact UTF-8 bytes go out.
        String postBody = new String(content.getBytes("utf-8"), "iso-8859-1");
        Log.i("yzm", postBody);

        out.writeBytes(postBody);
        out.flush();
        out.close();


        conn.setConnectTimeout(60000);

        BufferedReader reader = new BufferedReader(
                new InputStreamReader(conn.getInputStream()));
        String line;
        String result = "";
        // readLine drops line terminators, so result is all lines joined with no newlines.
        while ((line = reader.readLine()) != null) {
            result += line;
        }
        reader.close();

        Intent intent = new Intent(InputCodeActivity.this,
                ResultActivity.class);
        // ResultActivity receives the raw reply under "result" and the code under "DrugCode".
        // finish() then removes this screen from the back stack.
        intent.putExtra("result", result);
        intent.putExtra("DrugCode", drugCode);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.input_code_layout);

        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
