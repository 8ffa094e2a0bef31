/*
 * Lets the user pick an area and returns it to the caller with result code 1001 and the extras
 * KEY_PROVINCE_NAME and KEY_CITY_NAME. onCreate builds a grid whose rows sit in the static dataLst
 * and, in the same order, in ListAdapter, so a click position indexes both. Each row's maxZoom
 * sets its kind: 0 is a label or spacer, 1 a province, 2 the current location and 3 nationwide.
 * Once location permission is granted, Tencent location updates fill the current-location row,
 * whose minZoom then tracks its state: 0 locating, 1 located, -1 failed. Choosing a province opens
 * LocationCityActivity, and its 1001 result is passed straight back up.
 */
package com.midador.routeman.activitys.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.midador.lib.util.PermissionsUtil;
import com.midador.routeman.R;
import com.midador.routeman.activitys.BaseActivity;
import com.midador.routeman.model.RouteBase;
import com.midador.routeman.model.RouteGroup;
import com.midador.routeman.prefs.ConfigLoader;
import com.midador.routeman.views.ToastUtil;
import com.midador.routeman.widgets.Title;
import com.quaneren.utils.log.LogUtil;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

import java.util.ArrayList;

public class LocationProvinceActivity extends BaseActivity {
    /** 来自个人信息 */
    public static final int FROM_PERSONAL_INFO = 1;
    /** 来自搜索群组 */
    public static final int FROM_SEARCH_GROUP = 2;
    /**
     * Public and static, so it can be reached without this instance; each initImmersionBar call
     * rebuilds it, and the click handler reads rows from it by grid position.
     */
    public static ArrayList<RouteGroup> dataLst;
    /**
     * Read from the KEY_FROME_WHERE extra, 0 when absent; row building compares it with the
     * literals 1 (FROM_PERSONAL_INFO) and 2 (FROM_SEARCH_GROUP).
     */
    private int fromWhere = 0;
    /**
     * Set only when location updates are requested, so it stays null if permission is never
     * granted; onDestroy checks for that.
     */
    private TencentLocationManager locationManager;
    private GridView provincesList = null;
    private ListAdapter adapter = null;
    /**
     * The current-location row; the listener and showLocateFailed rewrite its title and minZoom in
     * place, then refresh the adapter.
     */
    private RouteGroup currentItem = null;
    /**
     * Writes to currentItem and adapter, which already exist because updates are requested only
     * after initImmersionBar has run.
     */
    private TencentLocationListener locationListener = new TencentLocationListener(){

        @Override
        public void onLocationChanged(TencentLocation tencentLocation, int error, String reason) {
            if (error == TencentLocation.ERROR_OK ) {
                if(tencentLocation == null)return;
                // 定位成功
                String province = tencentLocation.getProvince();
                if(province == null)return;
                // When the name ends with the suffix string from resources, the last character is
                // cut so the title holds the shorter name.
                if(province.endsWith(getString(R.string.location_province_regex))){
                    province = province.substring(0,province.length() - 1);
                }

                String city = tencentLocation.getCity();
                if(city == null)return;
                if(city.endsWith(getString(R.string.location_city_regex))){
                    city = city.substring(0,city.length() - 1);
                }

                // The single space is what the click handler splits on: province A and city B give
                // the title A B, later split back into A and B.
                currentItem.title = province + " " + city;
                currentItem.minZoom = 1;
                // Updates stop after the first good fix; on an error they keep running, so a later
                // success can still replace the failure text.
                locationManager.removeUpdates(locationListener);
            } else {
                // minZoom -1 makes a click on this row do nothing.
                currentItem.minZoom = -1;
                currentItem.title = getString(R.string.activity_ToastWrong);
            }

            // Redraws the grid so the row shows its new title; the early returns above skip this
            // and leave the row in its locating state.
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onStatusUpdate(String name, int status, String desc) {

        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_location;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarView();
        fromWhere = getIntent().getIntExtra("KEY_FROME_WHERE", 0);
        initSlideCallback();
        // initViews must run first because this sets the grid's adapter, and this must run before
        // checkLocationPermission, since a granted permission starts updates whose listener writes
        // to currentItem and adapter.
        initViews();
        initImmersionBar();
        checkLocationPermission();
    }

    @Override
    protected void onDestroy() {
        if (locationManager != null) {
            // Stops the listener from getting fixes once the activity is gone.
            locationManager.removeUpdates(locationListener);
        }
        super.onDestroy();
    }

    private void initImmersionBar() {
        // Row order: label, current-location row, then for fromWhere 2 a blank spacer and a
        // nationwide row, then the all-areas label and the city list from ConfigLoader.
        dataLst = new ArrayList<>();
        //当前区域标签
        RouteGroup item = new RouteGroup();
        item.maxZoom = 0;
        item.title = getString(R.string.activity_areaCurrentTag_name);
        dataLst.add(item);
        //当前区域项
        item = this.currentItem = new RouteGroup();
        item.maxZoom = 2;
        item.title = getString(R.string.activity_areaCurrentItem_name);
        // minZoom 0 means still locating, so a click shows the wait toast until the listener or
        // showLocateFailed changes it.
        item.minZoom = 0;
        item.visible = true;
        dataLst.add(item);

        if (fromWhere == 2) {
            item = new RouteGroup();
            item.maxZoom = 0;
            item.title = "";

            dataLst.add(item);
            item = new RouteGroup();
            item.maxZoom = 3;
            item.title = getString(R.string.com_national);
            // visible false hides this row's bottom divider in bindHolder.
            item.visible = false;
            dataLst.add(item);
        }

        item = new RouteGroup();
        item.maxZoom = 0;
        item.title = getString(R.string.activity_areaAllTag_name);

        // selected drives the top divider of the all-areas label: hidden when opened from personal
        // info, shown otherwise.
        if (fromWhere == 1) {
            item.selected = false;
        } else {
            item.selected = true;
        }

        dataLst.add(item);

        dataLst.addAll(ConfigLoader.loadCityList(this));

        adapter = new ListAdapter(this);

        // Adding rows in dataLst order keeps adapter positions equal to dataLst indices, which
        // onItemClick relies on.
        for (RouteGroup r : dataLst) {
            adapter.add(r);
        }

        provincesList.setAdapter(adapter);
        provincesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RouteBase item = dataLst.get(position);
                // Label and spacer rows (maxZoom 0) match no branch, so clicks on them are
                // ignored.
                if (item.maxZoom == 2) {
                    switch (item.minZoom) {
                        case 1: {
                            Intent intent = new Intent();
                            // Limit -1 keeps trailing empty parts, and the listener's title always
                            // holds a space, so names has at least two entries here.
                            String[] names = item.title.split("\\s+", -1);

                            intent.putExtra("KEY_PROVINCE_NAME", names[0]);
                            intent.putExtra("KEY_CITY_NAME", names[1]);
                            // 1001 is the code that onActivityResult here treats as a finished
                            // pick.
                            setResult(1001, intent);
                            finish();
                        }
                        break;
                        case -1: {

                        }
                        break;
                        default: {
                            // minZoom 0: the location is still pending.
                            ToastUtil.showToast(getString(R.string.activity_ToastWait));
                        }
                    }
                } else if (item.maxZoom == 1) {
                    Intent intent = new Intent(LocationProvinceActivity.this, LocationCityActivity.class);
                    intent.putExtra("KEY_PROVINCE_NAME", item.title);
                    intent.putExtra("KEY_FROME_WHERE", fromWhere);
                    intent.putExtra("KEY_PROVINCE_POS", position);
                    startActivityForResult(intent, 1001);
                } else if (item.maxZoom == 3) {
                    Intent intent = new Intent();
                    // The nationwide row sends the same national string as both province and city.
                    intent.putExtra("KEY_PROVINCE_NAME", getString(R.string.com_national));
                    intent.putExtra("KEY_CITY_NAME", getString(R.string.com_national));
                    setResult(1001, intent);
                    finish();
                }
            }

        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a finished pick (1001) is forwarded; any other result, such as backing out of the
        // city screen, leaves this screen open.
        if (resultCode == 1001) {
            setResult(1001, data);
            finish();
        }
    }

    private void destroyImmersionBar() {
        //1.创建
        TencentLocationRequest request = TencentLocationRequest.create();
        //2.设置更新的间隔
        request.setInterval(1000);
        //3.设置定位请求级别
        request.setRequestLevel(3);
        locationManager = TencentLocationManager.getInstance(this);
        int error = locationManager.requestLocationUpdates(request,
                locationListener);
        // A nonzero code is only logged; the row is not marked failed here.
        if (error != 0) {
            LogUtil.e(TAG,"Tencent error:" + error);
        }
    }

    private void initSlideCallback() {
        Title header = findViewById(R.id.title);
        header.setTitleNameStr(getString(R.string.titleStr_persionalLocal));
        header.setTheme(Title.TitleTheme.THEME_LIGHT);
        header.setShowDivider(false);
        // Button id 1 is the back button matched in the click listener below.
        final Title.ButtonInfo info = new Title.ButtonInfo(true, 1);
        info.iconResId = R.drawable.selector_btn_titleback;
        header.setOnTitleButtonClickListener(new Title.OnTitleButtonClickListener() {

            @Override
            public void onClick(int id, Title.TitleButton btn) {
                if (id == 1) {
                    finish();
                }
            }

        });
        header.setButtonInfo(info);
    }

    private void initViews() {
        provincesList = findViewById(R.id.areaProvincesList);
    }

    /**
     * Used when the permission result is not a grant; gives the same state as the listener's error
     * branch.
     */
    private void showLocateFailed(){
        currentItem.minZoom = -1;
        currentItem.title = getString(R.string.activity_ToastWrong);
        adapter.notifyDataSetChanged();
    }

    private void checkLocationPermission(){
        // When this returns true, updates start at once; otherwise they start only from
        // onRequestPermissionsResult with request code 127.
        if(PermissionsUtil.checkAndRequestIfNoPermissionForActivity(this
                , PermissionsUtil.Permission.ACCESS_FINE_LOCATION,127)){
            destroyImmersionBar();
        }
    }

    private class ViewHolder{
        /**
         * Holds the maxZoom of the row the view was built for; -1 until createHolder sets it, so
         * getView can tell whether a recycled view fits.
         */
        public int type = -1;
        public TextView title;
        public ImageView imageView;
        public ImageView imv_localInfo;
        public View dividerTop;
        public View dividerBottom;
    }

    public class ListAdapter extends ArrayAdapter<RouteGroup> {

        public ListAdapter(Context context) {
            // Resource 0 is never used because getView inflates its own layouts.
            super(context, 0);
        }

        private View createItemView(RouteGroup data, ViewGroup parent) {
            View root;

            // Label rows (maxZoom 0) use the divider layout; every other kind shares the area
            // layout.
            if (data.maxZoom == 0) {
                root = LayoutInflater.from(getContext()).inflate(R.layout.item_list_divider, null);
            } else {
                root = LayoutInflater.from(getContext()).inflate(R.layout.item_list_area, null);
            }
            return root;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = createItemView(getItem(position),parent);
                holder = createHolder(convertView, getItem(position));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                // A recycled view is kept only for the same maxZoom; other kinds need another
                // layout or bottom-divider margin, so a mismatch inflates a fresh view.
                if(getItem(position).maxZoom != holder.type){
                    convertView = createItemView(getItem(position),parent);
                    holder = createHolder(convertView, getItem(position));
                    convertView.setTag(holder);
                }
            }
            bindHolder(holder, getItem(position));
            return convertView;
        }

        private ViewHolder createHolder(View view, RouteGroup data) {
            ViewHolder holder = new ViewHolder();
            holder.title = view.findViewById(R.id.itemTitle);
            // Label rows have no image views, so these stay null; bindHolder touches them only for
            // maxZoom 1 to 3.
            if (data.maxZoom != 0) {
               holder.imageView = view.findViewById(R.id.itemImage);
               holder.imv_localInfo = view.findViewById(R.id.imv_localInfo);
            }
            holder.dividerTop = view.findViewById(R.id.itemDividerTop);
            holder.dividerBottom = view.findViewById(R.id.itemDividerBottom);
            // Province and nationwide rows (1 and 3) get a left-indented bottom divider; the
            // current-location row keeps it full width.
            if (data.maxZoom != 0 && data.maxZoom != 2) {
                int slide = getResources().getDimensionPixelSize(R.dimen.com_item_margin_mid2);
                setMargins(holder.dividerBottom, slide, 0, 0, 0);
            }

            holder.type = data.maxZoom;
            return holder;
        }

        private void setMargins(View v, int l, int t, int r, int b) {
            // Only views whose layout params carry margins are changed; others are left as they
            // are.
            if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams)v.getLayoutParams()).setMargins(l, t, r, b);
                v.requestLayout();
            }
        }

        @SuppressLint("ResourceAsColor")
        private void bindHolder(ViewHolder holder, RouteGroup data) {
            holder.title.setText(data.title);
            // The current-location row shows the location icon, province rows show the image, and
            // the nationwide row shows neither; INVISIBLE keeps the space, GONE drops it.
            if (data.maxZoom == 2) {
                holder.imageView.setVisibility(View.INVISIBLE);
                holder.imv_localInfo.setVisibility(View.VISIBLE);
            } else if (data.maxZoom == 1) {
                holder.imageView.setVisibility(View.VISIBLE);
                holder.imv_localInfo.setVisibility(View.GONE);
            } else if (data.maxZoom == 3) {
                holder.imageView.setVisibility(View.INVISIBLE);
                holder.imv_localInfo.setVisibility(View.GONE);
            }

            // Either divider may be absent from a layout, so each is checked before use.
            if (holder.dividerTop != null) {
                holder.dividerTop.setVisibility(data.selected ? View.VISIBLE : View.INVISIBLE);
            }

            if (holder.dividerBottom != null) {
                holder.dividerBottom.setVisibility(data.visible ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int code, String[] perms, int[] results) {
        // Any other request code, as well as a denial, falls to the failure branch and marks the
        // location row failed.
        if (code == 127 && PermissionsUtil.isPermissionGranted(results)) {
            destroyImmersionBar();
        }else {
            showLocateFailed();
            LogUtil.e(TAG, "Request location fail");
        }
        super.onRequestPermissionsResult(code, perms, results);
    }
}
