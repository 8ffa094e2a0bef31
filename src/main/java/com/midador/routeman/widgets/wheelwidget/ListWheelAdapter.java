/*
 * Wheel adapter whose entries are the strings of a list; the list is kept by reference, so later
 * changes the caller makes to it show through.
 */
package com.midador.routeman.widgets.wheelwidget;

import android.content.Context;

import java.util.List;

/**
 * 以字符串列表为条目的滚轮适配器，每个条目是一个居中的 TextView。
 */
public class ListWheelAdapter extends LayoutWheelAdapter {

    private List<String> items;

    public ListWheelAdapter(Context context, List<String> items, int currentItem, int maxsize, int minsize) {
        super(context, 0, 0, currentItem, maxsize, minsize);
        this.items = items;
    }

    /**
     * Replaces the items; the text views made for the old items are dropped.
     */
    public void setItems(List<String> items) {
        this.items = items;
        clearTextViews();
    }

    @Override
    public int getItemsCount() {
        // A null list reads as an empty wheel.
        return items == null ? 0 : items.size();
    }

    @Override
    public CharSequence getItemText(int index) {
        // Throws for a null list or an index outside 0..size-1.
        return items.get(index);
    }
}
