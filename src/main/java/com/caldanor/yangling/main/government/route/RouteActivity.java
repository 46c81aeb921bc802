/*
 * Shows a single destination marker on an AMap MapView and a distance line from the user's stored
 * position to it. The destination comes from the double extras lng and lat. The MapView is driven
 * by forwarding the activity's create, resume, pause and destroy calls, so those overrides must
 * stay in step with the activity lifecycle.
 */
package com.caldanor.yangling.main.government.route;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.caldanor.yangling.R;
import com.caldanor.yangling.base.activity.BaseActivity;
import com.caldanor.yangling.base.app.MyApplication;
import com.caldanor.yangling.main.hall.geo.GpsUtils;

import java.util.ArrayList;

/**
 * 到这里去：在地图上标出目的地（extras lng、lat），并显示离用户的距离
 */
public class RouteActivity extends BaseActivity {
    private MapView mapView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route);

        // A missing extra falls back to 0, which would place the marker at latitude 0, longitude
        // 0.
        double lng = getIntent().getDoubleExtra("lng", 0);
        double lat = getIntent().getDoubleExtra("lat", 0);

        ((TextView) findViewById(R.id.tv_common_title)).setText(getString(R.string.route_title));
        RelativeLayout backView = (RelativeLayout) findViewById(R.id.iv_common_back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mapView = (MapView) findViewById(R.id.route_map);
        // The MapView must receive onCreate with the saved state before getMap is used.
        mapView.onCreate(savedInstanceState);
        ArrayList<MarkerOptions> options = new ArrayList<>();
        options.add(new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.route_end)))
                .position(new LatLng(lat, lng)));
        // The true flag asks the map to move its camera to take in the added markers.
        mapView.getMap().addMarkers(options, true);

        TextView distanceView = (TextView) findViewById(R.id.route_distance);
        // The destination is passed first and the user position second; the result fills the
        // placeholder in route_distance.
        distanceView.setText(getString(R.string.route_distance, GpsUtils.gps2m(lat, lng,
                MyApplication.get().getUserinfoLat(), MyApplication.get().getUserinfoLng())));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}
