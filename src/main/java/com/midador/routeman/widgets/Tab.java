/*
 * Pairs each TabButton child, in layout order, with one TabData item and keeps exactly one of them
 * checked. setDataList rebinds everything and selects a start tab. Later taps arrive through the
 * shared tabClickListener, and select updates the checked states and reports only real changes.
 * buttons and dataList always grow together, so an index into one is valid in the other.
 */
package com.midador.routeman.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部标签栏：布局中的 TabButton 子视图按顺序对应 setDataList 的各项数据，同一时刻只有一个被选中。
 * Selecting another tab is told to the OnTabChangeListener with its position and tag.
 */
public class Tab extends LinearLayout {

    public interface OnTabChangeListener {
        void onTabChange(int position, String tabTag);
    }

    private final List<TabButton> buttons = new ArrayList<>();
    private final List<TabButton.TabData> dataList = new ArrayList<>();
    /**
     * -1 means nothing has been reported yet, so the first select after setDataList always
     * notifies the listener.
     */
    private int currentPosition = -1;
    private OnTabChangeListener tabChangeListener;

    public Tab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTabChangeListener(OnTabChangeListener listener) {
        this.tabChangeListener = listener;
    }

    /**
     * Gives item i to the i-th TabButton child. The first item with badgeVisible set starts
     * selected (the first item when none is), and its change is reported at once.
     */
    public void setDataList(List<TabButton.TabData> list) {
        buttons.clear();
        dataList.clear();
        currentPosition = -1;
        int initial = -1;
        int position = 0;
        // Stops at whichever runs out first: with four TabButton children and three items, the
        // fourth child is left untouched and not tracked. Children that are not TabButtons are
        // skipped without using up an item.
        for (int i = 0; i < getChildCount() && position < list.size(); i++) {
            View child = getChildAt(i);
            if (!(child instanceof TabButton)) {
                continue;
            }
            TabButton button = (TabButton) child;
            TabButton.TabData data = list.get(position);
            if (data.badgeVisible && initial < 0) {
                initial = position;
            }
            button.setPositionTag(position);
            button.setButtonData(data);
            button.setOnTabClickListener(tabClickListener);
            buttons.add(button);
            dataList.add(data);
            position++;
        }
        if (!buttons.isEmpty()) {
            // Math.max turns the -1 of "no badge found" into position 0; with no bound buttons
            // nothing is selected or reported.
            select(Math.max(initial, 0));
        }
    }

    /**
     * A disabled tab bar ignores taps on all its buttons.
     */
    public void setDisabled(boolean disabled) {
        for (TabButton button : buttons) {
            button.setDisabled(disabled);
        }
    }

    /**
     * The button whose data carries this tag, or null.
     */
    public TabButton getTabButton(String tag) {
        for (int i = 0; i < dataList.size(); i++) {
            if (tag != null && tag.equals(dataList.get(i).tag)) {
                return buttons.get(i);
            }
        }
        return null;
    }

    private void select(int position) {
        for (int i = 0; i < buttons.size(); i++) {
            // Every button is set again even when the position is unchanged, so a tap on the
            // current tab keeps it checked without a second callback.
            buttons.get(i).setChecked(i == position);
        }
        if (position != currentPosition) {
            currentPosition = position;
            if (tabChangeListener != null) {
                tabChangeListener.onTabChange(position, dataList.get(position).tag);
            }
        }
    }

    private final TabButton.OnTabClickListener tabClickListener = new TabButton.OnTabClickListener() {
        @Override
        public void onTabClick(View v, int position, String msg) {
            // Positions come from setPositionTag, so anything outside the bound range is ignored.
            if (position >= 0 && position < buttons.size()) {
                select(position);
            }
        }
    };
}
