/*
 * Shows a title and one block of text passed in through an intent extra whose key is a string
 * resource. onCreate lets the base class run first, then showYouhui sets up the title bar and adds
 * a TextView, built in code, to the base class's content frame.
 */
package com.obvivan.medicine.ui.activity.myactivity;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.obvivan.medicine.R;
import com.obvivan.medicine.base.BaseTitleActivity;

public class YouihuiActivity extends BaseTitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showYouhui();
    }

    private void showYouhui() {
        // The title bar views must be set up before tvTitle is used on the next line.
        initTitleBar();
        tvTitle.setText(getString(R.string.youhui));
        tvTitle.setVisibility(View.VISIBLE);

        TextView textView = new TextView(this);
        textView.setGravity(Gravity.START);
        textView.setTextSize(16);
        textView.setPadding(10,10,10,10);
        textView.setTextColor(Color.BLACK);
        if (getIntent()!=null) {
            // The three leading spaces indent the first line. If the extra is absent, string
            // concatenation shows "   null".
            textView.setText("   "+getIntent().getStringExtra(getString(R.string.youhui_key)));
            flContent.addView(textView);
            Log.i("texte",textView.getText().toString());
        }
    }
}
