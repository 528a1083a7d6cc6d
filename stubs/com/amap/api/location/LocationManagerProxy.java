/*
 * Stand-in for the AMap location SDK (not served): hands the requests on to Android's
 * LocationManager (network provider for "lbs") and reports each fix as an AMapLocation.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class LocationManagerProxy {
    private final LocationManager manager;
    private final Map<AMapLocationListener, LocationListener> listeners = new HashMap<AMapLocationListener, LocationListener>();

    private LocationManagerProxy(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    public void requestLocationData(String provider, long minTime, float minDistance, final AMapLocationListener listener) {
        String real = "lbs".equals(provider) ? LocationManager.NETWORK_PROVIDER : provider;
        LocationListener bridge = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // Every fix carries error code 0 in this stub, while AMap also calls this method
                // with a non-zero error code when locating fails.
                listener.onLocationChanged(new AMapLocation(location, 0));
            }

            @Override
            public void onStatusChanged(String p, int status, Bundle extras) {
                listener.onStatusChanged(p, status, extras);
            }

            @Override
            public void onProviderEnabled(String p) {
                listener.onProviderEnabled(p);
            }

            @Override
            public void onProviderDisabled(String p) {
                listener.onProviderDisabled(p);
            }
        };
        listeners.put(listener, bridge);
        try {
            manager.requestLocationUpdates(real, minTime, minDistance, bridge, Looper.getMainLooper());
        } catch (RuntimeException e) {
            // no such provider or no permission: no fix, as with AMap
        }
    }

    public void removeUpdates(AMapLocationListener listener) {
        LocationListener bridge = listeners.remove(listener);
        if (bridge != null) {
            manager.removeUpdates(bridge);
        }
    }

    public void destory() {
        for (LocationListener bridge : listeners.values()) {
            manager.removeUpdates(bridge);
        }
        listeners.clear();
    }
}
