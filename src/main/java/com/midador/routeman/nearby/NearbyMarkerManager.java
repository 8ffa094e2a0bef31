/*
 * Asks a server for the users inside the visible map rectangle and keeps one map marker per
 * returned user. requestNearby builds the query URL and runs the HTTP call on a new thread; a 200
 * reply goes to parseResultAndMark, which adds markers for user ids not yet shown and removes
 * markers whose ids are missing from the reply. Markers live in a shared list, each tagged with
 * its Long user id, which both the matching step and onMarkerClick rely on. The enabled flag is
 * checked before requesting, parsing and adding markers, and turning it off removes every marker
 * at once.
 */
package com.midador.routeman.nearby;

import android.view.View;
import android.widget.ImageView;

import com.midador.routeman.R;
import com.midador.routeman.activitys.im.ImContactDetailActivity;
import com.midador.routeman.prefs.AppPrefs;
import com.midador.routeman.services.RouteManApplication;
import com.quaneren.utils.log.LogUtil;
import com.tencent.tencentmap.mapsdk.maps.TextureMapView;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NearbyMarkerManager {
    private static final String TAG = "RouteMan_" + NearbyMarkerManager.class.getSimpleName();

    private static NearbyMarkerManager instance = null;
    /**
     * Markers currently on the map, one per user id; each tag is the Long user id set in
     * showNearbyOnMap.
     */
    private List<Marker> markers = new ArrayList<>();
    private boolean enabled = true;

    public static NearbyMarkerManager getInstance() {
        synchronized (NearbyMarkerManager.class) {
            synchronized (NearbyMarkerManager.class) {
                if (instance == null) {
                    instance = new NearbyMarkerManager();
                }
            }

            return instance;
        }
    }

    /**
     * Called only from setEnabled(false); it removes each marker from the map and then empties the
     * list, so later replies start again from no markers.
     */
    private void removeNearbyOnMap() {
        LogUtil.d(TAG, "removeNearbyOnMap");
        if(markers.isEmpty()) {
            return;
        }

        for(Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
    }

    /**
     * Returns at once and gives back no result; its only effect is the later marker update from
     * the background thread. Each call starts its own thread, so calls made close together may
     * finish in any order.
     */
    public void requestNearby(final String token, double southWestLng, double southWestLat, double northEastLng, double northEastLat, int widthShowPhoto, int heightShowPhoto, int zoomLevel, final TextureMapView mapView) {
        // 如果是disabled的，就不去请求
        if(!isEnabled()) {
            return;
        }

        // The arguments are copied into finals so the anonymous Runnable can use them.
        final double _southWestLng = southWestLng;
        final double _southWestLat = southWestLat;
        final double _northEastLng = northEastLng;
        final double _northEastLat = northEastLat;
        final int _widthShowPhoto = widthShowPhoto;
        final int _heightShowPhoto = heightShowPhoto;
        final int _zoomLevel = zoomLevel;

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (token == null) {
                    LogUtil.e(TAG, "url or token not ready");
                    return;
                }

                StringBuilder urlBuilder = new StringBuilder();
                // The server base URL comes from the stored system setting; while it is missing,
                // the request is dropped after logging.
                String url = AppPrefs.getSysSetting("SYS_POI_WEB_SERVER", null);
                if(url == null) {
                    LogUtil.e(TAG, "url not ready");
                    return;
                }

                urlBuilder.append(url);
                urlBuilder.append("/rest/nearbyUserAndSharing/query");
                urlBuilder.append("?token=").append(token);
                // Doubles are appended in their Double.toString form, so southWestLng 113.5
                // becomes "&southWestLng=113.5".
                urlBuilder.append("&southWestLng=").append(_southWestLng);
                urlBuilder.append("&southWestLat=").append(_southWestLat);
                urlBuilder.append("&northEastLng=").append(_northEastLng);
                urlBuilder.append("&northEastLat=").append(_northEastLat);
                urlBuilder.append("&widthShowPhoto=").append(_widthShowPhoto);
                urlBuilder.append("&heightShowPhoto=").append(_heightShowPhoto);
                urlBuilder.append("&zoomLevel=").append(_zoomLevel);
                // 不把token写进日志
                LogUtil.d(TAG, "urlBuilder: " + url + "/rest/nearbyUserAndSharing/query");

                HttpURLConnection conn = null;
                try {

                    URL requestUrl = new URL(urlBuilder.toString());
                    conn = (HttpURLConnection) requestUrl.openConnection();

                    conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                    conn.setRequestProperty("Accept", "application/json");
                    // All parameters are sent in the query string; nothing is written to the
                    // request body.
                    conn.setRequestMethod("POST");
                    // 1000 * 30 gives 30,000 ms for both connecting and reading.
                    conn.setConnectTimeout(1000 * 30);
                    conn.setReadTimeout(1000 * 30);
                    conn.setDoOutput(true);
                    conn.setDoInput(true);
                    conn.setUseCaches(false); // Don't use a cached copy.

                    int responseCode = conn.getResponseCode();

                    // Only a 200 reply is read and parsed; any other status is logged and leaves
                    // the markers as they are.
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        InputStream inputStream = new BufferedInputStream(conn.getInputStream());
                        String result = readStream(inputStream);
                        LogUtil.d(TAG, "result: " + result);
                        parseResultAndMark(result, mapView);
                    } else {
                        LogUtil.e(TAG, "unexpected status code " + responseCode);
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }

            }
        };

        new Thread(runnable).start();
    }

    /**
     * Reached only from parseResultAndMark, which has already checked enabled; this method checks
     * it again before adding each marker.
     */
    private void showNearbyOnMap(double longitude, double latitude, int gender, long userId, TextureMapView mapView) {
        // 如果是disabled的，就不去标记
        if(!isEnabled()) {
            return;
        }

        LogUtil.d(TAG, "showNearbyOnMap " + longitude + " " + latitude);
        // LatLng takes latitude first, while this method's parameters list longitude first.
        MarkerOptions options = new MarkerOptions(new LatLng(latitude, longitude));
        options.draggable(false);
        Marker marker = mapView.getMap().addMarker(options);
        // An anchor of (0.5, 0.5) centres the icon on the user's position rather than hanging it
        // above the point.
        marker.setAnchor(0.5f, 0.5f);
        marker.setIcon(BitmapDescriptorFactory.fromView(createMarkerView(gender)));
        marker.setPosition(new LatLng(latitude, longitude));
        // The boxed Long tag is what isMarked compares and what onMarkerClick opens.
        marker.setTag(userId);

        markers.add(marker);
    }

    /**
     * Ten icons in left/right pairs, with even indexes pointing left and odd indexes pointing
     * right; createMarkerView depends on that order.
     */
    private int[] carIcons = new int[]{R.mipmap.car1_left, R.mipmap.car1_right, R.mipmap.car2_left, R.mipmap.car2_right,
                                       R.mipmap.car3_left, R.mipmap.car3_right, R.mipmap.car4_left, R.mipmap.car4_right,
                                       R.mipmap.car5_left, R.mipmap.car5_right};

    /**
     * Picks a random index from 0 to 9. When sex is 2, the layout is chosen by parity so its side
     * matches the icon: Math.random() = 0.73 gives index 7, car4_right and item_nearby_right. Any
     * other value gives a bare ImageView with that icon.
     */
    private View createMarkerView(int sex) {
        View view = null;

        int index = (int)(Math.random() * carIcons.length);

        if(sex != 2) {
            ImageView car = new ImageView(RouteManApplication.getAppContext());
            car.setImageResource(carIcons[index]);
            view = car;
        }else {
            ImageView car;
            if(index % 2 == 0) {
                view = View.inflate(RouteManApplication.getAppContext(), R.layout.item_nearby_left, null);
            } else {
                view = View.inflate(RouteManApplication.getAppContext(), R.layout.item_nearby_right, null);
            }
            car = (ImageView)view.findViewById(R.id.iv_car);
            car.setImageResource(carIcons[index]);
        }

        return view;
    }

    /**
     * Being synchronized, it cannot interleave with setEnabled, so a disable cannot run in the
     * middle of a parse. The reply must hold success, data and nearbyUsers; a missing field throws
     * JSONException, which is caught, and nothing changes.
     */
    private synchronized void parseResultAndMark(String result, TextureMapView mapView) {
        // 如果是disabled的，就不去标记
        if(!isEnabled()) {
            return;
        }

        LogUtil.d(TAG, "parseResultAndMark");
        try {
            JSONObject obj = new JSONObject(result);
            boolean success = obj.getBoolean("success");
            LogUtil.d(TAG, "success " + success);
            if(success) {
                JSONObject data = obj.getJSONObject("data");
                LogUtil.d(TAG, "data " + data);
                JSONArray nearbyUsers = data.getJSONArray("nearbyUsers");
                // An empty array returns before the stale pass, so the markers already shown stay
                // on the map.
                if(nearbyUsers == null || nearbyUsers.length() == 0) {
                    LogUtil.w(TAG, "no nearby users");
                    return;
                }

                // Starts with every current marker counted as stale; isMarked takes out each one
                // whose user appears again. Example: markers for users 1, 2 and 3 with a reply of
                // 2 and 4 keeps 2, adds 4, and removes 1 and 3.
                staleMarkers.clear();
                staleMarkers.addAll(markers);

                for(int index = 0; index < nearbyUsers.length(); index++) {
                    JSONObject user = nearbyUsers.getJSONObject(index);
                    double longitude = user.getDouble("longitude");
                    double latitude = user.getDouble("latitude");
                    int gender = user.getInt("gender");
                    long userId = user.getLong("userId");
                    // Users who already have a marker keep their old position; only new user ids
                    // get a marker.
                    if(!isMarked(userId)) {
                        showNearbyOnMap(longitude, latitude, gender, userId, mapView);
                    }
                }

                removeStaleMarkers();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Besides answering, this takes the matching marker out of staleMarkers, which is how the
     * stale pass in parseResultAndMark learns which markers to keep.
     */
    private boolean isMarked(long userId) {
        for(Marker marker : markers) {
            // The unboxing assumes every marker in the list carries a Long tag, which holds for
            // markers added by showNearbyOnMap.
            long _userId = (Long)marker.getTag();
            if(_userId == userId) {
                staleMarkers.remove(marker);
                return true;
            }
        }

        return false;
    }

    private List<Marker> staleMarkers = new ArrayList<>();

    /**
     * Removes each leftover marker from both the list and the map; staleMarkers itself is emptied
     * at the start of the next parse.
     */
    private void removeStaleMarkers() {
        for(Marker marker : staleMarkers) {
            markers.remove(marker);
            marker.remove();
        }
    }

    /**
     * Joins the lines and ends each one with "\n", decoding with the default charset. If a read
     * fails, it returns whatever was read before the failure, and it closes the stream in either
     * case.
     */
    private String readStream(InputStream inStream) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inStream));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                inStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Re-enabling does not bring markers back; they come back only with the next reply.
     */
    public synchronized void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if(!enabled) {
            removeNearbyOnMap();
        }
    }

    /**
     * A marker without a tag is ignored; the Long user id is passed on as an int.
     */
    public void onMarkerClick(Marker marker) {
        Long userId = (Long)marker.getTag();
        if(userId != null) {
            ImContactDetailActivity.openInNewTask(RouteManApplication.getAppContext(), userId.intValue());
        }
    }
}
