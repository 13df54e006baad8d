/*
 * Yes/no dialog whose title and two button labels start as built-in texts and can be replaced by
 * setSelectorText before the first show. onCreate sets the layout, binds the views and applies the
 * texts. The left button calls onLeftSelector, the right button calls onRightSelector with an
 * empty string, and a tap on the surrounding layout only closes the dialog. The back key or a
 * touch outside also cancels it.
 */
package com.obvivan.medicine.support.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvivan.medicine.R;
import com.obvivan.medicine.support.listener.OnSelectorListener;

public class SelectorDialog extends Dialog {
	@Bind(R.id.tv_select_dialog_title)
	TextView tv_select_dialog_title;
	@Bind(R.id.tv_select_dialog_left)
	TextView tv_select_dialog_left;
	@Bind(R.id.tv_select_dialog_right)
	TextView tv_select_dialog_right;
	@Bind(R.id.rl_select_dialog)
	RelativeLayout rl_select_dialog;
	/**
	 * Label texts written into the views by initData.
	 */
	private String title,left,right;
	private OnSelectorListener onSelectorListener;
	public SelectorDialog(Context context, OnSelectorListener onSelectorListener){
	    super(context, R.style.ShareDialog);
		
		this.onSelectorListener = onSelectorListener;
		this.title = "请选择";
		this.left = "否";
		this.right = "是";
	    
	}
	
	
	/**
	 * Allows closing with the back key and by touching outside the window, alongside the layout
	 * tap handled in Click.
	 */
	private void initData(){
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		tv_select_dialog_title.setText(title);
		tv_select_dialog_left.setText(left);
		tv_select_dialog_right.setText(right);
		
	}
	
	/**
	 * dismiss runs before the switch, so every path, including a null listener, closes the dialog.
	 */
	@OnClick({R.id.tv_select_dialog_left,R.id.tv_select_dialog_right,R.id.rl_select_dialog})
    void Click(View v){
		dismiss();
		switch (v.getId()) {
		case R.id.tv_select_dialog_left:
			if(onSelectorListener != null){
				dismiss();
				onSelectorListener.onLeftSelector();
			}
			break;
		case R.id.tv_select_dialog_right:
			if(onSelectorListener != null){
				dismiss();
				// Sends an empty string because this dialog has no text input, while the listener
				// interface is shared with InputDialog.
				onSelectorListener.onRightSelector("");
			}
			break;
		case R.id.rl_select_dialog:
			dismiss();
			break;
		default:
			break;
		}
    }
	@Override
	protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      
      // Order matters: bind needs the select_dialog views to exist, and initData needs the bound
      // fields.
      setContentView(R.layout.select_dialog);
      ButterKnife.bind(this);
      initData();
	}

	

	/**
	 * Only takes effect if called before the first show, because initData runs once, in onCreate.
	 */
	public void setSelectorText(String title,String left,String right) {
		this.title = title;
		this.left = left;
		this.right = right;
	}
	

	/**
	 * Shows the dialog when hidden and hides it when showing.
	 */
	public void toggle() {
		if(this != null && isShowing()){
			dismiss();
		}else if(this != null && !isShowing()){
			show();
		}
	}
}
