/*
 * Dialog with a title, a text field and two buttons, using built-in default texts that
 * setSelectorText can replace. onCreate sets the layout, binds the views and only then pushes the
 * texts into them. The left button calls the listener's onLeftSelector, and the right button
 * passes the field's current text to onRightSelector. Because Dialog.onCreate runs once, on first
 * show, setSelectorText must be called before then to have any effect.
 */
package com.obvivan.medicine.support.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvivan.medicine.R;
import com.obvivan.medicine.support.listener.OnSelectorListener;
import com.obvivan.medicine.support.utils.StringUtils;

public class InputDialog extends Dialog {
	@Bind(R.id.tv_select_dialog_title)
	TextView tv_select_dialog_title;
	@Bind(R.id.tv_select_dialog_left)
	TextView tv_select_dialog_left;
	@Bind(R.id.tv_select_dialog_right)
	TextView tv_select_dialog_right;
	@Bind(R.id.et_select_dialog_edit)
	EditText et_select_dialog_edit;
	/**
	 * Texts applied by initData; edit is the starting content of the text field.
	 */
	private String title,left,right,edit;
	private OnSelectorListener onSelectorListener;
	private Context context;
	public InputDialog(Context context, OnSelectorListener onSelectorListener){
	    super(context, R.style.ShareDialog);
		this.context = context;
		this.onSelectorListener = onSelectorListener;
		this.title = "请输入用户昵称";
		this.left = "取消";
		this.right = "确认";
		this.edit = "";
	    
	}
	
	
	/**
	 * Uses the bound views, so it can only run after ButterKnife.bind in onCreate.
	 */
	private void initData(){
		tv_select_dialog_title.setText(title);
		tv_select_dialog_left.setText(left);
		tv_select_dialog_right.setText(right);
		et_select_dialog_edit.setText(edit);
		// Puts the cursor after prefilled text, so "Tom" gives selection 3; this is skipped when
		// StringUtils.isEmpty reports the text empty.
		if(!StringUtils.isEmpty(edit)){
			et_select_dialog_edit.setSelection(edit.length());
		}
		
	}
	
	/**
	 * dismiss runs before the switch, so both buttons close the dialog even when the listener is
	 * null.
	 */
	@OnClick({R.id.tv_select_dialog_left,R.id.tv_select_dialog_right})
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
				// The field is read at click time, so the listener gets what the user typed, not
				// the initial edit value.
				onSelectorListener.onRightSelector(et_select_dialog_edit.getText().toString());
			}
			break;
		default:
			break;
		}
    }
	@Override
	protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      
      // setContentView must come before ButterKnife.bind, which looks up ids in this layout, and
      // initData needs the bound fields.
      setContentView(R.layout.input_nick_dialog);
      ButterKnife.bind(this);
      initData();
	}

	

	/**
	 * Only stores the texts; the views change when initData runs in onCreate.
	 */
	public void setSelectorText(String title,String left,String right,String edit) {
		this.title = title;
		this.left = left;
		this.right = right;
		this.edit = edit;
	}
	

	/**
	 * Dismisses the dialog when it is showing and shows it when hidden.
	 */
	public void toggle() {
		if(this != null && isShowing()){
			dismiss();
		}else if(this != null && !isShowing()){
			show();
		}
	}
}
