/*
 * Reverse-geocodes one Location on a background thread into a province-and-city string and returns
 * it in a Bundle. doInBackground fills the Bundle under KEY_RESULT and KEY_LOCAL. onPostExecute
 * then hands that Bundle to the CityLocalListener on the UI thread, and onProgressUpdate forwards
 * the first progress value to the same listener.
 */
package com.quaneren.utils.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class CityLocalTask extends AsyncTask<Location, Integer, Bundle> {

    /**
     * KEY_RESULT holds whether an address was found; KEY_LOCAL holds the text built in
     * doInBackground.
     */
    public final static String KEY_RESULT = "keyResult";
    public final static String KEY_LOCAL = "keyLocal";

    private Context context;
    private Bundle info = null;
    private CityLocalListener cityLocalListener;

    public CityLocalTask(Context context, Bundle info, CityLocalListener cityLocalListener) {
        this.context = context;
        this.info = info;
        this.cityLocalListener = cityLocalListener;
    }

    @Override
    protected Bundle doInBackground(Location... params) {
        boolean result = false;
        // Only the first Location passed to execute is geocoded; any further arguments are
        // ignored.
        Location param = params[0];
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        StringBuffer sb = new StringBuffer();
        try {
            // 根据经纬度获取地理位置信息
            List<Address> list = geocoder.getFromLocation(param.getLatitude(),
                    param.getLongitude(), 1);// 1代表maxResults
            // result becomes true only when the geocoder returns at least one address. For
            // example, adminArea "Guangdong" and locality "Shenzhen" give "Guangdong Shenzhen",
            // and a null field is appended as the text "null".
            if (list.size() > 0) {
                result = true;
                Address address = list.get(0);

                //获取省
                String adminArea = address.getAdminArea();
                //获取市
                String locality = address.getLocality();

                sb.append(adminArea).append(" ").append(locality);
            } else {
                // An empty list and an IOException both leave result false but produce different
                // messages, so callers should test KEY_RESULT rather than the text.
                sb.append("失败");
            }
        } catch (IOException e) {
            sb.append("错误");
            e.printStackTrace();
        }

        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_RESULT, result);
        bundle.putString(KEY_LOCAL, sb.toString());

        return bundle;
    }

    @Override
    protected void onPostExecute(Bundle results) {
        // The listener is optional; with none set, the result is dropped.
        if(cityLocalListener != null){
            cityLocalListener.onResult(results);
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        if(cityLocalListener != null){
            cityLocalListener.onProgressUpdate(values[0]);
        }

    }
}
