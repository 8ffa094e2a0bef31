/*
 * Full-screen dialog showing a grid of volume labels supplied through setVolumes. setVolumes must
 * run before the first show, because onCreate builds the grid adapter from that list. Tapping a
 * cell passes its label to the OnItemSelectListener without closing the dialog, and tapping the
 * background cancels it.
 */
package com.midador.routeman.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.midador.routeman.R;
import com.midador.routeman.adapter.TextListAdapter;

import java.util.ArrayList;

public class VolumeDialog extends Dialog {
    private Context context;
    private GridView volumeGrid;
    private LinearLayout rootLayout;

    private ArrayList<String> volumes;
    private OnItemSelectListener listener;

    public VolumeDialog(@NonNull Context context) {
        this(context, R.style.MyDialogStyle);
    }

    public VolumeDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_car_volume);
        // Sized like the other dialogs: screen height minus the status bar, or MATCH_PARENT when
        // the difference is 0.
        int height = getScreenHeight() - getStatusBarHeight();
        getWindow().setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                height == 0 ?
                        ViewGroup.LayoutParams.MATCH_PARENT : height
        );
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        getWindow().setWindowAnimations(R.style.MyDialogAnimation);

        bindViews();
        initGrid();
        setListeners();
    }

    private int getScreenHeight() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Requires an Activity context; any other Context throws ClassCastException.
        Activity activity = (Activity) context;
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        return displayMetrics.heightPixels;
    }

    private int getStatusBarHeight() {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }

    private void initGrid() {
        volumeGrid.setAdapter(new TextListAdapter(context, volumes));
        // A transparent selector hides the grid's default pressed highlight.
        volumeGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
    }

    private void setListeners() {
        volumeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes the same list handed to the adapter, so both must stay in
                // step while the dialog is shown.
                if (listener != null)
                    listener.onitemClick(volumes.get(i));
            }
        });
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // cancel() runs any registered cancel listener before dismissing, unlike
                // dismiss().
                cancel();
            }
        });
    }

    private void bindViews() {
        volumeGrid = (GridView) findViewById(R.id.gv_volume);
        rootLayout = (LinearLayout) findViewById(R.id.ll_none);
    }

    /**
     * Returns this so the call can be chained before show().
     */
    public VolumeDialog setVolumes(ArrayList<String> volumes) {
        this.volumes = volumes;
        return this;
    }

    public interface OnItemSelectListener {
        void onitemClick(String volume);
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }
}
