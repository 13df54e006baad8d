/*
 * Callback that delivers a BDLocation object from the location library.
 */
package com.obvivan.medicine.support.listener;

import com.baidu.location.BDLocation;

public interface onLocationListener {
	void locationListener(BDLocation location);
}
