/*
 * Builds its rows in code from two parallel arrays, puts a hairline divider between neighbouring
 * rows and attaches the same listener to every row.
 */
package com.midador.routeman.views;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midador.routeman.R;

/**
 * 消息页“+”按钮弹出的菜单：添加好友、发起私密群、创建公开群、扫一扫、搜索公开群。
 * Each row carries its menu id, and a tap hands the row to the click listener, which tells the
 * rows apart by id.
 */
public class PopupMenuView extends LinearLayout {

    /**
     * Index i of ITEM_IDS pairs with index i of ITEM_LABELS; the loop runs over ITEM_IDS, so the
     * two arrays must stay the same length.
     */
    private static final int[] ITEM_IDS = {
            R.id.menuAddFriend, R.id.menuCreateGroupPri, R.id.menuCreatePubGroup, R.id.qrCodeScan, R.id.menuSearchGroupPub
    };
    private static final String[] ITEM_LABELS = {
            "添加好友", "发起私密群", "创建公开群", "扫一扫", "搜索公开群"
    };

    public PopupMenuView(Context context, View.OnClickListener listener) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        float density = context.getResources().getDisplayMetrics().density;
        for (int i = 0; i < ITEM_IDS.length; i++) {
            if (i > 0) {
                View line = new View(context);
                line.setBackgroundColor(Color.parseColor("#E5E5E5"));
                // Half a dp, never under 1 px: at density 1.5 the 0.75 truncates to 0 and is
                // raised to 1.
                addView(line, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, (int) (0.5f * density))));
            }
            TextView item = new TextView(context);
            item.setId(ITEM_IDS[i]);
            item.setText(ITEM_LABELS[i]);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            item.setTextColor(Color.parseColor("#333333"));
            item.setGravity(Gravity.CENTER_VERTICAL);
            // 20 dp padding on both sides and none vertically; the minimum height below gives each
            // row its size.
            item.setPadding((int) (20 * density), 0, (int) (20 * density), 0);
            item.setMinHeight((int) (48 * density));
            item.setOnClickListener(listener);
            addView(item, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
