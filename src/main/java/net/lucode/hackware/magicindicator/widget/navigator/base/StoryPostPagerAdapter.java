/*
 * Abstract data source for a navigator: subclasses supply the item count, a title view per index
 * and the indicator. Registered DataSetObserver instances are told about changes through
 * notifyDataSetChanged.
 */
package net.lucode.hackware.magicindicator.widget.navigator.base;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;

/**
 * 适配器
 */
public abstract class StoryPostPagerAdapter {

    private final DataSetObservable mDataSetObservable = new DataSetObservable();

    public final void registerDataSetObserver(DataSetObserver observer) {
        mDataSetObservable.registerObserver(observer);
    }

    public final void unregisterDataSetObserver(DataSetObserver observer) {
        mDataSetObservable.unregisterObserver(observer);
    }

    public final void notifyDataSetChanged() {
        mDataSetObservable.notifyChanged();
    }

    // 返回多少列
    public abstract int getCount();

    // 生成title控件
    public abstract PagerTitleView getTitleView(Context context, int index);

    // 生成指示器控件
    public abstract PagerIndicator getIndicator(Context context);

    /**
     * 返回当前标题的权重（一个页签占多大宽度）
     *
     * @param index  从0开始
     */
    public float getTitleWeight(Context context, int index){
        // The default weight of 1 gives every title an equal share; override to widen or narrow
        // single titles.
        return 1f;
    }
}
