/*
 * FragmentActivity counterpart of BaseActivity: initLayout caches the application, hides the
 * window title, locks portrait, sets the layout and pushes the activity onto AppManager, and
 * onDestroy removes it. getResString and getInputText return "" when the lookup throws, and
 * checkLogin sends users without a login to LoginActivity.
 */
package com.obvivan.medicine.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.obvivan.medicine.app.AppManager;
import com.obvivan.medicine.app.MyApplaction;
import com.obvivan.medicine.support.utils.Toasts;
import com.obvivan.medicine.ui.activity.LoginActivity;

public abstract class BaseFragmentActivity extends FragmentActivity {

	public MyApplaction app;

	protected abstract void initViews();

	/**
	 * @Description 跳转到指定的Activity及是否传递信息
	 * */
	protected void openActivity(@SuppressWarnings("rawtypes") Class cls, Bundle bundle) {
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

		// Must come before setContentView; Android rejects requestWindowFeature once content has
		// been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 强制为竖屏
		setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(layoutResID);
		// 添加Activity到堆栈
		AppManager.getInstance().pushActivity(this);
	}

	/**
	 * @Description 实例化一个View
	 * */
	@SuppressWarnings("unchecked")
	public final <E extends View> E findView(int id) {
		try {
			// E is erased to View, so a mismatched target type fails at the caller's assignment
			// rather than in this catch.
			return (E) findViewById(id);
		} catch (ClassCastException ex) {
			throw ex;
		}
	}

	/**
	 * @Description 根据res id 获取 String
	 * */
	protected String getResString(int id) {
		try {
			return this.getResources().getString(id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Fallback when getResources().getString throws, such as for an unknown id.
		return "";
	}

	/**
	 * 获取TextView字符串
	 */
	public String getInputText(TextView tv) {
		try {
			// Not trimmed, unlike BaseActivity.getInputText. A null tv yields "".
			return tv.getText().toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 检查是否登录
	 */
	public boolean checkLogin() {
		// app is null until initLayout runs, so calling this earlier throws NullPointerException.
		if (!app.isLogin()) {
			Toasts.showShort(this, "请登录");
			openActivity(LoginActivity.class, null);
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
