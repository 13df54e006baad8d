/*
 * Shows a fixed layout whose confirm button runs the caller's listener; onCreate binds that
 * listener and turns off cancelling, so the back key does not close the dialog.
 */
package me.drakeet.materialdialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obvivan.medicine.R;

public class SecondScanDialog extends Dialog {

    private View.OnClickListener listener;

    public SecondScanDialog(Context context) {
        super(context,R.style.PromptDialog);
    }

    /**
     * 加载布局
     */
    private void initview() {

        setContentView(R.layout.second_scan);
        TextView btnConfirm = (TextView) findViewById(R.id.btnconfirm);
        btnConfirm.setOnClickListener(listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initview();
        setCancelable(false);
    }

    /**
     * Must be called before the first show, because the listener is bound only once, in onCreate.
     */
    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }
}
