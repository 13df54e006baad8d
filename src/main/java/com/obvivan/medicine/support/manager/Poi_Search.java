/*
 * Searches for points of interest matching a keyword near a coordinate and passes the outcome to
 * an OnPoiSearchConfirmListener. startSearch builds the search client, registers this object as
 * its result listener and sends the request. The map library then calls onGetPoiResult, which
 * either shows a not-found toast or forwards the result. unRegisterSearch releases the client
 * created by the latest startSearch.
 */
package com.obvivan.medicine.support.manager;

import android.content.Context;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.obvivan.medicine.support.listener.OnPoiSearchConfirmListener;

/**
 * LBS查询
 */
public class Poi_Search implements OnGetPoiSearchResultListener {

	private Context context;
	/**
	 * Replaced by a new instance on each startSearch call, so only the latest client is kept and
	 * later destroyed.
	 */
	private PoiSearch mPoiSearch = null;
	private OnPoiSearchConfirmListener listener;

	public Poi_Search(Context context,
			OnPoiSearchConfirmListener listener) {
		this.context = context;
		this.listener = listener;
	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		// 获取POI检索结果
		if (result == null
				|| result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			// A null or not-found result ends here with a toast, and the listener is not called.
			Toast.makeText(context, "未找到结果", Toast.LENGTH_LONG).show();
			return;
		}
		// Only NO_ERROR and AMBIGUOUS_KEYWORD reach the listener; any other error code produces no
		// callback.
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			listener.onPoiSearchSuccess(result);
		} else if (result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {
			listener.onPoiSearchError();
		}

	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
		// 获取Place详情页检索结果

	}

	/**
	 * 设置监听、搜索，注意：需要在页面销毁的时候把POI搜索销毁掉
	 * @param loc
	 * @param keyword
	 */
	public void startSearch(LatLng loc, String keyword) {
		// 初始化搜索模块，注册事件监听
		mPoiSearch = PoiSearch.newInstance();
		// Registered before searchNearby so the asynchronous result is delivered to
		// onGetPoiResult.
		mPoiSearch.setOnGetPoiSearchResultListener(this);
		// 以经纬度为中心点获取相邻2公里范围内的结果，按距离由近到远排序
		mPoiSearch
				.searchNearby((new PoiNearbySearchOption()).location(loc)
						.radius(2000).sortType(PoiSortType.distance_from_near_to_far)
						.keyword(keyword).pageCapacity(50).pageNum(0));

	}
	
	/**
	 * 注销POI搜索
	 */
	public void unRegisterSearch() {
		// Guards calls made before any startSearch, when no client exists yet.
		if (mPoiSearch != null)
			mPoiSearch.destroy();
	}

}
