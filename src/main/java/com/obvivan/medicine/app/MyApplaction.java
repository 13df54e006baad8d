package com.obvivan.medicine.app;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.baidu.mapapi.model.LatLng;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.obvivan.medicine.prefs.PreferenceHelper;
import com.obvivan.medicine.support.bean.User;
import com.obvivan.medicine.support.utils.MathUitls;

import org.xutils.x;

import java.io.File;

/**
 * Holds the logged-in user, the login state and the last known location, and sets up the
 * libraries the screens use (xUtils, the image loader).
 */
public class MyApplaction extends Application {

    /**
     * Set in onCreate. getDownloadDir reads it, so that method works only after the application
     * has been created.
     */
    private static MyApplaction instance;

    /**
     * Never null: it starts as an empty User, and setUser and logout both put an empty one in
     * place of none.
     */
    private User user = new User();
    private boolean loggedIn;
    private LatLng latLng;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // xUtils is set up here, before any screen asks x.http() for a client.
        x.Ext.init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    /** The logged-in user; an empty user while logged out. */
    public User getUserInfo() {
        return user;
    }

    public void setUser(User user) {
        this.user = user == null ? new User() : user;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public boolean isLogin() {
        return loggedIn;
    }

    /** Forgets the user and what LoginActivity kept of it; the phone and password the login screen remembers stay. */
    public void logout() {
        user = new User();
        loggedIn = false;
        PreferenceHelper prefs = PreferenceHelper.getInstance(this);
        for (String key : new String[]{"login_infor", "id", "userphone", "authed", "producer_id", "pharmacy_id",
                "pharmenter_id", "ph_name", "is_type"}) {
            prefs.resetString(key, "");
        }
        // The saved code is set to 0 rather than cleared like the string keys.
        prefs.putInt("code", 0);
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }

    public LatLng getLocation() {
        return latLng;
    }

    /** Distance from the last known location, as "1.23km"; "" while it cannot be computed. */
    public String getDistance(LatLng target) {
        String km = MathUitls.getDistance(latLng, target);
        return km.isEmpty() ? "" : km + "km";
    }

    /** Directory that downloads are saved to. */
    public static String getDownloadDir() {
        // The external directory is null when shared storage is unavailable. The internal files
        // directory is used then.
        File dir = instance.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = instance.getFilesDir();
        }
        return dir.getAbsolutePath();
    }

    /** Type of the active network, 0 when there is none. */
    public int getNetworkType() {
        NetworkInfo info = activeNetwork();
        // Shifted by one so that 0 can mean no network: TYPE_MOBILE (0) gives 1 and TYPE_WIFI (1)
        // gives 2.
        return info == null ? 0 : info.getType() + 1;
    }

    /** Whether the active network is connected. */
    public boolean isNetworkConnected() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    private NetworkInfo activeNetwork() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active. Both callers treat that as
        // no network.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
