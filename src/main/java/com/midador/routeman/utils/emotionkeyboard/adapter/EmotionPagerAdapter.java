/*
 * Shows a fixed list of prebuilt GridView pages in a ViewPager. Pages are attached and detached
 * but never recreated, so each grid keeps its state between swipes.
 */
package com.midador.routeman.utils.emotionkeyboard.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.List;

/**
 * One page per emotion grid, in the order EmotionManager built them.
 */
public class EmotionPagerAdapter extends PagerAdapter {

    private final List<GridView> gridViews;

    public EmotionPagerAdapter(List<GridView> gridViews) {
        this.gridViews = gridViews;
    }

    @Override
    public int getCount() {
        return gridViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object returned by instantiateItem is the view itself, so identity comparison
        // is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        GridView page = gridViews.get(position);
        // A GridView that still has a parent cannot be added again, so destroyItem must detach it
        // before the pager requests that position again.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
