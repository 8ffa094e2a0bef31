/*
 * Supplies a grid with one LimitedCarModelView per position, filled from three parallel arrays of
 * titles, English titles and image resources.
 */
package com.midador.routeman.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.midador.routeman.views.LimitedCarModelView;

public class ImageTextAdapter extends BaseAdapter {
    private Context mContext;
    private String[] mTitles;
    private String[] mTiltesEnglish;
    private int[] mImages;

    public ImageTextAdapter(Context context, int width, String[] titles, String[] titlesEnglish, int[] images) {
        mContext = context;
        mTitles = titles;
        mTiltesEnglish = titlesEnglish;
        mImages = images;
    }

    /**
     * GridView 中包含多少项
     */
    @Override
    public int getCount() {
        // The count comes from titles alone, so the English-title and image arrays must be at
        // least as long, or getView throws for the extra positions.
        return mTitles.length;
    }

    /**
     * GridView Item
     */
    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than an element, so callers read the arrays by index.
        return position;
    }

    /**
     * GridView itemId
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * GridView 单项的视图
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //为每一项创建一个视图
        LimitedCarModelView myView;
        if (convertView == null) {
            // Views are built in code without a layout file; a recycled one is reused by casting,
            // which holds because this adapter only returns LimitedCarModelView.
            myView = new LimitedCarModelView(mContext);
        } else {
            // 从传入的 convertView 中得到当前视图
            myView = (LimitedCarModelView)convertView;
        }

        // 设置显示的文本
        myView.setText(mTitles[position]);
        myView.setImgBackground(mImages[position]);
        myView.setTv_English_limit(mTiltesEnglish[position]);
        return myView;
    }
}
