/*
 * Shows the cities of one province in a grid and returns the chosen one to the caller. The caller
 * passes the province name and its position in LocationProvinceActivity.dataLst, and without a
 * valid position the screen closes at once. initImmersionBar builds a list of RouteNode rows in
 * which maxZoom 0 marks a header or divider row, and ListAdapter inflates a divider or area layout
 * for each row to match. Tapping a row whose maxZoom is not 0 returns result code 1001 with the
 * province name and, unless the title is one of the location_all entries, the city name.
 */
package com.midador.routeman.activitys.common;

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

import com.midador.routeman.R;
import com.midador.routeman.activitys.BaseActivity;
import com.midador.routeman.model.RouteNode;
import com.midador.routeman.widgets.Title;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LocationCityActivity extends BaseActivity {

    public static final String KEY_PROVINCE_NAME = "KEY_PROVINCE_NAME";
    public static final String KEY_PROVINCE_POS = "KEY_PROVINCE_POS";
    public static final String KEY_CITY_NAME = "KEY_CITY_NAME";
    /**
     * Read from the KEY_FROME_WHERE extra; only the value 2 changes the list, adding two rows at
     * the top.
     */
    private int fromWhere = 0;//哪里来的
    private String provinceName = "";
    private int provincePos = -1;

    private GridView gridView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_location;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarView();

        Intent intent = getIntent();
        fromWhere = intent.getIntExtra("KEY_FROME_WHERE", 0);
        provinceName = intent.getStringExtra(KEY_PROVINCE_NAME);
        provincePos = intent.getIntExtra(KEY_PROVINCE_POS, -1);

        // provincePos indexes LocationProvinceActivity.dataLst, so a missing position (default -1)
        // ends the screen before any view is set up.
        if (provincePos < 0) {
            finish();
            return;
        }

        // initSlideCallback has to run before initImmersionBar, which sets the adapter on
        // gridView.
        initSlideCallback();
        initImmersionBar();
        destroyImmersionBar();
    }

    private void initImmersionBar() {
        String municipalityarr[] = getResources().getStringArray(R.array.location_municipality);
        List<String> municipality = new ArrayList<String>(Arrays.asList(municipalityarr));

        String regionarr[] = getResources().getStringArray(R.array.location_region);
        List<String> region = new ArrayList<String>(Arrays.asList(regionarr));

        String allarr[] = getResources().getStringArray(R.array.location_all);
        final List<String> allCities = new ArrayList<String>(Arrays.asList(allarr));
        final ArrayList<RouteNode> items = new ArrayList<RouteNode>();
        // With fromWhere 2, the list starts with an empty row with maxZoom 0, then one entry from
        // location_all chosen by the province: index 1 when it is in location_municipality, index
        // 2 when it is in location_region, and index 0 otherwise.
        if (fromWhere == 2) {
            RouteNode node = new RouteNode();
            node.maxZoom = 0;
            node.title = "";
            items.add(node);
            node = new RouteNode();
            if (municipality.contains(provinceName))
                node.title = allarr[1];
            else if (region.contains(provinceName))
                node.title = allarr[2];
            else
                node.title = allarr[0];
            items.add(node);
        }

        // Header row with the province name, followed by that province's own rows from dataLst.
        RouteNode node = new RouteNode();
        node.maxZoom = 0;
        node.title = provinceName;
        items.add(node);
        items.addAll(LocationProvinceActivity.dataLst.get(provincePos).items);

        ListAdapter adapter = new ListAdapter(this);
        adapter.addAll(items);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // items is the same list, in the same order, that filled the adapter, so position
                // indexes it directly; rows with maxZoom 0 ignore taps.
                RouteNode node = items.get(position);
                if (node.maxZoom != 0) {
                    Intent intent = new Intent();
                    intent.putExtra(KEY_PROVINCE_NAME, provinceName);
                    // When the tapped title is one of the location_all entries, such as the one
                    // added for fromWhere 2, KEY_CITY_NAME is left out and only the province name
                    // goes back.
                    if (!allCities.contains(node.title))
                        intent.putExtra(KEY_CITY_NAME, node.title);
                    setResult(1001, intent);//1001  地区
                    finish();
                }
            }
        });
    }

    private void destroyImmersionBar() {
        Title title = (Title) findViewById(R.id.title);
        title.setTitleNameStr(getString(R.string.titleStr_persionalLocal));
        title.setTheme(Title.TitleTheme.THEME_LIGHT);
        title.setShowDivider(false);

        // Index 1 with the back icon; the listener below closes the screen on that index.
        Title.ButtonInfo backBtn = new Title.ButtonInfo(true, 1);
        backBtn.iconResId = R.drawable.selector_btn_titleback;
        title.setOnTitleButtonClickListener(new Title.OnTitleButtonClickListener() {
            @Override
            public void onClick(int buttonIndex, Title.TitleButton button) {
                if (buttonIndex == 1) {
                    finish();
                }
            }
        });
        title.setButtonInfo(backBtn);
    }

    private void initSlideCallback() {
        gridView = (GridView) findViewById(R.id.areaProvincesList);
    }


    /**
     * Rows use one of two layouts, chosen by whether maxZoom is 0; each holder records the row's
     * maxZoom in type so a recycled view can be checked before reuse.
     */
    private class ListAdapter extends ArrayAdapter<RouteNode> {
        private View getDividerView(RouteNode portion) {
            if (portion.maxZoom == 0) {
                return LayoutInflater.from(getContext()).inflate(R.layout.item_list_divider, null);
            }
            return LayoutInflater.from(getContext()).inflate(R.layout.item_list_area, null);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            ViewHolder holder = null;
            /**
             * 如果父控件要加载的不一样调用getDividerView 生成新的convertView
             */
            if (convertView == null) {
                view = getDividerView(getItem(position));
                holder = createHolder(view, getItem(position));
                view.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
                // A recycled view is reused only when its holder's type equals the row's maxZoom,
                // and otherwise a new layout is inflated. A view made for a row with maxZoom 2 is
                // rebuilt for a row with maxZoom 1, even though both use the area layout, because
                // their bottom divider margins differ.
                if (getItem(position).maxZoom != holder.type) {
                    view = getDividerView(getItem(position));
                    holder = createHolder(view, getItem(position));
                    view.setTag(holder);
                }
            }
            bindHolder(holder, getItem(position));
            return view;
        }


        private ListAdapter(Context context) {
            super(context, 0);
        }

        private ViewHolder createHolder(View layout, RouteNode node) {
            ViewHolder holder = new ViewHolder();
            holder.title = (TextView) layout.findViewById(R.id.itemTitle);

            // Only area rows look up the image views; divider rows leave them null, and bindHolder
            // uses the same maxZoom check before touching them.
            if (node.maxZoom != 0) {
                holder.imageView = (ImageView) layout.findViewById(R.id.itemImage);
                holder.imv_localInfo = (ImageView) layout.findViewById(R.id.imv_localInfo);
            }

            holder.dividerTop = layout.findViewById(R.id.itemDividerTop);
            holder.dividerBottom = layout.findViewById(R.id.itemDividerBottom);
            // Area rows other than maxZoom 2 indent the bottom divider on the left by
            // com_item_margin_mid2; rows with maxZoom 2 and divider rows keep the layout's
            // margins.
            if (node.maxZoom != 0 && node.maxZoom != 2) {


                int marginLeft = getResources().getDimensionPixelSize(R.dimen.com_item_margin_mid2);

                setMargins(holder.dividerBottom, marginLeft, 0, 0, 0);
            }

            holder.type = node.maxZoom;
            return holder;
        }

        private void setMargins(View v, int l, int t, int r, int b) {
            ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
            // Only margin-aware layout params can take margins; views with other params are left
            // unchanged.
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) layoutParams).setMargins(l, t, r, b);
                v.requestLayout();
            }
        }

        private void bindHolder(ViewHolder holder, RouteNode node) {
            holder.title.setText(node.title);
            if (node.maxZoom != 0) {
                holder.imageView.setVisibility(View.INVISIBLE);

                holder.imv_localInfo.setVisibility(View.GONE);
            }
            // Either divider may be missing from the inflated layout, so each is null-checked;
            // selected drives the top divider and visible drives the bottom one, and INVISIBLE
            // hides them while keeping their space in the row.
            if (holder.dividerTop != null) {
                holder.dividerTop.setVisibility(node.selected ? View.VISIBLE : View.INVISIBLE);
            }
            if (holder.dividerBottom != null) {
                holder.dividerBottom.setVisibility(node.visible ? View.VISIBLE : View.INVISIBLE);
            }
        }

    }

    private class ViewHolder {
        public TextView title;
        public ImageView imageView;
        public View dividerTop;
        public View dividerBottom;
        public int type = -1;
        public ImageView imv_localInfo;
    }
}
