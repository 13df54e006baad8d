/*
 * Fetches a login URL for the points mall in a background task, then on success opens
 * CreditActivity with navigation colours and that URL, installs CreditActivity's static listener,
 * and finishes itself. The listener's callbacks only show dialogs or a toast describing the event.
 * If the request fails, the reply says success false, or parsing throws, nothing is launched and
 * this activity stays on its own layout.
 */
package com.obvivan.medicine.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Toast;

import com.obvivan.medicine.R;
import com.obvivan.medicine.app.MyApplaction;
import com.obvivan.medicine.taskframework.DCTaskMonitorCallBack;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.xutils.x;
import org.xutils.http.RequestParams;

public class NewJiFenShangChengActivity extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.new_jifenshangcheng);
		openCredit();
	}
	
	public void openCredit() {
		DCTaskMonitorCallBack taskMonitorCallBack = new DCTaskMonitorCallBack(
				this, false) {
			@Override
			protected void handleDone(Object data) {
				// Runs when the background request returns; the parsing and the launch are posted
				// to the UI thread below.
				System.out.println("returnVal-login-score:" + data);
				final String response = (String) data;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							JSONObject jsonData = new JSONObject(response);
							if (jsonData.getBoolean("success")) {// 登录成功
								String url = jsonData.getString("data");
								Intent intent = new Intent();
								intent.setClass(NewJiFenShangChengActivity.this,
										CreditActivity.class);
								intent.putExtra("navColor", "#499E02");
								intent.putExtra("titleColor", "#ffffff");
								intent.putExtra("url", url);
								startActivity(intent);
								// Assigned to a static field, so it replaces any earlier listener
								// and stays set after this activity finishes; the dialogs take
								// their context from the WebView because this activity is gone by
								// then.
								CreditActivity.creditListener = new CreditActivity.CreditListener(){
									@Override
									public void onLoginRedirect(WebView webView,String currentUrl){
										new AlertDialog.Builder(webView.getContext()).setTitle("跳转登录").setMessage("跳转到登录页面？")
									      .setPositiveButton("是", null)
									      .setNegativeButton("否", null)
									      .show();
									}
									@Override
									public void onShare(WebView webView,String url,String iconUrl,String title,String content){
										new AlertDialog.Builder(webView.getContext()).setTitle("分享信息")
									      .setItems(new String[] { "标题：" + title, "副标题：" + content,"缩略图地址：" + iconUrl, "链接：" + url },null).setNegativeButton("确定", null).show();
									}
									@Override
									public void onCouponCopy(WebView webView, String code) {
									    new AlertDialog.Builder(webView.getContext()).setTitle("复制券码").setMessage("已复制，券码为：" + code).setPositiveButton("是", null).setNegativeButton("否", null).show();
									}
									@Override
									public void onRefreshPoints(WebView webView,String data){
										Toast.makeText(NewJiFenShangChengActivity.this, "触发本地刷新积分：" + data, Toast.LENGTH_SHORT).show();
									}
								};
								// Reached only after a successful reply, so this screen closes
								// once CreditActivity has been started.
								finish(); 
								
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}

			@Override
			protected void handleFailed(Throwable ex) {
				ex.printStackTrace();
			}
		};

		taskMonitorCallBack.executeTaskOnMonitor(new Callable<Object>() {
			@Override
			public Object call() throws Exception {
				String url = "https://service.example/index.php/Index/Integral/freeLogin";
				RequestParams params = new RequestParams(url);
				params.setConnectTimeout(10000);
				String id = ((MyApplaction) getApplicationContext()).getUserInfo().getId();
				// The uid parameter is omitted when the stored user id is empty, and the request
				// is sent without it.
				if (!TextUtils.isEmpty(id)) {
					params.addBodyParameter("uid", id);
				}
				try {
					// The blocking call returns the response body as a String; any Throwable is
					// wrapped to fit Callable.
					return x.http().postSync(params, String.class);
				} catch (Throwable e) {
					throw new Exception(e);
				}
			}
		});
	}
}
