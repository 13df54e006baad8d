package me.drakeet.materialdialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvivan.medicine.R;

/**
 * 出入库结果提示框，type 为 "4" 时显示积分
 */
public class PromptDialog extends Dialog {
    /**
     * Shown when message is non-empty, which is read as the outbound case.
     */
    private static final String OUTWAREROOM = "出库成功";
    /**
     * Shown when message is empty, which is read as the inbound case.
     */
    private static final String INWAREROOM = "入库成功";
    private boolean isSuccess;
    private String message;
    private String mcompany = "该二维码不属于%s";
    private View.OnClickListener listener;
    public PromptDialog(Context context){
        super(context);
    }
    private int code;
    private String type;
    /**
     * On success message carries the points value; on failure it is the error text shown as-is.
     */
    public PromptDialog(Context context, boolean isSuccess, String message){
        super(context, R.style.PromptDialog);
        this.isSuccess = isSuccess;
        this.message = message;
    }

    /**
     * 加载布局
     */
    private void initview() {
        // Runs from onCreate, so setType and setListener must be called before the dialog is first
        // shown to take effect.
        if (isSuccess) {
            setContentView(R.layout.success_prompt_layout);
            ImageView iv_gold = (ImageView) findViewById(R.id.iv_gold);
            TextView tvResult = (TextView) findViewById(R.id.textview01);
            TextView tvPoints = (TextView) findViewById(R.id.textview02);
            TextView btn = (TextView) findViewById(R.id.btnconfirm);
            if(this.listener != null){
               btn.setOnClickListener(this.listener);
            }
            // An empty or null message hides the gold icon and the points line.
            if (TextUtils.isEmpty(message)) {
                iv_gold.setVisibility(View.GONE);
                tvPoints.setVisibility(View.GONE);
                tvResult.setText(INWAREROOM);
            } else {
                iv_gold.setVisibility(View.VISIBLE);
                tvResult.setText(OUTWAREROOM);
                // Only type "4" shows the points line, e.g. message "5" renders as "积分 +5".
                if("4".equals(type)){
                    btn.setVisibility(View.VISIBLE);
                    tvPoints.setVisibility(View.VISIBLE);
                    tvPoints.setText(Html.fromHtml("<font color='#232323'>积分&emsp</font><font color='#FD903A'>+"+ message +"</font>"));
                }else {
                    tvPoints.setVisibility(View.GONE);
                }
            }

        } else {
            setContentView(R.layout.error_prompt_layout);
            TextView tvError = (TextView) findViewById(R.id.textview03);
            tvError.setText(message);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initview();
        // The user cannot dismiss it with back, only through the confirm button's listener.
        setCancelable(false);
    }

    public void  setListener(View.OnClickListener listener){
        this.listener = listener;
    }

    public void setCode(int code) {
        this.code =code;
    }

    public void setType(String type) {
        this.type = type;
    }
}
