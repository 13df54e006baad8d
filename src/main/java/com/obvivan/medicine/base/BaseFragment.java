/*
 * Base for support-library fragments that ties setup to the lifecycle: onCreate caches the host
 * activity and application, onCreateView builds the root through createView and binds ButterKnife
 * to it, and onActivityCreated then calls initViews, so bound views exist when initViews runs. The
 * cached activity is cleared in onDestroy.
 */
package com.obvivan.medicine.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.obvivan.medicine.app.MyApplaction;
import com.obvivan.medicine.support.utils.Toasts;
import com.obvivan.medicine.ui.activity.LoginActivity;

public abstract class BaseFragment extends Fragment {

	protected Activity activity;

	protected View rootView;
	public MyApplaction app;

	abstract protected void initViews();

	public abstract View createView(LayoutInflater inflater, @Nullable ViewGroup container);

	/**
	 * @Description 根据res id 获取 String
	 * */
	public String getResString(int id) {
		try {
			return this.getResources().getString(id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * @Description 跳转到指定的Activity及是否传递信息
	 * */
	public void openActivity(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent();
		// Uses the cached activity as context, so this and checkLogin work only between onCreate
		// and onDestroy.
		intent.setClass(activity, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	/**
	 * 检查是否登录
	 */
	public boolean checkLogin(){
		if (!app.isLogin()) {
			Toasts.showShort(activity, "请登录");
			openActivity(LoginActivity.class, null);
			return false;
		}
		return true;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		this.initViews();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.activity = getActivity();
		// getActivity() is non-null here because a fragment is attached before its onCreate runs.
		app = (MyApplaction) activity.getApplication();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		this.rootView = this.createView(inflater, container);
		// Binds annotated fields against rootView, so createView must return the inflated layout.
		ButterKnife.bind(this, rootView);
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		this.activity = null;
	}
}
