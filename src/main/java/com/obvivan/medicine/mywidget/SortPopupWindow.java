/*
 * Drop-down popup offering two sort choices, validity and remaining amount, both wired to the
 * single click listener passed in, so the caller tells them apart by view id. The constructor
 * builds the content view once, and showWindow anchors the popup below a given view.
 */
package com.obvivan.medicine.mywidget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obvivan.medicine.R;

public class SortPopupWindow extends PopupWindow {
	
	private Context mcontext;
	
	private View.OnClickListener mlistener;
	
	public SortPopupWindow(Context context, View.OnClickListener listener) {
		
		mcontext = context;
		
		mlistener = listener;
		
		initview();
	}
	
	private void initview(){
		
		View view = LayoutInflater.from(mcontext).inflate(R.layout.sort_popupwindow_layout, null);
		
		TextView validity = (TextView) view.findViewById(R.id.tv_validity);// 有效期
		
		TextView amount = (TextView) view.findViewById(R.id.tv_amount); // 余量
		
		validity.setOnClickListener(mlistener);
		amount.setOnClickListener(mlistener);
		
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focus together with a non-null background lets a touch outside the popup or the back key
		// dismiss it.
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
	}

	/**
	 * @info
	 * 启动此popwindow;
	 * @param parent
	 */
	public void showWindow(View parent){
		
		// 已显示时先关闭再重新弹出
		if (this.isShowing()) {
			this.dismiss();
		}
		
		showAsDropDown(parent);
	}
	
}
