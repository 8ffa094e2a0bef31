/*
 * Drawer widget that lists car brands grouped under letter headers and, when a brand is tapped,
 * opens an end drawer listing that brand's manufacturers and car categories. setData flattens the
 * brands of each initial group, sorts them by letter and inserts one header row per letter before
 * handing the rows to a new BrandAdapter. Tapping a brand builds a CategoryAdapter for it, and
 * tapping a category reports the brand and category to the registered listener. The views are
 * bound in onFinishInflate, so every other call needs inflation to have finished, and release
 * frees both adapters' pending downloads.
 */
package com.midador.routeman.widgets.drawer;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.midador.lib.communication.beans.car.BrandBean;
import com.midador.lib.communication.beans.car.CarCategoryBean;
import com.midador.lib.communication.beans.car.InitialBean;
import com.midador.routeman.R;
import com.midador.routeman.helper.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CarCategoryDrawer extends LinearLayout {
    private DrawerLayout drawerLayout;
    private ListView brandList;
    private ListView categoryList;
    private BrandAdapter brandAdapter;
    private CategoryAdapter categoryAdapter;
    private OnCarInfoSelectedListener carInfoListener;
    /**
     * Letters of the header rows in list order, rebuilt by each setData; null before the first
     * call.
     */
    private String[] sortOrder;

    public CarCategoryDrawer(Context context) {
        super(context);
    }

    public CarCategoryDrawer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CarCategoryDrawer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置品牌适配器
     *
     * @param datas 品牌适配器数据源
     */
    private void setBrandAdapter(List<BrandAdapter.BrandItem> datas) {
        // A new adapter is built on every call and replaces the list's earlier one.
        brandAdapter = new BrandAdapter(getContext());
        brandAdapter.setBrands(datas);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            brandList.setDivider(getResources().getDrawable(R.drawable.contact_list_driver));
            brandList.setDividerHeight(2);
        }
        brandList.setAdapter(brandAdapter);
        // Locked closed so the user cannot swipe the drawer open; it opens only from code, when a
        // brand row is tapped.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    /**
     * 设置左右滑栏适配器
     *
     * @param bean 左右滑栏适配器数据源
     */
    private void setCarCategoryAdapter(BrandBean bean) {
        categoryAdapter = new CategoryAdapter(getContext(), bean);
        categoryList.setAdapter(categoryAdapter);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            categoryList.setDivider(getContext().getResources().getDrawable(R.drawable.contact_list_driver));
            categoryList.setDividerHeight(2);
        }
    }

    /**
     * 获取品牌列表
     *
     * @return 品牌列表
     */
    public ListView getCarBrandList() {
        return brandList;
    }

    /**
     * 获取品牌首字母
     *
     * @return 品牌首字母
     */
    public String[] getSortOrder() {
        return sortOrder;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding must come after inflation; the layout must contain dl_car_category, lv_brand and
        // lv_category, or later calls dereference null.
        bindViews();
        bindListeners();
    }

    /**
     * 设置品牌数据
     *
     * @param datas 品牌数据源
     */
    public void setData(List<InitialBean> datas) {
        // Each brand row is named by CommonUtils.getIndexLetter of the brand name; sortBrands then
        // mutates the list in place and sets sortOrder, and only then is the adapter built. datas
        // must not be null.
        List<BrandBean> brandBeans = new ArrayList<>();
        for (InitialBean bean : datas) {
            brandBeans.addAll(bean.getBrands());
        }
        List<BrandAdapter.BrandItem> allbrands = new ArrayList<>();
        for (BrandBean bean : brandBeans) {
            BrandAdapter.BrandItem item = new BrandAdapter.BrandItem(bean, CommonUtils.getIndexLetter(bean.getName()), 1);
            allbrands.add(item);
        }
        sortBrands(allbrands);
        setBrandAdapter(allbrands);
    }

    private void bindViews() {
        drawerLayout = (DrawerLayout) findViewById(R.id.dl_car_category);
        brandList = (ListView) findViewById(R.id.lv_brand);
        categoryList = (ListView) findViewById(R.id.lv_category);
    }

    private void bindListeners() {
        brandList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // BrandAdapter disables header rows, so clicks land only on brand rows, whose
                // BrandBean is set.
                BrandBean bean = ((BrandAdapter.BrandItem) brandAdapter.getItem(position)).getBrand();
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                drawerLayout.openDrawer(Gravity.END);
                // The category list is rebuilt for the tapped brand each time the end drawer
                // opens.
                setCarCategoryAdapter(bean);
            }
        });
        categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without a listener category taps do nothing; category headers are disabled, so
                // the clicked item carries a category.
                if (carInfoListener != null) {
                    BrandBean bean = categoryAdapter.getBrand();
                    CarCategoryBean category = ((CategoryAdapter.CategoryItem) categoryAdapter.getItem(position)).getCategory();
                    carInfoListener.onCarInfoSelection(bean, category);
                }
            }
        });
    }

    private void sortBrands(List<BrandAdapter.BrandItem> datas) {
        List<String> sectionList = new ArrayList<>();
        // Sorting first puts equal letters next to each other, which the header pass below depends
        // on.
        Collections.sort(datas, new BrandComparator());
        String lastFirstChar = "";
        for (int i = 0; i < datas.size(); i++) {
            String currentItem = datas.get(i).getName();
            // Inserting a header at i shifts the current item to i+1, whose letter then matches
            // and is skipped, so one header leads each run. Example: sorted [Audi A, BMW B, Benz
            // B] becomes [A, Audi, B, BMW, Benz] and sortOrder is [A, B].
            if (!lastFirstChar.equals(currentItem)) {
                datas.add(i, new BrandAdapter.BrandItem(currentItem, 0));
                sectionList.add(currentItem);
                lastFirstChar = currentItem;
            }
        }
        sortOrder = new String[sectionList.size()];
        sectionList.toArray(sortOrder);
    }

    /**
     * 车品牌的按首字比较器
     */
    private class BrandComparator implements Comparator<BrandAdapter.BrandItem> {
        @Override
        public int compare(BrandAdapter.BrandItem item1, BrandAdapter.BrandItem item2) {
            if (item1.getName().equals(item2.getName())) {
                return 0;
            } else if (item1.getName().equals("@") || (item2.getName().equals("#"))) {
                return -1;
            } else if (item1.getName().equals("#") || (item2.getName().equals("@"))) {
                return 1;
            } else {
                return item1.getName().compareTo(item2.getName());
            }
        }
    }

    public void setCarInfoListener(OnCarInfoSelectedListener listener) {
        this.carInfoListener = listener;
    }

    /**
     * Only valid after inflation, since drawerLayout is bound in onFinishInflate.
     */
    public void addDrawerListener(DrawerLayout.SimpleDrawerListener drawerListener) {
        drawerLayout.addDrawerListener(drawerListener);
    }

    /**
     * Releasing cancels each adapter's pending image downloads; clearing the fields makes a second
     * call do nothing.
     */
    public void release() {
        if (brandAdapter != null) {
            brandAdapter.release();
            brandAdapter = null;
        }
        if (categoryAdapter != null) {
            categoryAdapter.release();
            categoryAdapter = null;
        }
    }

    /**
     * 选择车辆信息
     */
    public interface OnCarInfoSelectedListener {
        void onCarInfoSelection(BrandBean brand, CarCategoryBean category);
    }
}
