/*
 * First step of area picking: a grid listing a current-location row, an optional nationwide row
 * and all provinces, each group under a header row. The location row starts in a waiting state and
 * is updated in place by the Tencent location listener once permission is granted, or is marked
 * failed if permission is refused. Picking the location or nationwide row returns province and
 * city names at once with result code 1001. Picking a province opens AreaSelectedCityActivity with
 * the row index, which that screen uses to read this class's static list, and a 1001 result from
 * it is passed straight back to the caller.
 */
package com.midador.routeman.activitys.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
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
import com.midador.routeman.data.ProvinceLoader;
import com.midador.routeman.utils.area.ProvinceItem;
import com.midador.routeman.views.ToastUtil;
import com.midador.routeman.widgets.StatusBarHelper;
import com.midador.routeman.widgets.Title;
import com.quaneren.utils.log.LogUtil;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

import java.util.ArrayList;

public class AreaSelectedProvinceActivity extends BaseActivity {

    public final static int FROM_PERSONAL_INFO = 1;
    public final static int FROM_SEARCH_GROUP = 2;
    /**
     * Static so the city screen can read the province entry at the index it is given; rebuilt on
     * each initData, header rows included.
     */
    public static ArrayList<ProvinceItem> dataLst;

    /**
     * Null until startLocation runs, which is why onDestroy checks it before removing updates.
     */
    private TencentLocationManager locationManager;
    private int fromWhere = 0;
    private GridView gridView = null;
    private ListAdapter adapter = null;
    /**
     * The type 2 row, kept so location callbacks can change its name and status without searching
     * the list.
     */
    private ProvinceItem myLocationItem = null;

    private TencentLocationListener locationListener = new TencentLocationListener() {
        @Override
        public void onLocationChanged(TencentLocation location, int error, String reason) {
            if (error == TencentLocation.ERROR_OK) {
                String province = location.getProvince();
                // When the province ends with the location_province_regex string, exactly one
                // trailing character is dropped; the city is handled the same way with its own
                // string.
                if (province.endsWith(getString(R.string.location_province_regex))) {
                    province = province.substring(0, province.length() - 1);
                }
                String city = location.getCity();
                if (city.endsWith(getString(R.string.location_city_regex))) {
                    city = city.substring(0, city.length() - 1);
                }
                // Joined with one space so the click handler can split the text back into province
                // and city, e.g. "A B" gives "A" and "B".
                myLocationItem.name = province + " " + city;
                // status: 1 located, -1 failed, 0 still locating
                myLocationItem.status = 1;
                // 成功的时候remove掉
                locationManager.removeUpdates(locationListener);
            } else {
                // Updates are not removed on error, so a later successful fix can still replace
                // this failed state.
                myLocationItem.status = -1;
                myLocationItem.name = getString(R.string.activity_ToastWrong);
            }
            // Redraws the grid so the location row shows its new name and state.
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onStatusUpdate(String s, int i, String s1) {
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_area_selected;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        fromWhere = intent.getIntExtra("KEY_FROME_WHERE", 0);
        initStatusBar();
        initTitle();
        initViews();
        initData();
        // Runs after initData because both the permission result and the location listener update
        // myLocationItem and the adapter created there.
        requestLocationPermission();
    }

    private void initStatusBar() {
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= 23) {
            StatusBarHelper statusBarHelper = new StatusBarHelper(this);
            statusBarHelper.setStatusBarColor(getResources().getColor(R.color.white), 0);
        }
    }

    private void initTitle() {
        Title titleBar = (Title) findViewById(R.id.title);
        titleBar.setTitleNameStr(getString(R.string.titleStr_persionalLocal));
        titleBar.setTheme(Title.TitleTheme.THEME_LIGHT);
        titleBar.setShowDivider(false);

        Title.ButtonInfo buttonInfo = new Title.ButtonInfo(true, 1);
        buttonInfo.iconResId = R.drawable.selector_btn_titleback; //设置图片
        titleBar.setOnTitleButtonClickListener(new Title.OnTitleButtonClickListener() {

            @Override
            public void onClick(int buttonId, Title.TitleButton titleButton) {
                if (buttonId == 1) {
                    finish();
                    goPreAnim();
                }
            }
        });
        titleBar.setButtonInfo(buttonInfo);
    }

    public void initViews() {

        gridView = (GridView) findViewById(R.id.areaProvincesList);
    }

    /**
     * Rows are appended in display order: for FROM_PERSONAL_INFO they are header, location,
     * header, provinces, so the first province sits at index 3; for FROM_SEARCH_GROUP a blank
     * header and the nationwide row come before the second header, which moves the first province
     * to index 5.
     */
    public void initData() {
        dataLst = new ArrayList<>();

        // item types: 0 divider, 1 province, 2 my location, 3 whole country
//		---------------------------------------当前城市<保存定位信息>---------------------------------------
        ProvinceItem item1 = new ProvinceItem();
        item1.type = 0;
        item1.name = getString(R.string.activity_areaCurrentTag_name);
        dataLst.add(item1);
        myLocationItem = new ProvinceItem();
        myLocationItem.type = 2;
        myLocationItem.name = getString(R.string.activity_areaCurrentItem_name);
        myLocationItem.status = 0;
        myLocationItem.showDividerBottom = true;
        dataLst.add(myLocationItem);

//		----------------------------------------不分省份<选填>---------------------------------------
        if (fromWhere == FROM_SEARCH_GROUP) {
            ProvinceItem localTag = new ProvinceItem();
            localTag.type = 0;
            localTag.name = "";
            dataLst.add(localTag);
            ProvinceItem item3 = new ProvinceItem();
            item3.type = 3;
            item3.name = getString(R.string.com_national);
            item3.showDividerBottom = false;
            dataLst.add(item3);
        }

        //		----------------------------------------分割线---------------------------------------
        ProvinceItem divider2 = new ProvinceItem();
        divider2.type = 0;
        divider2.name = getString(R.string.activity_areaAllTag_name);
        // Only FROM_PERSONAL_INFO hides this header's top divider; any other origin, including the
        // default 0, shows it.
        if (fromWhere == FROM_PERSONAL_INFO) {
            divider2.showDividerTop = false;
        } else {
            divider2.showDividerTop = true;
        }
        dataLst.add(divider2);


//		----------------------------------------所有的省份----------------------------------------
        dataLst.addAll(ProvinceLoader.loadProvinces(this));

        // Filled from dataLst in the same order, so a grid position is also a dataLst index in the
        // click handler below.
        adapter = new ListAdapter(this);
        for (ProvinceItem data2 : dataLst) {
            adapter.add(data2);
        }
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ProvinceItem data = dataLst.get(position);
                // Location row: status 1 returns the parsed names, -1 reports failure, and 0 asks
                // the user to wait.
                if (data.type == 2) {
                    if (data.status == 1) {
                        Intent intent = new Intent();
                        // Only status 1 reaches here, and its name was set as province, space,
                        // city, so the split fills address[0] and address[1].
                        String[] address = data.name.split("\\s+", -1);
                        intent.putExtra(AreaSelectedCityActivity.KEY_PROVINCE_NAME, address[0]);
                        intent.putExtra(AreaSelectedCityActivity.KEY_CITY_NAME, address[1]);
                        setResult(1001, intent);
                        finish();
                        goPreAnim();
                    } else if (data.status == -1) {
                        ToastUtil.showToast(getString(R.string.activity_ToastWrong));
                    } else {
                        ToastUtil.showToast(getString(R.string.activity_ToastWait));
                    }
                } else if (data.type == 1) {//省份，
                    Intent intent = new Intent(AreaSelectedProvinceActivity.this, AreaSelectedCityActivity.class);
                    intent.putExtra(AreaSelectedCityActivity.KEY_PROVINCE_NAME, data.name);
                    intent.putExtra("KEY_FROME_WHERE", fromWhere);
                    // The position passed is this row's index in dataLst, which the city screen
                    // uses to fetch the province's cities from the static list.
                    intent.putExtra(AreaSelectedCityActivity.KEY_PROVINCE_POS, position);
                    // onActivityResult checks only the result code, so this request code is not
                    // relied on.
                    startActivityForResult(intent, 1001);
                    goNextAnim();
                } else if (data.type == 3) {//全国
                    // Nationwide row: province and city are both set to the com_national string.
                    Intent intent = new Intent();
                    intent.putExtra(AreaSelectedCityActivity.KEY_PROVINCE_NAME, getString(R.string.com_national));
                    intent.putExtra(AreaSelectedCityActivity.KEY_CITY_NAME, getString(R.string.com_national));
                    setResult(1001, intent);
                    finish();
                    goPreAnim();
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1001 is the code the city screen sets when a city is picked; leaving it by its back
        // button sets no result, so this screen stays open.
        if (resultCode == 1001) {
            setResult(1001, data);
            finish();
            goPreAnim();
        }
    }


    private void requestLocationPermission() {
        // Must match the literal 127 checked in onRequestPermissionsResult.
        final int REQUEST_LOCATION = 127;

        // When this returns true, location starts here; otherwise startLocation is reached only
        // through onRequestPermissionsResult.
        if (PermissionsUtil.checkAndRequestIfNoPermissionForActivity(this,
                PermissionsUtil.Permission.ACCESS_FINE_LOCATION, REQUEST_LOCATION)) {
            startLocation();
        }
    }

    /**
     * Sets the same failed state the listener sets on a location error.
     */
    private void showLocationFailure() {
        myLocationItem.status = -1;
        myLocationItem.name = getString(R.string.activity_ToastWrong);
        adapter.notifyDataSetChanged();
    }

    private void startLocation() {
        TencentLocationRequest request = TencentLocationRequest.create();
        // The interval is in milliseconds; updates keep arriving until the first success removes
        // the listener or onDestroy does.
        request.setInterval(1000); //setting location update interval
        request.setRequestLevel(3);
        locationManager =
                TencentLocationManager.getInstance(this);
        int error = locationManager.requestLocationUpdates(
                request, locationListener);
        // A failed request is only logged, so the location row stays in its waiting state.
        if (error != TencentLocation.ERROR_OK) {
            LogUtil.e(TAG, "Tencent error:" + error);
        }
    }


    public class ListAdapter extends ArrayAdapter<ProvinceItem> {

        public ListAdapter(Context context) {
            super(context, 0);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = createView(getItem(position), parent);
                viewHolder = createHolder(convertView, getItem(position));
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
                // Reuse a recycled view only if it was built for the same row type; divider and
                // item layouts differ, so a mismatch inflates a new one.
                if (getItem(position).type != viewHolder.type) {
                    convertView = createView(getItem(position), parent);
                    viewHolder = createHolder(convertView, getItem(position));
                    convertView.setTag(viewHolder);
                }
            }
            bindHolder(viewHolder, getItem(position));


            return convertView;
        }


        private View createView(ProvinceItem data, ViewGroup viewGroup) {

            // Inflated without a parent; type 0 rows use the divider layout and all other types
            // use the item layout.
            if (data.type == 0)
                return LayoutInflater.from(getContext()).inflate(R.layout.item_list_divider, null);


            return LayoutInflater.from(getContext()).inflate(R.layout.item_list_area, null);
        }

        private ViewHolder createHolder(View convertView, ProvinceItem data) {
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.title = (TextView) convertView.findViewById(R.id.itemTitle);

            //数据项的子布局
            if ((data.type != 0)) {    //不等于分割线类型
                viewHolder.imageView = (ImageView) convertView.findViewById(R.id.itemImage);
                viewHolder.imv_localInfo = (ImageView) convertView.findViewById(R.id.imv_localInfo);
            }

            //初始化分割线
            viewHolder.dividerTop = convertView.findViewById(R.id.itemDividerTop);
            viewHolder.dividerBottom = (View) convertView.findViewById(R.id.itemDividerBottom);

            /*分割线距离左边的侧边距*/
            if ((data.type != 0) &&
                    (data.type != 2)) {    //不等于分割线类型
                // Province and nationwide rows get a left inset on their bottom divider, while
                // headers and the location row keep full width.
                int value = (int) getResources().getDimensionPixelSize(R.dimen.com_item_margin_mid2);
                setMargins(viewHolder.dividerBottom, value, 0, 0, 0);
            }

            viewHolder.type = data.type;
            return viewHolder;
        }

        public void setMargins(View v, int l, int t, int r, int b) {
            if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
                p.setMargins(l, t, r, b);
                v.requestLayout();
            }
        }

        /**
         * Type 0 rows have no image views, so neither branch touches them; location and nationwide
         * rows show imv_localInfo, while province rows show itemImage instead.
         */
        @SuppressLint("ResourceAsColor")
        private void bindHolder(ViewHolder viewHolder, ProvinceItem data) {
            viewHolder.title.setText(data.name);

            //将子布局显示布局
            if ((data.type == 2) ||
                    (data.type == 3)) {
                viewHolder.imageView.setVisibility(View.INVISIBLE);
                viewHolder.imv_localInfo.setVisibility(View.VISIBLE);
            } else if (data.type == 1) {
                viewHolder.imageView.setVisibility(View.VISIBLE);
                viewHolder.imv_localInfo.setVisibility(View.GONE);
            }

            //设置分割线是否显示
            if (viewHolder.dividerTop != null)
                viewHolder.dividerTop.setVisibility(data.showDividerTop ? View.VISIBLE : View.INVISIBLE);
            if (viewHolder.dividerBottom != null)
                viewHolder.dividerBottom.setVisibility(data.showDividerBottom ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops any updates still pending, e.g. after a location error or before the first fix.
        if (locationManager != null)
            locationManager.removeUpdates(locationListener);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Any other request code, or a refused permission, marks the location row as failed.
        if (requestCode == 127 && PermissionsUtil.isPermissionGranted(grantResults)) {
            startLocation();
        } else {
            showLocationFailure();
            LogUtil.e(TAG, "Request location fail");
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private class ViewHolder {
        /**
         * Set from the row by createHolder; -1 is only the initial value.
         */
        public int type = -1;

        public TextView title;
        public ImageView imageView, imv_localInfo;
        public View dividerTop, dividerBottom;
    }
}
