/*
 * Shows a map of pharmacies around the device's position. The location manager started in initMap
 * reports a fix to locationListener, which centers the map, shares the position with the
 * application and asks the server for stores in the reported city and province. If that request
 * fails, returns no stores or errors, a map POI search around the same point fills the map
 * instead. Both paths put a Store in each marker's extras, and showMarkerInfo turns that Store
 * into a clickable popup. The map view is driven through the fragment lifecycle and released in
 * onDestroy.
 */
package com.obvivan.medicine.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import butterknife.Bind;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;
import com.squareup.okhttp.Request;
import com.obvivan.medicine.R;
import com.obvivan.medicine.base.BaseFragment;
import com.obvivan.medicine.support.bean.LabelOfStore;
import com.obvivan.medicine.support.bean.Store;
import com.obvivan.medicine.support.bean.Together;
import com.obvivan.medicine.support.listener.LoadResultCallback;
import com.obvivan.medicine.support.listener.OnPoiSearchConfirmListener;
import com.obvivan.medicine.support.listener.onLocationListener;
import com.obvivan.medicine.support.manager.Configuration;
import com.obvivan.medicine.support.manager.LocationManager;
import com.obvivan.medicine.support.manager.Poi_Search;
import com.obvivan.medicine.support.utils.OkHttpClientManager;
import com.obvivan.medicine.support.utils.StringUtils;
import com.obvivan.medicine.support.utils.Toasts;
import com.obvivan.medicine.ui.activity.DrugStoreActivity;

import java.util.HashMap;
import java.util.List;

public class PharmacyFragment extends BaseFragment implements BaiduMap.OnMapClickListener, BaiduMap.OnMarkerClickListener, OnPoiSearchConfirmListener ,onLocationListener{
    @Bind(R.id.bmapView)
    MapView mMapView;
    BaiduMap baiduMap;
   /**
    * Last reported position, used as the center for the fallback POI search and the map camera; it
    * is null until the first fix.
    */
   LatLng currentLatLng ;
    /**
     * storeIcon marks server stores and is created in addStoreMarkers; poiIcon marks POI search
     * results and is created in initViews.
     */
    BitmapDescriptor storeIcon, poiIcon;
    private LocationManager locationManager;
    private Poi_Search poiSearch;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.pharmacy_fragment, container, false);
    }

    /**
     * Builds one tag chip for the marker popup. The view is inflated without a parent, so its
     * LinearLayout params, with 8 px left and right margins, are set here before it is added to
     * the popup row.
     */
    public TextView createLabelView(Context context, String label, int color) {
        TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.map_text_type, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(8, 0, 8, 0);
        textView.setText(label);
        textView.setLayoutParams(params);
        Configuration.changeColor(textView, color);
        return textView;
    }

    @Override
    protected void initViews() {
        // poiIcon has to exist before any POI result arrives; searches only start after the
        // location fix that initMap sets off.
        poiIcon = BitmapDescriptorFactory.fromResource(R.drawable.newhouse);
        poiSearch = new Poi_Search(activity, this);
        initMap();
    }

    private void showMarkerInfo(Marker marker) {
        // Markers added by this class carry a Store under the "store" key; a marker without extras
        // shows nothing.
        Bundle extraInfo = marker.getExtraInfo();
        if (extraInfo != null) {
            final Store store = (Store) extraInfo.get("store");
            View view = LayoutInflater.from(activity).inflate(R.layout.map_poup, null);
            TextView title = (TextView) view.findViewById(R.id.ll_map_poup_title);
            TextView content = (TextView) view.findViewById(R.id.ll_map_poup_content);
            title.setText(store.getTopic());
            // X is read as latitude and Y as longitude, matching how onPoiSearchSuccess fills
            // them; a non-numeric value throws NumberFormatException here.
            LatLng storeLatLng = new LatLng(Double.parseDouble(store.getX()), Double.parseDouble(store.getY()));
            // The popup text is the distance from the application's saved position, set in
            // locationListener, followed by '|' and the address.
            content.setText(app.getDistance(storeLatLng) + "|" + store.getAddress());
            LinearLayout tagLayout = (LinearLayout) view.findViewById(R.id.ll_map_poup_top);
            // Each tag's color is stored without a leading '#', so a value such as "FF8800"
            // becomes "#FF8800" for Color.parseColor, which throws on any text it cannot parse.
            if (!StringUtils.isEmptyList(store.getTages())) {
                for (int i = 0; i < store.getTages().size(); i++)
                    tagLayout.addView(createLabelView(activity, store.getTages().get(i).getLabel(), Color.parseColor('#' + store.getTages().get(i).getColors())));
            }

            InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
                public void onInfoWindowClick() {

                    // Only stores with a pid open the detail screen; the stores built from POI
                    // results are never given one.
                    if (!StringUtils.isEmpty(store.getPid())) {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", store.getPid());
                        openActivity(DrugStoreActivity.class, bundle);
                    }

                }
            };
            // The popup view is rendered to a bitmap and anchored at the marker, with a y offset
            // of -47 pixels that lifts it above the icon.
            InfoWindow infoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(view), marker.getPosition(), -47, listener);
            baiduMap.showInfoWindow(infoWindow);

        }
    }

    /**
     * Asks the server for stores in the given city and province, and falls back to a POI search
     * around currentLatLng whenever no store can be drawn.
     */
    private void loadNearbyStores(String city, String province) {
        HashMap<String, String> params = new HashMap<>();
        // A null city is sent as an empty string, and every 市 character is removed, so a name
        // ending in it is sent without that suffix; the province is put in unchanged.
        params.put("cid", city == null ? "" : city.replace("市", ""));
        params.put("sid", province);
        OkHttpClientManager.postAsyn("https://app.medicine-api.example/index.php/Index/Pharmacyapi/nearby", params, new LoadResultCallback<Together<List<Store>>>(activity) {
            public void handleResult(Together<List<Store>> result) {
                // An unsuccessful result shows the server message and then runs the same fallback
                // search as an empty list or a network error.
                if (!result.isSuccess()) {
                    Toasts.showShort(activity, result.getMessage());
                    poiSearch.startSearch(currentLatLng, "药房");
                } else {
                    System.out.println("postAsynpostAsynpostAsyn");
                    List<Store> stores = result.getData();
                     if(stores!=null&&stores.size()>0) {
                        addStoreMarkers(stores);
                     }else{
                             poiSearch.startSearch(currentLatLng, "药房");
                         }
                }


            }

            @Override
            public void onResponse(Together<List<Store>> response) {
                handleResult(response);
            }


           // The base callback's error handling runs first; the POI fallback then still puts
           // markers on the map.
           @Override
           public void onError(Request request, Exception e) {
               super.onError(request, e);
               System.out.println("error error error");
               poiSearch.startSearch(currentLatLng, "药房");
           }
       });

    }

    /**
     * Adds one marker for each store whose X and Y are both non-empty, at z-index 9, below the POI
     * markers at 11; each marker keeps its Store for the popup.
     */
    private void addStoreMarkers(List<Store> list) {
        storeIcon = BitmapDescriptorFactory.fromResource(R.drawable.newhouse);
        for (int i = 0; i < list.size(); i++) {
                  if(!list.get(i).getX().equals("")&&!list.get(i).getY().equals("")) {
                 LatLng latLng = new LatLng(Double.valueOf(list.get(i).getX()), Double.valueOf(list.get(i).getY()));
                    MarkerOptions option = new MarkerOptions().position(latLng).icon(storeIcon).zIndex(9).draggable(false);
                    Marker marker = (Marker) baiduMap.addOverlay(option);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("store", list.get(i));
                    marker.setExtraInfo(bundle);
            }
        }
    }

    private void initMap() {
        // hide the map's logo or zoom control view
        View child = mMapView.getChildAt(1);
        // Only the child at index 1 is checked, and it is hidden only when it is an ImageView or
        // ZoomControls, leaving any other view alone.
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }

        mMapView.showScaleControl(false);
        mMapView.showZoomControls(false);
        baiduMap = mMapView.getMap();
        // Marker taps open the popup and map taps close it, both handled by this fragment.
        baiduMap.setOnMarkerClickListener(this);
        baiduMap.setOnMapClickListener(this);
        baiduMap.setMyLocationEnabled(true);
        locationManager = new LocationManager(activity, this);
        locationManager.startLocationListener();
    }


    @Override
    public void onMapClick(LatLng latLng) {
        baiduMap.hideInfoWindow();
    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        return false;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        showMarkerInfo(marker);
        return false;
    }

    @Override
    public void onResume() {
        // The Baidu MapView has to follow the host lifecycle, so resume and pause are forwarded to
        // it.
        mMapView.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    public void onPoiSearchSuccess(PoiResult result) {
        // Each POI becomes a Store with only coordinates, name and address, so showMarkerInfo can
        // treat it like a server store.
        final List<PoiInfo> poiInfos = result.getAllPoi();
        for (PoiInfo info : poiInfos) {
            MarkerOptions option = new MarkerOptions().position(info.location).icon(poiIcon).zIndex(11).draggable(false);
            Marker marker = (Marker) baiduMap.addOverlay(option);
            Bundle bundle = new Bundle();
            Store store = new Store();
            // Latitude goes into X and longitude into Y, the order in which showMarkerInfo reads
            // them back.
            store.setX(String.valueOf(info.location.latitude));
            store.setY(String.valueOf(info.location.longitude));
            store.setTopic(info.name);
            store.setAddress(info.address);
            bundle.putSerializable("store", store);
            marker.setExtraInfo(bundle);
        }
    }

    @Override
    public void onPoiSearchError() {

    }

    @Override
    public void locationListener(BDLocation location) {
        // mMapView is null after onDestroy, so a fix that arrives later is ignored.
        if (location != null && mMapView != null) {

            currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());

            // Each fix sends a new nearby request, and its markers are added to those already on
            // the map.
            loadNearbyStores(location.getCity(),location.getProvince());

            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(0)
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            baiduMap.setMyLocationData(locData);
            MapStatusUpdate statusUpdate = MapStatusUpdateFactory.newLatLngZoom(currentLatLng, 14.0f);
            baiduMap.animateMapStatus(statusUpdate);
            // Shares the fix with the application, whose getDistance supplies the distance text in
            // the popups.
            app.setLatLng(currentLatLng);
        }

    }

    @Override
    public void onDestroy() {
        baiduMap.setMyLocationEnabled(false);
        // The store markers draw storeIcon while the map lives, so its bitmap is released only
        // with the map.
        if (storeIcon != null) {
            storeIcon.recycle();
        }
        mMapView.onDestroy();
        mMapView = null;
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // onDestroyView runs before onDestroy, so location updates stop before the map is
        // destroyed and its field cleared.
        locationManager.stopLocationListener();
        locationManager = null;
        super.onDestroyView();
    }
}
