/*
 * Gets a single location fix from the platform LocationManager and reports it to a GdLocCallBack.
 * build supplies the Activity and LocationManager, and setCallBack names the receiver. startLoc
 * posts a permission request to the main thread, and once permission is granted requestLocation
 * picks a provider, registers a listener and posts a timeout. The first fix, the timeout, a
 * refused permission, no enabled provider or a SecurityException each end the attempt. stop clears
 * both the listener and the pending timeout, so a fix and the timeout cannot both report.
 */
package com.elnevik.xqc.main.tabNearby.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.elnevik.xqc.util.thirdCore.andPermission.PermissionUtil;

/**
 * 定位:每次startLoc取一次系统定位(GPS优先,其次网络),先申请定位权限;超时或不可用时locFail。
 * clearActivity或setCallBack(null)之后不再回调。
 */
public class GdLocUtil {

    /**
     * Fifteen seconds, counted in milliseconds from the moment the listener is registered until
     * timeOut reports failure.
     */
    private static final long TIME_OUT = 15000;

    private Activity activity;
    private GdLocCallBack callBack;
    private LocationManager locationManager;
    private LocationListener listener;
    /**
     * Bound to the main looper, so the permission request and timeOut run on the UI thread
     * whichever thread calls startLoc.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Updates are stopped before failing, so a fix arriving later is never delivered after
     * locFail.
     */
    private Runnable timeOut = new Runnable() {
        @Override
        public void run() {
            stop();
            fail();
        }
    };

    public static GdLocUtil build(Activity activity) {
        GdLocUtil gdLocUtil = new GdLocUtil();
        gdLocUtil.activity = activity;
        gdLocUtil.locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        return gdLocUtil;
    }

    public GdLocUtil setCallBack(GdLocCallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    public void startLoc() {
        // 申请权限要提交fragment事务,所以不在调用方(可能正在创建fragment)当中申请
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Covers clearActivity being called between startLoc and this posted run.
                if (activity == null) return;
                PermissionUtil.requestPermission(activity, new PermissionUtil.SettingPermissionCallBack() {
                    @Override
                    public void success() {
                        requestLocation();
                    }

                    @Override
                    public void fail() {
                        GdLocUtil.this.fail();
                    }
                }, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
            }
        });
    }

    private void requestLocation() {
        // Clears any earlier listener and timeout, so a repeated startLoc leaves only one
        // registration active.
        stop();
        String provider = null;
        // GPS is taken whenever it is enabled. The network provider is used only when GPS is off,
        // and with neither enabled the request fails at once.
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            provider = LocationManager.GPS_PROVIDER;
        } else if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            provider = LocationManager.NETWORK_PROVIDER;
        }
        if (provider == null) {
            fail();
            return;
        }
        listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // Unregistering on the first fix makes this a one-shot request. The activity and
                // callBack checks drop the result after clearActivity or setCallBack(null).
                stop();
                if (activity == null || callBack == null) return;
                // 系统定位不给地址
                callBack.locSuccess(location.getLatitude(), location.getLongitude());
                callBack.locSuccess(location.getLatitude(), location.getLongitude(), "");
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
        };
        try {
            // A minTime and minDistance of 0 ask for the first fix as soon as the provider has
            // one. The timeout starts only after registration succeeds.
            locationManager.requestLocationUpdates(provider, 0, 0, listener, Looper.getMainLooper());
            handler.postDelayed(timeOut, TIME_OUT);
        } catch (SecurityException e) {
            stop();
            fail();
        }
    }

    /**
     * Reports only while an Activity is attached and a callback is set, the same conditions the
     * success path checks.
     */
    private void fail() {
        if (activity != null && callBack != null) {
            callBack.locFail();
        }
    }

    private void stop() {
        handler.removeCallbacks(timeOut);
        if (listener != null) {
            locationManager.removeUpdates(listener);
            listener = null;
        }
    }

    /**
     * Drops the Activity and stops updates. After this no callback fires, and a startLoc post
     * still pending sees a null activity and returns.
     */
    public void clearActivity() {
        stop();
        activity = null;
    }
}
