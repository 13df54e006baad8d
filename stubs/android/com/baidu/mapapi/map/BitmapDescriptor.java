// Stand-in for the Baidu map SDK (not served by any registry): an icon, kept as the view or drawable id it was made from.
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptor {
    private View view;
    private int resourceId;

    BitmapDescriptor(View view, int resourceId) {
        this.view = view;
        this.resourceId = resourceId;
    }

    /** The view it was made from (fromView), else null. */
    public View getView() {
        return view;
    }

    /** The drawable id it was made from (fromResource), else 0; after recycle() neither is left. */
    public int getResourceId() {
        return resourceId;
    }

    public void recycle() {
        view = null;
        resourceId = 0;
    }
}
