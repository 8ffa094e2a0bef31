/*
 * A ViewPager subclass that, as shown, adds no behavior of its own: both constructors and
 * setAdapter hand straight to ViewPager.
 */
package com.midador.routeman.utils.emotionkeyboard.emotionkeyboardview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class NoHorizontalScrollerViewPager extends ViewPager {
    public NoHorizontalScrollerViewPager(Context context) {
        super(context);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
    }

    /**
     * Android layout inflation calls this two-argument constructor when the view is declared in
     * XML.
     */
    public NoHorizontalScrollerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
