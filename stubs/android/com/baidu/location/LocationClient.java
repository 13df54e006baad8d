// Stand-in for the Baidu location SDK (not served by any registry): delivers a location taken from a setting.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * start() posts one fix to the main looper. Its latitude, longitude, city and province come from the
 * system properties baidu.location.lat, baidu.location.lng, baidu.location.city and
 * baidu.location.province (defaults 39.9087, 116.3975, and no city or province: a fix without an
 * address). stop() drops a fix not yet delivered.
 */
public class LocationClient {
    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option;
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    /**
     * The option is kept but never read, so scanSpan brings no repeated fixes here, unlike the
     * Baidu SDK.
     */
    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        started = true;
        final BDLocation location = new BDLocation(
                Double.parseDouble(System.getProperty("baidu.location.lat", "39.9087")),
                Double.parseDouble(System.getProperty("baidu.location.lng", "116.3975")),
                System.getProperty("baidu.location.city"),
                System.getProperty("baidu.location.province"));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }
}
