/*
 * Wraps the SDK's LocationClient. The constructor registers this object and sets the options,
 * startLocationListener begins updates and stopLocationListener ends them, and each fix in between
 * goes straight to the given listener.
 */
package com.obvivan.medicine.support.manager;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.obvivan.medicine.support.listener.onLocationListener;

/**
 * Drives the map SDK's LocationClient and hands each fix to an onLocationListener.
 */
public class LocationManager implements BDLocationListener {

    private final LocationClient client;
    private final onLocationListener listener;

    public LocationManager(Context context, onLocationListener listener) {
        this.listener = listener;
        // Using the application context keeps the client from holding on to a passed-in activity.
        client = new LocationClient(context.getApplicationContext());
        client.registerLocationListener(this);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        // The scan span is in milliseconds, so while started the client gives about one fix every
        // 1000 ms, once a second.
        option.setScanSpan(1000);
        client.setLocOption(option);
    }

    public void startLocationListener() {
        client.start();
    }

    public void stopLocationListener() {
        client.stop();
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        listener.locationListener(location);
    }
}
