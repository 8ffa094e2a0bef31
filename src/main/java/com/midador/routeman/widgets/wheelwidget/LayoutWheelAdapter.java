/*
 * Supplies item views for a wheel picker from subclass data. getItem builds a view only when no
 * cached one is passed, either inflated from itemResourceId or as a centred TextView. It sets the
 * text size once, by whether the index equals currentIndex, and records the text view. Every call
 * then writes the item's text. getTestViews returns the recorded text views until clearTextViews
 * empties the list.
 */
package com.midador.routeman.widgets.wheelwidget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 滚轮的条目适配器：每个条目由布局 itemResource 生成（为 0 时是一个 TextView），
 * 文字放在 itemTextResource 指向的 TextView 中（为 0 时即条目本身）。
 * A new item shows maxsize text when it is the item given as currentItem, minsize otherwise.
 * Every text view it makes is kept and returned by getTestViews, so callers can resize them.
 */
public abstract class LayoutWheelAdapter {

    protected final Context context;
    protected final LayoutInflater inflater;
    protected int itemResourceId;
    protected int itemTextResourceId;
    /**
     * Index whose new view gets maxsize. It is read only when a view is created, so existing views
     * keep their size.
     */
    protected int currentIndex;
    protected int maxsize;
    protected int minsize;
    /**
     * Grows by one for every view created; a reused cachedView is never added again.
     */
    private final ArrayList<View> textViews = new ArrayList<>();

    protected LayoutWheelAdapter(Context context, int itemResource, int itemTextResource, int currentItem, int maxsize, int minsize) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResource;
        this.currentIndex = currentItem;
        this.maxsize = maxsize;
        this.minsize = minsize;
    }

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    /**
     * Returns the view of the item at index, filling cachedView when one is given.
     */
    public View getItem(int index, View cachedView, ViewGroup parent) {
        // Out-of-range indexes, including any index when the count is 0, yield null.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        View view = cachedView;
        if (view == null) {
            if (itemResourceId != 0) {
                view = inflater.inflate(itemResourceId, parent, false);
            } else {
                TextView textView = new TextView(context);
                textView.setGravity(Gravity.CENTER);
                // Vertical padding of 6 dp; at density 2.0 this is 12 px at top and bottom.
                int padding = (int) (6 * context.getResources().getDisplayMetrics().density);
                textView.setPadding(0, padding, 0, padding);
                view = textView;
            }
            // Size and registration happen only for a new view, so a reused view keeps the size it
            // got for the index it was made for.
            TextView textView = getTextView(view);
            if (textView != null) {
                textView.setTextSize(index == currentIndex ? maxsize : minsize);
                textViews.add(textView);
            }
        }
        TextView textView = getTextView(view);
        if (textView != null) {
            CharSequence text = getItemText(index);
            // A null item text is shown as empty, so a reused view does not keep its old text.
            textView.setText(text == null ? "" : text);
        }
        return view;
    }

    private TextView getTextView(View view) {
        // With a text id set, a view that lacks that id, or has a non-TextView under it, gets no
        // text and no size.
        if (itemTextResourceId != 0) {
            View found = view.findViewById(itemTextResourceId);
            return found instanceof TextView ? (TextView) found : null;
        }
        return view instanceof TextView ? (TextView) view : null;
    }

    /**
     * The text views of every item made so far.
     */
    public ArrayList<View> getTestViews() {
        return textViews;
    }

    protected void clearTextViews() {
        textViews.clear();
    }
}
