/*
 * A plain View that implements PagerTitleView with empty callbacks, so it can occupy a title slot
 * where selection, deselection and enter or leave progress need no visible response.
 */
package net.lucode.hackware.magicindicator.widget.navigator.titles;

import android.content.Context;
import android.view.View;

import net.lucode.hackware.magicindicator.widget.navigator.base.PagerTitleView;

/**
 * 用于填充不需要调用onSelect()和onDeselect方法的这个分页标题
 */
public class DummyPagerTitleView extends View implements PagerTitleView {
    public DummyPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onSelected(int index, int totalCount) {

    }

    @Override
    public void onDeselected(int index, int totalCount) {

    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

    }
}
