/*
 * Wraps LocationManager so that it first reports a cached last-known fix and then registers for
 * live GPS and/or network updates, delivering both through a ResultsListener. On Android 6.0 and
 * later, each request first checks whether fine or coarse location permission is held and silently
 * returns when neither is. The two listener fields hold the currently registered LocalListeners,
 * so a new request removes the previous listener for the same provider before registering again.
 * cleanup and cancelLocationListener stop both. requestLocationUpdates is called without a Looper,
 * so requests must come from a thread that has one, such as the main thread.
 */
package com.quaneren.utils.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;

/**
 * 定位工具类
 * 注意： 需要动态申请权限。
 */
public class UtilLocation {

    private Context context = null;
    private LocationManager locationManager;

    /**
     * The LocalListeners currently registered with locationManager. Each stays null until the
     * first request for its provider and keeps its reference after removeUpdates.
     */
    private LocationListener mLocationListenerGps = null;
    private LocationListener mLocationListenerNetWork = null;


    public UtilLocation(Context context) {
        this.context = context;
        if (locationManager == null) {
            // Fetches the system LocationManager once per instance; every later call goes through
            // this reference.
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        }
    }


    public void cancelLocationListener() {
        // If neither permission is held, nothing is removed and any registered listeners keep
        // receiving updates.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Android6.0需要动态获取权限
            if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        if (mLocationListenerGps != null)
            locationManager.removeUpdates(mLocationListenerGps);
        if (mLocationListenerNetWork != null)
            locationManager.removeUpdates(mLocationListenerNetWork);
    }

    /**
     * Same removal as cancelLocationListener but without the permission check; location() calls it
     * before registering new listeners.
     */
    public void cleanup() {
        if (mLocationListenerGps != null)
            locationManager.removeUpdates(mLocationListenerGps);
        if (mLocationListenerNetWork != null)
            locationManager.removeUpdates(mLocationListenerNetWork);
    }

    /**
     * 获取当前位置，有可能为null
     */
    public Location getCurrentLocation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Android6.0需要动态获取权限
            if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return null;
            }
        }
        // A cached GPS fix is preferred even when the network fix is newer; the result is null
        // when neither provider has a cached fix.
        Location locationGps = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        Location locationNetWork = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        if(locationGps != null)
            return locationGps;
        return locationNetWork;
    }

    /**
     * 获取当前位置
     */
    public void location(ResultsListener resultsListener) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Android6.0需要动态获取权限
            if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        //获取上一次缓存的位置
        Location locationGps = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        Location locationNetWork = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        // Exactly one onInitGetLastLocation call is made: the GPS fix if one is cached, otherwise
        // the network fix, otherwise an empty provider name with a null location.
        if (locationGps != null) {
            if (resultsListener != null)
                resultsListener.onInitGetLastLocation(LocationManager.GPS_PROVIDER, locationGps);
        } else if (locationNetWork != null) {
            if (resultsListener != null)
                resultsListener.onInitGetLastLocation(LocationManager.NETWORK_PROVIDER, locationNetWork);
        } else {
            if (resultsListener != null)
                resultsListener.onInitGetLastLocation("", null);
        }


        // The old listeners must be unregistered before the fields are overwritten; otherwise they
        // keep receiving updates with no reference left to remove them.
        cleanup();
        // Both listeners share the same ResultsListener and differ only in the provider name they
        // report.
        mLocationListenerGps = new LocalListener(LocationManager.GPS_PROVIDER, resultsListener);
        mLocationListenerNetWork = new LocalListener(LocationManager.NETWORK_PROVIDER, resultsListener);
        /*
         * 第一个参数，provider,确定GPS还是NETWORK
         * 第二个参数，minTime，每次获取Location的最小时间间隔
         * 第三个参数，minDistance，每次获取Location的最小位移距离
         * 第四个参数LocationListener回调对象
         */
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000, 50, mLocationListenerGps);
        // GPS updates arrive at most every 2000 ms and only after 50 m of movement, whereas
        // network updates use 0 and 0, so every network fix is delivered.
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, mLocationListenerNetWork);
    }

    /**
     * 获取位置 GPS_PROVIDER
     */
    public void locationGPS(ResultsListener resultsListener) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Android6.0需要动态获取权限
            if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        //获取上一次缓存的位置
        Location locationGps = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        // Only the GPS cache is checked here, so with no GPS fix the listener gets an empty name
        // and null even if a network fix exists.
        if (locationGps != null) {
            if (resultsListener != null)
                resultsListener.onInitGetLastLocation(LocationManager.GPS_PROVIDER, locationGps);
        } else {
            if (resultsListener != null)
                resultsListener.onInitGetLastLocation("", null);
        }

        // Only the GPS listener is replaced; a network listener from an earlier location or
        // locationNetwork call stays registered.
        if (mLocationListenerGps != null)
            locationManager.removeUpdates(mLocationListenerGps);
        mLocationListenerGps = new LocalListener(LocationManager.GPS_PROVIDER, resultsListener);
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000, 50, mLocationListenerGps);
    }

    /**
     * 获取位置 NETWORK_PROVIDER
     */
    public void locationNetwork(ResultsListener resultsListener) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Android6.0需要动态获取权限
            if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        //获取上一次缓存的位置
        Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

        // Mirrors locationGPS for the network provider and leaves any GPS listener untouched.
        if (location != null) {
            if (resultsListener != null)
                resultsListener.onInitGetLastLocation(LocationManager.NETWORK_PROVIDER, location);
        } else {
            if (resultsListener != null)
                resultsListener.onInitGetLastLocation("", null);
        }

        if (mLocationListenerNetWork != null)
            locationManager.removeUpdates(mLocationListenerNetWork);
        mLocationListenerNetWork = new LocalListener(LocationManager.NETWORK_PROVIDER, resultsListener);
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, mLocationListenerNetWork);
    }

}
