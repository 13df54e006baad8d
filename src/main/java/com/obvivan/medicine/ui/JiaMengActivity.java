/*
 * Shows a paged list of BaoDan records under a header with joined and in-review counts, a progress
 * ring and a commission total, all filled from one POST endpoint. Pull-to-refresh clears the list
 * and starts again at page 1, and letting the list settle on its last row asks for the next page.
 * The `loading` flag lets only one request run at a time, and `page` counts the pages that have
 * been appended. Replies come back through the `pageReplies` wrapper into onSuccess or onError
 * under SHOW_LIST, where they update the header, append to `items` and clear `loading`.
 */
package com.obvivan.medicine.ui;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvivan.medicine.R;
import com.obvivan.medicine.http.HttpRequester;
import com.obvivan.medicine.http.PageReplies;
import com.obvivan.medicine.http.RequestCallback;
import com.obvivan.medicine.app.MyApplaction;
import com.obvivan.medicine.bean.BaoDan;
import com.obvivan.medicine.framework.DCFragBaseActivity;
import com.obvivan.medicine.support.utils.StringFormatUtil;
import com.obvivan.medicine.ui.activity.WarrantyTypeActivity;
import com.obvivan.medicine.ui.adapter.BaoDanAdapter;
import com.obvivan.medicine.ui.widget.RoundProgressBar2;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class JiaMengActivity extends DCFragBaseActivity implements RequestCallback{

	RecyclerView recyclerView;
	/**
	 * Updated only while scrolling down (dy > 0), then compared against the adapter count when
	 * scrolling stops.
	 */
	int lastVisiblePosition;
	BaoDanAdapter adapter;
	PtrClassicFrameLayout refreshLayout;
	MyApplaction app;
	TextView warrantyingText;
	TextView auditingText;
	RoundProgressBar2 progressBar;
	TextView totalMoneyText;
	private LayoutInflater inflater;
	View headerView;
	private StringFormatUtil formatter;
	/**
	 * Number of pages already appended; requests ask for page + 1, and it only grows when a reply
	 * holds at least one item, so an empty page is asked for again next time.
	 */
	private int page = 0;
	
	ArrayList<BaoDan> items = new ArrayList<BaoDan>();
	boolean hasMore = true;// 上拉加载更多标志位
	boolean loading = false; //是否在加载中
	// the reply to a page asked for before the latest refresh is dropped
	private final PageReplies pageReplies = new PageReplies();
	/**
	 * Request type passed to sendRequest and matched in onSuccess and onError.
	 */
	private static final int SHOW_LIST = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_jiameng);
		app = (MyApplaction) getApplicationContext();
		initActivity();
	}
	
	/**
	 * Builds labels such as "已加盟(3)" with the count and a colour passed to StringFormatUtil; the
	 * ring uses totalCount as its maximum and the joined count as progress, e.g. yes=3 and
	 * count=10 draw 3 of 10.
	 */
	private void updateCounts(int warrantying,int auditing,int totalCount){
		formatter = new StringFormatUtil(this, "已加盟("+warrantying+")",String.valueOf(warrantying), R.color.blue_31B2E2).fillColor();
		warrantyingText.setText(formatter.getResult());
		
		formatter = new StringFormatUtil(this, "审核中("+auditing+")",String.valueOf(auditing), R.color.purple_C677DB).fillColor();
		auditingText.setText(formatter.getResult());
		progressBar.setMax(totalCount);
		progressBar.setProgress(warrantying);
		progressBar.invalidate();
	}
	
	private void addHeaderView(RecyclerView recyclerView) {
		// Inflated against the RecyclerView for its layout params but not attached, since the
		// adapter places it as the header.
		headerView = inflater.inflate(R.layout.baodan_head, recyclerView, false);
		adapter.setHeaderView(headerView);
	}
	/**
	 * `loading` must be cleared before loadPage, or its guard would skip the request while an old
	 * one is outstanding; items.clear() takes effect on screen when showLoading notifies the
	 * adapter.
	 */
	private void resetAndLoad(){	//重置页码
		pageReplies.refresh();
		this.loading = false;
		this.page = 0;
		items.clear();
		this.hasMore = true;
		loadPage();
	}
	private void loadPage() {
		// Scroll-idle events at the bottom can fire repeatedly; this guard drops them until the
		// pending reply has been handled.
		if (loading) {
			return; //如果正在加载中，则不随意加载
		}
		showLoading();
		
		 RequestParams params = new RequestParams("http://service.example/index.php/Index/Userapi/jiameng"); 
		 params.setConnectTimeout(10*1000);
		 // With two pages appended, page is 2 and the body carries p=3.
		 int nextPage = this.page + 1;
		 System.out.println("current page--:"+nextPage);
		 params.addBodyParameter("p",String.valueOf(nextPage));
		 params.addBodyParameter("id", app.getUserInfo().getId());
		 // The SHOW_LIST type is what onSuccess and onError switch on.
		 HttpRequester.getInstance(this).sendRequest(this,params,pageReplies.callback(this),SHOW_LIST,false);	
	}
	/**
	 * showLoading and hideLoading keep the `loading` flag and the adapter's loading row in step,
	 * each followed by a full redraw.
	 */
	private void showLoading() {
		this.loading = true;
		adapter.setNeedLoading(true);
		adapter.notifyDataSetChanged();
	}
	private void hideLoading() {
		this.loading = false;
		adapter.setNeedLoading(false);
		adapter.notifyDataSetChanged();
	}
	@Override
	public void initViews() {
		inflater = LayoutInflater.from(this);
		findViewById(R.id.iv_goback).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				JiaMengActivity.this.finish();
			}
		});
		findViewById(R.id.tv_want_baodan).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				openActivity(JiaMengInformationActivity.class,null);
			}
		});
		refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_list_view_frame_two);
		refreshLayout.setLastUpdateTimeRelateObject(this);
		refreshLayout.setPtrHandler(new PtrHandler(){
			@Override
			public void onRefreshBegin(PtrFrameLayout frame){
				resetAndLoad();
			}
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame,View content,View header){
				// Lets a pull start only when the content is already scrolled to its top, using
				// the library's default check.
				return in.srain.cube.views.ptr.PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);		
			}
		});
		
		refreshLayout.setResistance(1.7f);
		refreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
		refreshLayout.setDurationToClose(200);
		refreshLayout.setDurationToCloseHeader(1000);
		
		
		// With pull-to-refresh off, the refresh fires when the finger is released past the
		// threshold rather than as soon as it is reached.
		refreshLayout.setPullToRefresh(false);
		refreshLayout.setKeepHeaderWhenRefresh(true);
		refreshLayout.disableWhenHorizontalMove(true);
		
		recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager linearLayoutManager= new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(linearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // 滑动到列表底部时加载下一页
        RecyclerView.OnScrollListener listener=new RecyclerView.OnScrollListener(){
           LinearLayoutManager layoutManager;
			public void onScrollStateChanged(RecyclerView recyclerView,int newState){
			    // Cached here and read by onScrolled to find the last visible position.
			    layoutManager=(LinearLayoutManager)recyclerView.getLayoutManager();
				// The last row is on screen when its position is count minus one, e.g. position 10
				// with an adapter count of 11.
				if(newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1==adapter.getItemCount()){
					System.out.println(" bottom last  bottom lastbottom lastbottom last");
					loadPage();
				}
			}
			public void onScrolled(RecyclerView recyclerView,int dx,int dy){
				if(dy>0){
					lastVisiblePosition= layoutManager.findLastVisibleItemPosition();
				}
			}
        };
        recyclerView.setOnScrollListener(listener);
		// The adapter shares `items`, so onSuccess only needs to append and notify.
		adapter = new BaoDanAdapter(items,this);
		// Must run before the header lookups below, because it creates headerView.
		addHeaderView(recyclerView);
		
		warrantyingText = (TextView) headerView.findViewById(R.id.tv_warranty_warrantying2);
		auditingText = (TextView) headerView.findViewById(R.id.tv_warranty_warrantyed2);
		totalMoneyText = (TextView) headerView.findViewById(R.id.tv_warranty_toal_money);
		progressBar = (RoundProgressBar2) headerView.findViewById(R.id.roundProgressBar);
		
		// Zero counts stand until the first reply fills them in.
		formatter = new StringFormatUtil(this, "已加盟(0)","0", R.color.blue_31B2E2).fillColor();
		warrantyingText.setText(formatter.getResult());
		formatter = new StringFormatUtil(this, "审核中(0)","0", R.color.purple_C677DB).fillColor();
		auditingText.setText(formatter.getResult());
		// The joined label opens WarrantyTypeActivity with type 2, the in-review label with type
		// 1, both with style 2.
		warrantyingText.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				Bundle bundle = new Bundle();
				bundle.putInt("type", 2);
				bundle.putInt("style",2);
				openActivity(WarrantyTypeActivity.class,bundle);
			}
		});
		auditingText.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				Bundle bundle = new Bundle();
				bundle.putInt("type", 1);
				bundle.putInt("style",2);
				openActivity(WarrantyTypeActivity.class,bundle);
			}
		});
		
		recyclerView.setAdapter(adapter);

		// page 1 without the loading row; loadPage waits for it all the same
		loading = true;
        // Same request as loadPage; page is still 0 here, so this asks for p=1.
        RequestParams params = new RequestParams("http://service.example/index.php/Index/Userapi/jiameng"); 
		 params.setConnectTimeout(10*1000);
		 int nextPage = this.page + 1;
		 System.out.println("current page--:"+nextPage);
		 params.addBodyParameter("p",String.valueOf(nextPage));
		 params.addBodyParameter("id", app.getUserInfo().getId());
		 HttpRequester.getInstance(this).sendRequest(this,params,pageReplies.callback(this),SHOW_LIST,false);	
	}

	@Override
	public void loadContent() {
		
	}

	@Override
	public void onComplete(int requestType) {
		
	}
	@Override
	public void onError(int requestType, Throwable ex, boolean isOnCallback) {
		ex.printStackTrace();
		switch(requestType){
		case SHOW_LIST:
			System.out.println("onError SHOW_LIST jiameng");
			hideLoading();
			if(refreshLayout != null){
				refreshLayout.refreshComplete();
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void initBackButton() {
	}
	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void onSuccess(Object result, int requestType) {
		switch(requestType){
		case SHOW_LIST:
			String content = (String) result;
			System.out.println("onSuccess content--:"+content);
			if(refreshLayout != null){
				refreshLayout.refreshComplete();
			}
			hideLoading();
			try{
				JSONObject data = new JSONObject(content);
				// A reply with success false changes nothing else; a missing "success" key throws
				// and is caught by the outer handler.
				if(data.getBoolean("success")){
					try{
						JSONObject jsonData  = data.getJSONObject("data");
						try{
							// optInt falls back to 0 for a missing key, so a partial reply still
							// draws the header.
							int warrantying = jsonData.optInt("yes", 0);	
							int auditing = jsonData.optInt("no", 0);
							int totalCount = jsonData.optInt("count",0);
							int commission = jsonData.optInt("commission", 0);
							
							updateCounts(warrantying,auditing,totalCount);
							totalMoneyText.setText(String.valueOf(commission));
						}catch(Exception e){
							e.printStackTrace();
						}
						
						// A missing "detail" array throws into the enclosing catch after the
						// header has already been updated, so no items are appended.
						JSONArray jsonArray = jsonData.getJSONArray("detail");
						if (jsonArray != null) {
							String stringJson = jsonArray.toString();
							// The TypeToken keeps the element type so Gson builds BaoDan objects
							// rather than generic maps.
							ArrayList<BaoDan> list = new Gson().fromJson(stringJson, new TypeToken<ArrayList<BaoDan>>(){}.getType());
							// An empty page leaves page unchanged and skips the redraw.
							if(list.size() > 0){
								this.page += 1 ;
								items.addAll(list);		
								adapter.notifyDataSetChanged();
							}
						} 
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}catch(Exception ex){
				hideLoading();
				this.loading = true;
				ex.printStackTrace();
			}
			break;
		default:
			break;
		}
	}
	
	
}
