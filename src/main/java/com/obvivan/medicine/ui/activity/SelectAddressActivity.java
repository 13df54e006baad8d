/*
 * Tracks the device on a map and lists points of interest, either nearby ones or those matching a
 * typed search. onCreate creates the POI search with this activity as its listener, then sets up
 * the views and starts the location client with one-second updates. Each fix stores the city,
 * coordinates and accuracy. The first fix also centres the map at zoom 18 and searches within 5000
 * m for "药". Orientation sensor events redraw the marker's direction at the stored coordinates.
 * Results from either search replace poiInfos.
 */
package com.obvivan.medicine.ui.activity;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.obvivan.medicine.R;
import com.obvivan.medicine.base.BaseTitleActivity;
import com.obvivan.medicine.ui.adapter.SelectAddressAdapter;

import java.util.ArrayList;
import java.util.List;

public class SelectAddressActivity extends BaseTitleActivity implements SensorEventListener,View.OnClickListener,OnGetPoiSearchResultListener{

	private LocationClient locationClient;
	private MyLocationData locationData;
	private SensorManager sensorManager;
	/**
	 * Accuracy from the latest fix. Sensor-driven marker updates reuse it.
	 */
	private float radius;
	/**
	 * City from the latest fix with its last character removed. The search button needs it to be
	 * non-empty.
	 */
	private String city;
	private BaiduMap baiduMap;
	private TextView cityText;
	private EditText searchEdit;
	private TextView searchButton;
	private TextureMapView mapView;
	private RecyclerView poiList;
	private List<PoiInfo> poiInfos = new ArrayList<>();
	private LocationListener locationListener = new LocationListener();
	/**
	 * Previous sensor reading, compared against each new one to filter out small jitter.
	 */
	private Double lastHeading = 0.0;
	private int heading = 0;
	/**
	 * Stays 0.0 until the first fix, so sensor events before then draw the marker at 0,0.
	 */
	private double latitude = 0.0;
	private double longitude = 0.0;
	/**
	 * Ensures that only the first fix moves the camera and runs the nearby search.
	 */
	boolean isFirstLocate = true;
	private BitmapDescriptor locateIcon;
	private SelectAddressAdapter adapter;
	private PoiSearch poiSearch = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.selectaddress_layout);
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		poiSearch = PoiSearch.newInstance();
		poiSearch.setOnGetPoiSearchResultListener(this);
		initMapViews();
	}

	private void initMapViews() {
		cityText = (TextView)findViewById(R.id.text);
		searchEdit = (EditText)findViewById(R.id.search_edit);
		searchButton = (TextView)findViewById(R.id.btnsearch);
		mapView = (TextureMapView)findViewById(R.id.mapview);
		poiList = (RecyclerView)findViewById(R.id.recyclerview);
		searchButton.setOnClickListener(this);
		LinearLayoutManager manager = new LinearLayoutManager(this);
		poiList.setLayoutManager(manager);
		adapter = new SelectAddressAdapter(this, poiInfos);
		poiList.setAdapter(adapter);
		baiduMap=mapView.getMap();
		// The child at index 1 is hidden only if it is an ImageView or ZoomControls. Any other
		// view at that index stays visible.
		View zoomView = mapView.getChildAt(1);
		//隐藏缩放图标
		if(zoomView != null
				&& (zoomView instanceof ImageView || zoomView instanceof ZoomControls))
		{
			zoomView.setVisibility(View.INVISIBLE);
		}
		mapView.showScaleControl(false);
		mapView.showZoomControls(false);
		initLocation();
	}

	private void initLocation() {
		baiduMap.setMyLocationEnabled(true);
		locateIcon = BitmapDescriptorFactory.fromResource(R.drawable.selectaddress_localize);
		MyLocationConfiguration configuration = new  MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null);

		baiduMap.setMyLocationConfigeration(configuration);
		locationClient = new LocationClient(this);
		locationClient.registerLocationListener(locationListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);//打开GPS
		option.setCoorType("bd09ll");
		// Fixes are requested in bd09ll coordinates with GPS enabled.
		option.setScanSpan(1000);//一秒更新一次
		locationClient.setLocOption(option);
		locationClient.start();
	}

	@Override
	protected void onDestroy() {
		locationClient.stop();
		baiduMap.setMyLocationEnabled(false);
		mapView.onDestroy();
		// Setting this to null makes location callbacks that arrive after destruction return early
		// in onReceiveLocation.
		mapView = null;
		poiSearch.destroy();
		super.onDestroy();
	}

	@Override
	protected void onResume()
	{
		mapView.onResume();
		super.onResume();
		// Subscribes to the orientation sensor at UI rate on every resume.
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_UI);
	}

	@Override
	protected void onStop()
	{
		sensorManager.unregisterListener(this);
		super.onStop();
	}

	/**
	 * Redraws only when the azimuth changes by more than 1 degree from the previous event. For
	 * example, 10.0 to 10.5 is ignored, while 10.5 to 12.0 sets heading to 12. lastHeading is
	 * updated on every event, so a drift of under 1 degree per event never redraws.
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {
		double x = event.values[SensorManager.DATA_X];
		if (Math.abs(x - lastHeading) > 1.0) {
			heading = (int) x;
			locationData = new MyLocationData.Builder().accuracy(radius).direction(heading).latitude(latitude).longitude(longitude).build();
			baiduMap.setMyLocationData(locationData);
		}
		lastHeading = x;
	}

	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		tvTitle.setVisibility(View.VISIBLE);
		tvTitle.setText("选择地址");
		showBackButton();
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}



	@Override
	public void onClick(View v) {
		// Searches the current city with the trimmed text from the box, first page only. Before
		// the first fix yields a city, a toast is shown instead.
		if (v.getId()==R.id.btnsearch){
			if (!TextUtils.isEmpty(city)) {
				poiSearch.searchInCity((new PoiCitySearchOption())
						.city(city)
						.keyword(searchEdit.getText().toString().trim())
						.pageNum(0));
				hideKeyboard();
			}else {
				Toast.makeText(this,"定位失败，请重新定位",Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		// A null result or a null POI list leaves the current rows unchanged. Otherwise the rows
		// are replaced.
		if (result!=null&&result.getAllPoi()!=null){
			poiInfos.clear();
			poiInfos.addAll(result.getAllPoi());
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

	}

	/**
	 * An inner class, so each fix can update the activity's fields and views directly.
	 */
	public class LocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null || mapView == null) {
				return;
			}
			city = location.getCity();//获取城市
			// An empty city leaves the label unchanged. Otherwise the last character is dropped: a
			// three-character name becomes its first two characters.
			if (TextUtils.isEmpty(city)){
			}else {
				int length = city.length();
				city = city.substring(0,length-1);
				cityText.setText(city);
			}
			latitude = location.getLatitude();
			longitude = location.getLongitude();
			radius = location.getRadius();
			// Draws the marker with accuracy 0, whereas sensor updates use the stored radius.
			locationData = new MyLocationData.Builder().accuracy(0)
					.direction(heading).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			baiduMap.setMyLocationData(locationData);
			if (isFirstLocate) {
				isFirstLocate = false;
				LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
				MapStatus.Builder builder = new MapStatus.Builder();
				builder.target(latLng).zoom(18.0f);
				builder.overlook(0.0f);
				baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
				// Nearest results come first, within 5000 m of the first fix, first page only.
				PoiNearbySearchOption option = new PoiNearbySearchOption().keyword("药")
						.sortType(PoiSortType.distance_from_near_to_far)
						.location(latLng)
						.radius(5000)
						.pageNum(0);
				poiSearch.searchNearby(option);
			}
		}
	}

}
