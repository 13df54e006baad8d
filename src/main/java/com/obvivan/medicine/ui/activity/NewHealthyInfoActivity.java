/*
 * Lists health articles with pull-to-refresh and paging at the bottom of the list. The scroll
 * listener, the refresh handler and the request callbacks share page, hasMore and articles. A pull
 * resets to page 1 and clears the rows. A scroll that stops with the last row visible raises page
 * and loads it, and onResume loads only while the list is empty. Each successful reply appends the
 * parsed articles and refreshes the adapter. Each callback ends the pull indicator on page 1, or
 * clears the adapter's loading state on later pages.
 */
package com.obvivan.medicine.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvivan.medicine.R;
import com.obvivan.medicine.base.BaseTitleActivity;
import com.obvivan.medicine.http.HttpRequester;
import com.obvivan.medicine.http.RequestCallback;
import com.obvivan.medicine.support.bean.Article;
import com.obvivan.medicine.ui.adapter.NewHealtyInfoAdapter;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class NewHealthyInfoActivity extends BaseTitleActivity implements RequestCallback {

	private PtrClassicFrameLayout ptrFrame;
	private RecyclerView recyclerView;
	private int lastVisiblePosition;
	private NewHealtyInfoAdapter adapter;
	/**
	 * Sent as p; it starts at 1 and pull-to-refresh sets it back to 1.
	 */
	private int page = 1;
	private boolean hasMore = true;
	/**
	 * The adapter is given this same list object, so addAll and clear on it change what the list
	 * shows.
	 */
	private List<Article> articles = new ArrayList<>();

	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		tvTitle.setText(getResString(R.string.health_info));
		tvTitle.setVisibility(View.VISIBLE);
		showBackButton();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.new_pull_uploaddrop_downrefresh_layout);
		initViews();
	}

	@Override
	protected void initViews() {
		ptrFrame = (PtrClassicFrameLayout) findViewById(R.id.ptrframe);
		//设置空间刷新的时候头部的view更新的时候回调的对象
		ptrFrame.setLastUpdateTimeRelateObject(this);
		//为控件设置下来松手开始刷新等动作回调的监听器
		ptrFrame.setPtrHandler(new PtrDefaultHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				//执行刷新数据的操作
				page = 1;
				hasMore = true;
				if (articles != null && articles.size() > 0){
					articles.clear();
				}
				loadArticles();
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
			}
		});
		ptrFrame.setResistance(1.7f);//设置下拉阻尼
		ptrFrame.setRatioOfHeaderHeightToRefresh(1.2f);//触发刷新动作时，移动的位置是高度的比例
		ptrFrame.setDurationToClose(200);//回弹到刷新高度的所用时间
		ptrFrame.setDurationToCloseHeader(1000);//头部回弹时间
		ptrFrame.setPullToRefresh(true);
		ptrFrame.setKeepHeaderWhenRefresh(true);//刷新的时候是否还要展示头部

		recyclerView = (RecyclerView) findViewById(R.id.recyclerview);

		recyclerView.setHasFixedSize(true);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);

		recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
			LinearLayoutManager layoutManager;
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				// While hasMore holds, every scroll state change marks the adapter as loading
				// before the bottom check is made.
				if(hasMore){
					adapter.setNeedLoading(true);
					layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
					lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
					// Paging fires only when scrolling settles with the last item visible: with 20
					// items, findLastVisibleItemPosition returns 19 and 19 + 1 == 20.
					if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == adapter.getItemCount()) {
						page ++;
						loadArticles();
					}
				}
			}
		});

		adapter = new NewHealtyInfoAdapter(this, articles);
		recyclerView.setAdapter(adapter);
	}

	private void loadArticles() {
		RequestParams params = new RequestParams("http://service.example/index.php/Index/Articleapi/health");
		params.setConnectTimeout(10000);
		params.addBodyParameter("nav_id", "3");
		params.addBodyParameter("p", String.valueOf(page));
		// Request code -1 is the code that onSuccess checks for before it parses the reply.
		HttpRequester.getInstance(this).sendRequest(this, params, this, -1, false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// coming back from an article keeps the rows already loaded
		if (articles.isEmpty()) {
			loadArticles();
		}
	}

	@Override
	public void onError(int requestCode, Throwable error, boolean isOnCallback) {
		// page == 1 means a refresh or first load, whose pull indicator must be closed; later
		// pages clear the adapter's loading state instead.
		if(page == 1){
			ptrFrame.refreshComplete();
		}else{
			adapter.setNeedLoading(false);
			// the page that failed is asked for again at the next load-more
			page--;
		}

	}

	@Override
	public void onSuccess(Object result, int requestCode) {
		if(page == 1){
			ptrFrame.refreshComplete();
		}else{
			adapter.setNeedLoading(false);
		}
		if (requestCode == -1) {
			if (result != null) {
				String response = result.toString();
				try {
					JSONObject jsonObject = new JSONObject(response);
					// getBoolean and getString throw JSONException when a key is missing; the
					// exception is caught below, so the reply is dropped and the list stays as it
					// was.
					boolean isSuccess = jsonObject.getBoolean("success");
					String message = jsonObject.getString("message");
					String data = jsonObject.getString("data");
					if (isSuccess) {
						// The TypeToken keeps the ArrayList<Article> element type, which Gson
						// needs to build Article objects from the data JSON string.
						Type type = new TypeToken<ArrayList<Article>>(){}.getType();
						List<Article> articleList = new Gson().fromJson(data, type);
						// An empty or null page leaves both the list and the adapter untouched.
						if(articleList != null && articleList.size() > 0){
							articles.addAll(articleList);
							adapter.notifyDataSetChanged();
						}

					} else {
						Toast.makeText(NewHealthyInfoActivity.this, message,Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}
	}

	@Override
	public void onComplete(int requestCode) {
		if(page == 1){
			ptrFrame.refreshComplete();
		}else{
			adapter.setNeedLoading(false);
		}
	}
}
