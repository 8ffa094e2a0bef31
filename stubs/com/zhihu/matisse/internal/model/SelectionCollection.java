// Stand-in for matisse's SelectionCollection: the items picked so far, shared by the picker screens.
package com.zhihu.matisse.internal.model;

import android.content.Context;
import android.os.Bundle;

import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.internal.entity.SelectionSpec;

import java.util.ArrayList;

public final class SelectionCollection {
    public static final String STATE_SELECTION = "state_selection";
    private static SelectionCollection instance;

    private final Context context;
    private final ArrayList<Item> items = new ArrayList<>();

    private SelectionCollection(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized SelectionCollection getInstance(Context context) {
        if (instance == null) {
            instance = new SelectionCollection(context);
        }
        return instance;
    }

    public void clear() {
        items.clear();
    }

    public void add(Item item) {
        if (!items.contains(item)) {
            items.add(item);
        }
    }

    public void remove(Item item) {
        items.remove(item);
    }

    public boolean isSelected(Item item) {
        return items.contains(item);
    }

    /** The 1-based order of a selected item, Integer.MIN_VALUE for an unselected one. */
    public int checkedNumOf(Item item) {
        int index = items.indexOf(item);
        return index < 0 ? Integer.MIN_VALUE : index + 1;
    }

    public int count() {
        return items.size();
    }

    public ArrayList<Item> asList() {
        return new ArrayList<>(items);
    }

    public Bundle getDataWithBundle() {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(STATE_SELECTION, asList());
        return bundle;
    }

    public boolean maxSelectableReached() {
        return items.size() >= SelectionSpec.getInstance().maxSelectable;
    }

    /** Null when the item may be added; otherwise the first reason against it. */
    public IncapableCause isAcceptable(Item item) {
        SelectionSpec spec = SelectionSpec.getInstance();
        // This stub checks only the limit and the filters, while matisse also refuses an item
        // whose mime type is outside the spec's set, or one that mixes images and videos when
        // mediaTypeExclusive is set.
        if (maxSelectableReached()) {
            return new IncapableCause("You can only select up to " + spec.maxSelectable + " items");
        }
        for (Filter filter : spec.filters) {
            IncapableCause cause = filter.filter(context, item);
            if (cause != null) {
                return cause;
            }
        }
        return null;
    }
}
