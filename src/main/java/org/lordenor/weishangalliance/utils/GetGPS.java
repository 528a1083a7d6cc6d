/*
 * Tracks the latest device position from the AMap location library in a lazily created singleton.
 * Constructing the instance, which getInstance does with the application context, registers a
 * listener for location updates. Each successful callback overwrites the latitude and longitude
 * that the getters return; these read 0.0 until the first fix arrives. destroyAMapLocationListener
 * unregisters the listener and releases the manager, but the singleton reference is kept, so a
 * later getInstance returns that same instance with no active updates.
 */
package org.lordenor.weishangalliance.utils;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;

import org.lordenor.weishangalliance.application.BaseApplication;

public class GetGPS {
	private static GetGPS single = null;

	private LocationManagerProxy mAMapLocationManager;
	private double latitude;
	private double longitude;

	/**
	 * The aMapListener field initializer runs before this constructor body, so the listener passed below
	 * is already non-null.
	 */
	private GetGPS(Context context) {
		mAMapLocationManager = LocationManagerProxy.getInstance(context);
		// The arguments request updates at least two minutes (2 * 60 * 1000 ms) apart and at least
		// 15 metres of movement apart.
		mAMapLocationManager.requestLocationData("lbs", 2 * 60 * 1000, 15, aMapListener);
	}

	/**
	 * The first call has the side effect of starting location requests.
	 */
	public static GetGPS getInstance() {
		if (single == null) {
			single = new GetGPS(BaseApplication.application);
		}
		return single;
	}

	public void destroyAMapLocationListener() {
		mAMapLocationManager.removeUpdates(aMapListener);
		mAMapLocationManager.destory();
		mAMapLocationManager = null;
	}

	/** 高德地图监听 */
	private AMapListener aMapListener = new AMapListener();

	/**
	 * 高德地图LBS定位返回监听器
	 */
	class AMapListener implements AMapLocationListener {

		/**
		 * Only the AMapLocation overload below does any work; these Location-based callbacks are
		 * part of the interface and ignore their input.
		 */
		@Override
		public void onLocationChanged(Location location) {
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}

		@Override
		public void onLocationChanged(AMapLocation aMapLocation) {

			// A fix is accepted only when a location is present and its exception error code is 0;
			// otherwise the previous coordinates stay and the cause is only logged.
			if (aMapLocation != null && aMapLocation.getAMapException().getErrorCode() == 0) {

				// 定位成功回调信息，设置相关消息
				latitude = aMapLocation.getLatitude();
				longitude = aMapLocation.getLongitude();
				Log.d("onLocationChanged", "geoLat:" + latitude + ",geoLng:" + longitude);
			} else {
				if (aMapLocation == null) {
					Log.d("onLocationChanged", "aMapLocation == null");
				} else {
					Log.d("onLocationChanged", "aMapLocation.getAMapException().getErrorCode():" + aMapLocation.getAMapException().getErrorCode());
				}
			}
		}
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
