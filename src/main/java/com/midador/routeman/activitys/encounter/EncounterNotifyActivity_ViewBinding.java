/*
 * Assigns the eleven view fields of EncounterNotifyActivity from views found by id under a root
 * view, which is the window's decor view in the one-argument constructor. The chat and close
 * buttons each get a debouncing click listener that forwards to onViewClicked. Those two views are
 * also kept here so that unbind can detach the listeners after it clears the activity's fields. A
 * missing or wrongly typed view makes the constructor throw.
 */
package com.midador.routeman.activitys.encounter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.midador.routeman.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class EncounterNotifyActivity_ViewBinding implements Unbinder {
    private EncounterNotifyActivity target;

    /**
     * Kept here because unbind nulls the activity's button fields first and still needs the views
     * afterwards to remove their listeners.
     */
    private View chatView;
    private View closeView;

    @UiThread
    public EncounterNotifyActivity_ViewBinding(EncounterNotifyActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EncounterNotifyActivity_ViewBinding(final EncounterNotifyActivity target, View source) {
        this.target = target;

        target.tvStrangerName1 = Utils.findRequiredViewAsType(source, R.id.tv_strangerName1, "field 'tvStrangerName1'", TextView.class);
        target.imvMyHead = Utils.findRequiredViewAsType(source, R.id.imv_myHead, "field 'imvMyHead'", CircleImageView.class);
        target.imvStrangerHead = Utils.findRequiredViewAsType(source, R.id.imv_strangerHead, "field 'imvStrangerHead'", CircleImageView.class);
        target.tvStrangerName2 = Utils.findRequiredViewAsType(source, R.id.tv_strangerName2, "field 'tvStrangerName2'", TextView.class);
        target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tvDistance'", TextView.class);
        target.imvGender = Utils.findRequiredViewAsType(source, R.id.imv_gender, "field 'imvGender'", CircleImageView.class);
        target.imvCarBrand = Utils.findRequiredViewAsType(source, R.id.imv_carBrand, "field 'imvCarBrand'", CircleImageView.class);
        target.imvCarType = Utils.findRequiredViewAsType(source, R.id.imv_carType, "field 'imvCarType'", CircleImageView.class);
        View view;
        // findRequiredView and castView are used here instead of findRequiredViewAsType because
        // the same view serves as both the button field and the source of clicks. The description
        // string names both, so an error message mentions the field and the method.
        view = Utils.findRequiredView(source, R.id.btn_chat, "field 'btnChat' and method 'onViewClicked'");
        target.btnChat = Utils.castView(view, R.id.btn_chat, "field 'btnChat'", Button.class);
        chatView = view;
        // DebouncingOnClickListener ignores a second click that arrives before the main thread
        // re-enables clicking, so a quick double tap cannot run onViewClicked twice in a row.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'onViewClicked'");
        target.btnClose = Utils.castView(view, R.id.btn_close, "field 'btnClose'", Button.class);
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.tvDistanceUnit = Utils.findRequiredViewAsType(source, R.id.tv_distance_unit, "field 'tvDistanceUnit'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EncounterNotifyActivity target = this.target;
        // Bindings can be cleared only once; a second unbind throws because target is already
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvStrangerName1 = null;
        target.imvMyHead = null;
        target.imvStrangerHead = null;
        target.tvStrangerName2 = null;
        target.tvDistance = null;
        target.imvGender = null;
        target.imvCarBrand = null;
        target.imvCarType = null;
        target.btnChat = null;
        target.btnClose = null;
        target.tvDistanceUnit = null;

        // Removing the listeners lets the views stop holding the anonymous listeners, and through
        // them the activity, once unbind returns.
        chatView.setOnClickListener(null);
        chatView = null;
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
