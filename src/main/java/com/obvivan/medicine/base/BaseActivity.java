/*
 * Common base for plain activities: initLayout caches the application object, sets the layout and
 * registers the activity with AppManager, and onDestroy unregisters it. The helpers turn failed
 * lookups into defaults, and checkLogin redirects to LoginActivity. Subclasses must call
 * initLayout before checkLogin, because only initLayout sets app.
 */
package com.obvivan.medicine.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.obvivan.medicine.app.AppManager;
import com.obvivan.medicine.app.MyApplaction;
import com.obvivan.medicine.support.utils.Toasts;
import com.obvivan.medicine.ui.activity.LoginActivity;

@SuppressWarnings("rawtypes")
public abstract class BaseActivity extends Activity {
	public MyApplaction app;

	protected abstract void initViews();

	/**
	 * @Description 跳转到指定的Activity及是否传递信息
	 * */
	@SuppressWarnings("unchecked")
	protected void openActivity(Class cls, Bundle bundle) {
		Intent intent = new Intent();
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		intent.setClass(this, cls);
		startActivity(intent);
	}

	/**
	 * @Description 初始化Activity所有布局
	 * */
	public void initLayout(int layoutResID) {

		app = (MyApplaction) getApplicationContext();

		setContentView(layoutResID);
		// 添加Activity到堆栈
		AppManager.getInstance().pushActivity(this);
	}

	/**
	 * @Description 实例化一个View(统一控件初始化方式)
	 * */
	@SuppressWarnings("unchecked")
	public final <E extends View> E findView(int id) {
		try {
			// E is erased to View, so a wrong target type throws ClassCastException at the
			// caller's assignment, not inside this try.
			return (E) findViewById(id);
		} catch (ClassCastException ex) {
			throw ex;
		}
	}

	/** 隐藏键盘 */
	public void hideKeyboard() {
		if (getCurrentFocus() != null) {
			InputMethodManager imm = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	public String getResString(int id) {
		try {
			return this.getResources().getString(id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached when the lookup throws, for example for an unknown resource id.
		return "";
	}

	/**
	 * 获取TextView字符串
	 */
	public String getInputText(TextView tv) {
		try {
			// Trimmed, so "  a " gives "a"; a null tv throws inside the try and yields "".
			return tv.getText().toString().trim();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 获取颜色
	 */
	public int getResColor(int resID) {
		int color = 0;
		try {
			color = getResources().getColor(resID);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 0 is returned when the lookup throws, which as an ARGB color int is fully transparent
		// black.
		return color;
	}

	public boolean checkLogin(){
		if (!app.isLogin()) {
			Toasts.showShort(this, "请登录");
			openActivity(LoginActivity.class, null);
			// false tells the caller to stop; the login screen opens on top and this activity is
			// not finished.
			return false;
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 从堆栈中移除Activity
		AppManager.getInstance().removeActivity(this);
	}
}
