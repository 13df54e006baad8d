/*
 * Settings screen: shows the cache size and offers cache clearing, logout, password change and the
 * suggestion form. Click dispatches on the view id. Clearing and logout first ask for confirmation
 * in a SelectorDialog and act only on the right-hand choice. onResume refreshes the cache size and
 * shows the logout row only while logged in.
 */
package com.obvivan.medicine.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.obvivan.medicine.R;
import com.obvivan.medicine.base.BaseTitleActivity;
import com.obvivan.medicine.base.CacheManager;
import com.obvivan.medicine.support.dialog.SelectorDialog;
import com.obvivan.medicine.support.listener.OnSelectorListener;
import com.obvivan.medicine.support.manager.Configuration;

public class SettingActivity extends BaseTitleActivity{


	@Bind(R.id.tv_cleansize)
	TextView tv_clean;
	@Bind(R.id.ll_setting_login_out)
	TextView ll_setting_login_out;
	private SelectorDialog selectorDialog;

	/**
	 * These ids must match the ones the generated binder attaches listeners to.
	 */
	@OnClick({R.id.rl_clean,R.id.ll_setting_login_out,R.id.ll_setting_change_password,R.id.ll_setting_suggestion})
	protected void Click(final View v){
		switch (v.getId()){
			case R.id.rl_clean:
				selectorDialog = new SelectorDialog(this, new OnSelectorListener() {
					@Override
					public void onRightSelector(String number) {
						CacheManager.clearCache(SettingActivity.this);
						// The label is set to "0K" directly instead of measuring the cache again.
						tv_clean.setText("0K");
					}

					@Override
					public void onLeftSelector() {
					}
				});
				selectorDialog.setSelectorText("确认清除缓存","否","是");
				selectorDialog.toggle();
				break;
			case R.id.ll_setting_change_password:
				// The password and suggestion screens open only when checkLogin passes.
				if(checkLogin()){
					openActivity(ChangePasswordActivity.class,null);
				}
				break;
			case R.id.ll_setting_login_out:
				selectorDialog = new SelectorDialog(this, new OnSelectorListener() {
					@Override
					public void onRightSelector(String number) {
						app.logout();
						Intent intent = new Intent();
						intent.putExtra("index",0);
						// Returns result code 122 with index 0 to the caller, then closes.
						setResult(122,intent);
						finish();
					}

					@Override
					public void onLeftSelector() {
					}
				});
				selectorDialog.setSelectorText("确认退出登录","否","是");
				selectorDialog.toggle();
				break;
			case R.id.ll_setting_suggestion:
				if(checkLogin()){
					openActivity(SuggestionActivity.class,null);
				}
				break;
		}
	}


		@Override
	protected void initViews() {
		super.initViews();
	}
	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		tvTitle.setText(getResString(R.string.my_setting));
		tvTitle.setVisibility(View.VISIBLE);
		showBackButton();

	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.setting_layout);
		// initViews runs after the layout is set, so the views it uses exist.
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// If measuring the cache throws, the trace is printed and the label keeps its previous
			// text.
			tv_clean.setText(CacheManager.getTotalCacheSize(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(!app.isLogin()){
			ll_setting_login_out.setVisibility(View.GONE);
		}else {
			ll_setting_login_out.setVisibility(View.VISIBLE);
			 // While logged in, the logout row is shown and recoloured.
			 Configuration.changeColor(ll_setting_login_out, getResColor(R.color.blue_4B9F00));
		}
	}


}
