/*
 * Dialog that shows the binding tip layout. Tapping the tip text calls the listener's
 * onLeftSelector, if one was given, and then closes the dialog. showDialog and closeDialog act
 * only when the visibility differs, and the back key or an outside touch also cancels it.
 */
package com.obvivan.medicine.support.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obvivan.medicine.R;
import com.obvivan.medicine.support.listener.OnSelectorListener;

public class WaitDialog extends Dialog {
	private OnSelectorListener selectorListener;
	private Context context;
	public WaitDialog(Context context, OnSelectorListener selectorListener){
	    super(context, R.style.ShareDialog);
		this.context = context;
		this.selectorListener = selectorListener;
	}
	/**
	 * findViewById needs the content view, so this runs after setContentView in onCreate and looks
	 * the id up in binding_tip_dialog.
	 */
	private void initListener() {
		TextView tip_remind = (TextView) findViewById(R.id.tv_binding_tip_remind);
		tip_remind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is called before dismiss, so it runs while the dialog is still
				// showing.
				if (selectorListener != null) {
					selectorListener.onLeftSelector();
				}
				dismiss();
			}
		});
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      
      setContentView(R.layout.binding_tip_dialog);
      setCanceledOnTouchOutside(true);
      setCancelable(true);
      initListener();
	}

	public void showDialog() {
		if(this != null && !isShowing()){
			show();
		}
	}

	public void closeDialog() {
		if(this != null && isShowing()){
			dismiss();
		}
	}
}
