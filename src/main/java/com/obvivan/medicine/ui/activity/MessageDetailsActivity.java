/*
 * Shows one notice: the id from the launching intent is posted to the notice-details endpoint. A
 * successful reply fills the title and time views and renders the notice body as HTML in the web
 * view. A failed reply shows the server's message as a short toast.
 */
package com.obvivan.medicine.ui.activity;

import android.view.View;

import com.squareup.okhttp.Request;
import com.obvivan.medicine.R;
import com.obvivan.medicine.support.bean.Message;
import com.obvivan.medicine.support.bean.Together;
import com.obvivan.medicine.support.listener.LoadResultCallback;
import com.obvivan.medicine.support.utils.OkHttpClientManager;
import com.obvivan.medicine.support.utils.StringUtils;
import com.obvivan.medicine.support.utils.Toasts;

import java.util.HashMap;

public class MessageDetailsActivity extends CommonWebActivity {


	@Override
	protected void initViews() {
		String noticeId = getIntent().getStringExtra("id");
		loadMessageDetails(noticeId);
		ll_common_web_top.setVisibility(View.VISIBLE);
	}

	private void loadMessageDetails(String noticeId) {
		final String url = "http://service.example/index.php/Index/Articleapi/noticeDetails?";
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("id", noticeId);
		OkHttpClientManager.postAsyn(url,map,new LoadResultCallback<Together<Message>>(this,true) {

			@Override
			public void onError(Request request, Exception e) {
				super.onError(request, e);
			}

			@Override
			public void onResponse(Together<Message> response) {
				handleResponse(response);
			}

			public void handleResponse(Together<Message> response) {
				if(response.isSuccess()){
					showMessage(response.getData());
				}else{
					Toasts.showShort(MessageDetailsActivity.this,response.getMessage());
				}
			}
		});

	}

	private void showMessage(Message data) {
		tv_common_web_title.setText(data.getTopic());
		// addtime is parsed as whole seconds and multiplied by 1000 to give milliseconds, so "90"
		// becomes 90000; a value that is not a number throws NumberFormatException inside the
		// response callback.
		tv_common_web_time.setText(StringUtils.toSt(Long.parseLong(data.getAddtime())*1000,2));
		// The contents string is loaded as an HTML document in UTF-8 rather than fetched from a
		// URL.
		webView.loadDataWithBaseURL("", data.getContents(), "text/html", "utf-8", "");
	}

	@Override
	public void loadContent() {
		tvTitle.setText(getResString(R.string.notice));
	}
}
