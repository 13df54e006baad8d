/*
 * Receives a POI search outcome: the result on success, or a bare error signal.
 */
package com.obvivan.medicine.support.listener;

import com.baidu.mapapi.search.poi.PoiResult;

public interface OnPoiSearchConfirmListener {

	public void onPoiSearchSuccess(PoiResult mPoiResult);
	
	public void onPoiSearchError();
	
}
