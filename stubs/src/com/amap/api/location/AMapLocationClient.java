/*
 * Stand-in for com.amap.api.location.AMapLocationClient (the AMap location SDK). Maven Central serves
 * com.amap.api:location, but the real client needs an AMap API key and AMap's location servers, which a
 * run here has neither of; so this stand-in locates with the platform instead.
 * Written from its callers, MainActivity and ConstructionInfoActivity.
 *
 * startLocation() reports, once and on the main thread, the platform's last known location from
 * Android's LocationManager (GPS, then network, then passive provider), with its city and address from
 * the Geocoder when it has them; when there is no location it reports an AMapLocation whose error code
 * is AMap's "location failed" (6), or AMap's "no location permission" (12) when the platform refuses.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class AMapLocationClient {

    private static final int ERROR_CODE_FAILURE_LOCATION = 6;
    private static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;
    private static final String[] PROVIDERS = {
            LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER};

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onLocationChanged(locate());
            }
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        mainHandler.removeCallbacks(report);
        mainHandler.post(report);
    }

    public void stopLocation() {
        mainHandler.removeCallbacks(report);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation locate() {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location last = null;
        try {
            for (String provider : PROVIDERS) {
                last = locationManager.getLastKnownLocation(provider);
                if (last != null) {
                    break;
                }
            }
        } catch (SecurityException e) {
            AMapLocation refused = new AMapLocation("");
            refused.setErrorCode(ERROR_CODE_FAILURE_LOCATION_PERMISSION);
            return refused;
        }
        if (last == null) {
            AMapLocation none = new AMapLocation("");
            none.setErrorCode(ERROR_CODE_FAILURE_LOCATION);
            return none;
        }
        AMapLocation fix = new AMapLocation(last);
        if (Geocoder.isPresent()) {
            try {
                List<Address> addresses = new Geocoder(context, Locale.CHINA)
                        .getFromLocation(last.getLatitude(), last.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    Address address = addresses.get(0);
                    fix.setCity(address.getLocality() == null ? "" : address.getLocality());
                    fix.setAddress(address.getAddressLine(0) == null ? "" : address.getAddressLine(0));
                }
            } catch (IOException e) {
                // No address service: the fix keeps an empty city and address.
            }
        }
        return fix;
    }
}
