/*
 * Shows a message with cancel and confirm buttons. The message text, confirm label and confirm
 * listener are stored by the setters and applied once in onCreate, so they must be set before the
 * first show. Cancel is handled by the dialog itself and dismisses it. Confirm runs only the
 * caller's listener, and the dialog's own code does not dismiss it on confirm.
 */
package me.drakeet.materialdialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obvivan.medicine.R;

/**
 * 带取消和确认按钮的提示框
 */
public class VerifiedPromptDialog extends Dialog implements View.OnClickListener {

    private Activity mActivity;
    private View.OnClickListener listener;
    private TextView tvCancle;
    private TextView tvConfirm;
    private String btn;
    private TextView textView;
    private String msg;

    public VerifiedPromptDialog(Activity activity) {
        super(activity, R.style.PromptDialog);
        mActivity = activity;
    }

    private void initview() {
        setContentView(R.layout.binding_prompt_layout);
        tvCancle = (TextView) findViewById(R.id.tv_cancle);
        tvConfirm = (TextView) findViewById(R.id.tv_confirm);
        textView = (TextView) findViewById(R.id.textview);

        tvCancle.setOnClickListener(this);
        tvConfirm.setOnClickListener(listener);

        // An empty or null msg or btn keeps the text the layout already holds.
        if (!TextUtils.isEmpty(msg)) {
            textView.setText(msg);
        }

        if (!TextUtils.isEmpty(btn)) {
            tvConfirm.setText(btn);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initview();
        // Taps outside are ignored, but cancelable stays at its default here, so the back key can
        // still close the dialog.
        setCanceledOnTouchOutside(false);
    }


    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.tv_cancle) {
            dismiss();
        }
    }

    /**
     * 设置确认按钮文字
     */
    public void setBtn(String btn) {
        this.btn = btn;
    }

    /**
     * 设置文字
     */
    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * 绑定监听
     */

    public void setConfirmListener(View.OnClickListener listener) {
        this.listener = listener;
    }

}
