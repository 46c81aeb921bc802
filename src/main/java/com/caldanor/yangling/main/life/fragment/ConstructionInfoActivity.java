/*
 * Shows construction projects for the current city on a map, with a full-screen list as an
 * alternative view. onCreate sets up the map and calls ConstructionInfo, which fetches the
 * projects by city code, fills the list adapter and places one marker per project. Each marker
 * carries its bean, so marker clicks, info windows and the detail panel read the project back from
 * the marker. Tapping the panel opens ConstructionDetailActivity with request code 104, and a 104
 * result closes this screen as well. showList tracks map or list mode for the toggle, the back key
 * and the response handler; location starts in onResume and is torn down in onPause.
 */
package com.caldanor.yangling.main.life.fragment;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.caldanor.yangling.R;
import com.caldanor.yangling.base.callback.AppParams;
import com.caldanor.yangling.base.callback.IcityRequest;
import com.caldanor.yangling.base.util.ToastUtils;
import com.caldanor.yangling.base.json.JsonParser;
import com.caldanor.yangling.main.life.fragment.adapter.ConstructionAdapter;
import com.caldanor.yangling.main.life.fragment.bean.ConstructionItemBean;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ConstructionInfoActivity extends AppCompatActivity implements View.OnClickListener
    , LocationSource, AMapLocationListener, AMap.InfoWindowAdapter, AMap.OnMapClickListener, AMap.OnMarkerClickListener
{
	private MapView mapView;
	private ListView resultListView;
	private ListView filterListView;
	private TextView mapListToggle;
	private ImageView backImage;
	private LinearLayout detailLayout;
	private TextView detailTitle;
	private TextView detailTime;

	private LocationSource.OnLocationChangedListener locationListener;
	private AMap aMap;
	private AMapLocationClient locationClient;
	private AMapLocationClientOption locationOption;
	private double latitude;
	private double longitude;
	private String city;
	/**
	 * Only the first successful fix is passed to the map and saved. Nothing sets this back to
	 * true, so later fixes are ignored, even after a pause and resume.
	 */
	private boolean firstLocation = true;
	/**
	 * Projects from the last response. Index i matches the i-th marker built from markerOptions,
	 * and the marker loop relies on that to attach each bean.
	 */
	private ArrayList<ConstructionItemBean> items = new ArrayList<ConstructionItemBean>();
	private ConstructionAdapter adapter;
	private Marker selectedMarker;
	private boolean showList=false;
	private ArrayList<MarkerOptions> markerOptions=new ArrayList<MarkerOptions>();
	private SystemBarTintManager statusBarHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate and setContentView, so the translucent status flag and tint
		// are in place before the layout is installed.
		initStatusBar();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.construction_info_activity);

		initView();
		// The MapView needs onCreate with the saved state before initMap calls getMap. The
		// lifecycle overrides below forward onResume, onPause, onSaveInstanceState and onDestroy
		// in the same way.
		mapView.onCreate(savedInstanceState);
		initMap();

		ConstructionInfo();

		backImage.setOnClickListener(this);
		mapListToggle.setOnClickListener(this);
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void initStatusBar() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			statusBarHelper= new SystemBarTintManager(this);
			statusBarHelper.setStatusBarTintColor(getResources().getColor(R.color.title_bg_color));
			statusBarHelper.setStatusBarTintEnabled(true);
		}
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		if (amapLocation != null) {
			// Error code 0 marks a successful fix. A failed fix leaves firstLocation untouched, so
			// the next success is still handled as the first.
			if (amapLocation.getErrorCode() == 0) {
				if (firstLocation) {
					if (locationListener != null) {
						locationListener.onLocationChanged(amapLocation);
					}
					latitude = amapLocation.getLatitude();
					longitude = amapLocation.getLongitude();
					city = amapLocation.getCity();
					firstLocation = false;
				}
			}
		}
	}

	private void fillInfoWindow(View view, Marker marker) {
		TextView name = (TextView)view.findViewById(R.id.gov_infowindow_title);
		TextView dis = (TextView)view.findViewById(R.id.gov_infowindow_content);
		// Each marker placed by ConstructionInfo carries its ConstructionItemBean, and this cast
		// expects it.
		ConstructionItemBean detailBean = (ConstructionItemBean)marker.getObject();
		name.setText(detailBean.getName());
		dis.setText(detailBean.getStartTime());
	}

	@Override
	public View getInfoWindow(Marker marker) {
		View view = View.inflate(this, R.layout.gov_infowindow, null);
		fillInfoWindow(view, marker);
		return view;
	}

	@Override
	public View getInfoContents(Marker marker) {
		View view = View.inflate(this, R.layout.gov_infowindow, null);
		fillInfoWindow(view, marker);
		return view;
	}

	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		// The map passes this listener in after setLocationSource and setMyLocationEnabled.
		// onLocationChanged forwards the first fix to it so the map can show the user's position.
		locationListener = listener;
	}

	@Override
	public void deactivate() {
		locationListener = null;
	}

	@Override
	public void onMapClick(LatLng latLng) {
		if(detailLayout!=null) {
			if (detailLayout.getVisibility() == View.VISIBLE) {
				detailLayout.setVisibility(View.GONE);

			}
		}
		if (selectedMarker!=null){
			selectedMarker.hideInfoWindow();
		}

	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		selectedMarker = marker;
		ConstructionItemBean bean = (ConstructionItemBean)marker.getObject();
		showHallDetail(bean);
		// Returning false leaves the map's default marker handling in place alongside the detail
		// panel.
		return false;
	}

	public void initView() {

		backImage = (ImageView) findViewById(R.id.iv_construction_back);
		mapListToggle = (TextView) findViewById(R.id.tv_maporlist);
		mapView = (MapView) findViewById(R.id.iv_construction_mapView);
		resultListView = (ListView) findViewById(R.id.construction_result_listview);
		filterListView = (ListView) findViewById(R.id.construction_filter_listview);

		adapter = new ConstructionAdapter();
		resultListView.setAdapter(adapter);
	}

	private void initMap() {
		// The null check keeps map setup to a single run per activity instance.
		if (aMap == null) {
			aMap = mapView.getMap();
			setupMapUi();
		}
	}

	private void setupMapUi() {
		UiSettings uiSettings = aMap.getUiSettings();
		aMap.setLocationSource(this);
		uiSettings.setMyLocationButtonEnabled(true);
		aMap.setMyLocationEnabled(true);
		aMap.setMapType(AMap.MAP_TYPE_NORMAL);
		aMap.setInfoWindowAdapter(this);
		aMap.setOnMarkerClickListener(this);
		aMap.setOnMapClickListener(this);
		uiSettings.setCompassEnabled(true);
		uiSettings.setZoomControlsEnabled(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
		startLocation();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		stopLocation();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	private void startLocation() {
		// The client is built lazily because stopLocation destroys it and clears the field on
		// every pause, so each resume creates a new one.
		if (locationClient == null) {
			locationClient = new AMapLocationClient(getApplicationContext());
			locationOption = new AMapLocationClientOption();
			locationClient.setLocationListener(this);
			locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			locationClient.setLocationOption(locationOption);
		}
		locationClient.startLocation();
	}

	private void stopLocation() {
		if (locationClient != null) {
			locationClient.stopLocation();
			locationClient.onDestroy();
		}
		locationClient = null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Back closes the innermost layer first: the filter list, then the result list (restoring
		// the map-mode label and icon as the toggle does), and only then the activity.
		if (filterListView.getVisibility() == View.VISIBLE) {
			filterListView.setVisibility(View.GONE);
		} else if (resultListView.getVisibility() == View.VISIBLE) {
			resultListView.setVisibility(View.GONE);
			showList = false;
			mapListToggle.setText(getString(R.string.tv_list));
			Drawable drawable = getResources().getDrawable(R.drawable.find_gov_list);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			mapListToggle.setCompoundDrawables(drawable, null, null, null);
		} else {
			super.onBackPressed();
		}
	}

	public void ConstructionInfo() {
		String requestURL = "http://service.example/icity/life/buildList?cityCode="+ AppParams.getCityCode(ConstructionInfoActivity.this);
		new IcityRequest(false, ConstructionInfoActivity.this, requestURL, null) {

			@Override
			public void onIcityResponse(int code, String data) {

				switch (code) {
					case 90502:
						List<ConstructionItemBean> beanList = JsonParser.getArray(data, ConstructionItemBean.class);
						items.clear();
						items.addAll(beanList);
						adapter.SetData(items);
						// An empty result keeps the list's current visibility; otherwise it
						// follows showList.
						if (beanList.size() > 0) {
							if (showList) {
								resultListView.setVisibility(View.VISIBLE);
							} else {
								resultListView.setVisibility(View.GONE);
							}
						}

						int size = items.size();
						// Old markers and options are cleared before rebuilding, so a repeated
						// response replaces them instead of adding duplicates.
						aMap.clear();
						markerOptions.clear();

						for (int i = 0; i < size; i++) {
							MarkerOptions addMarker = new MarkerOptions();
							addMarker.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(ConstructionInfoActivity.this.getResources(), R.drawable.cons)));
							addMarker.position(new LatLng(items.get(i).getLat(), items.get(i).getLng()));
							markerOptions.add(addMarker);
						}

						// Pairing by index depends on addMarkers returning markers in the order of
						// markerOptions. A null result leaves the markers without titles or beans.
						ArrayList<Marker> markers = aMap.addMarkers(markerOptions, true);
						if (markers != null) {
							int count = markers.size();

							for (int i = 0; i < count; i++) {
								ConstructionItemBean bean = items.get(i);
								Marker marker = markers.get(i);
								marker.setTitle(bean.getName());
								marker.setObject(bean);
							}
						}
						break;
				}
			}
			@Override
			public void onIcityError (Call call, Exception error){
				ToastUtils.showShortToast(ConstructionInfoActivity.this, ConstructionInfoActivity.this.getResources().getString(R.string.common_error_server));
			}
		};
	}

	private void showHallDetail(final ConstructionItemBean bean) {
		if (detailLayout == null) {
			detailLayout = (LinearLayout) findViewById(R.id.cons_hall_layout);
			detailTitle = (TextView) findViewById(R.id.cons_detail_title);
			detailTime = (TextView) findViewById(R.id.cons_time);
		}

		detailLayout.setVisibility(View.VISIBLE);
		detailTitle.setText(bean.getName());
		String time=bean.getStartTime();
		detailTime.setText(time);

		// The listener is replaced on each call, so tapping the panel opens the project of the
		// marker clicked last.
		detailLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(ConstructionInfoActivity.this, ConstructionDetailActivity.class);
				intent.putExtra("id",bean.getId());
				// Request code 104 is checked in onActivityResult, where a result code 104 from
				// the detail screen closes this activity too.
				startActivityForResult(intent,104);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.iv_construction_back:
				finish();
				break;

			// Flips showList. From map mode, the list fills the frame over the map, the detail
			// panel hides, and the label and icon switch to offer the map. From list mode, the
			// list hides and the label offers the list again.
			case R.id.tv_maporlist:{
				if(resultListView.getVisibility()==View.GONE){
					resultListView.setVisibility(View.VISIBLE);
				}
				if(!showList){
					if (detailLayout!=null){
						if(detailLayout.getVisibility()==View.VISIBLE){
							detailLayout.setVisibility(View.GONE);
						}
					}
					showList=true;

					mapListToggle.setText(getString(R.string.tv_map));

					Drawable drawable= getResources().getDrawable(R.drawable.gov_map);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					mapListToggle.setCompoundDrawables(drawable, null, null, null);

					resultListView.setVisibility(View.VISIBLE);
					FrameLayout.LayoutParams listParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
					resultListView.setLayoutParams(listParams);
				}else{
					showList=false;

					mapListToggle.setText(getString(R.string.tv_list));

					Drawable drawable = getResources().getDrawable(R.drawable.find_gov_list);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					mapListToggle.setCompoundDrawables(drawable, null, null, null);
					resultListView.setVisibility(View.GONE);

				}
			}
				break;

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both codes must be 104. The detail screen sets that result only from its header-left
		// button, so its back button returns here without closing this screen.
		if (requestCode==104 && resultCode==104){
			finish();
		}
	}
}
