/*
 * Converts the Baidu map distance between two points from metres to a kilometre string with two
 * decimals, e.g. 1534.7 becomes "1.53".
 */
package com.obvivan.medicine.support.utils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

public class MathUitls {
	public static String getDistance(LatLng start,LatLng end){
		double distance = DistanceUtil.getDistance(start, end);
		// A result of -1 from DistanceUtil gives an empty string.
		if(distance==-1)
			return "";
		else 
			return String.format("%.2f",distance/1000);
		
	}
}
