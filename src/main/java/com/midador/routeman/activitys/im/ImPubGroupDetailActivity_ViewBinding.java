/*
 * Binds the avatar image on the group detail screen to onViewClicked through a debouncing click
 * listener, and unbind removes that listener.
 */
package com.midador.routeman.activitys.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.midador.routeman.R;

public class ImPubGroupDetailActivity_ViewBinding implements Unbinder {
    private ImPubGroupDetailActivity target;
    /**
     * Kept so that unbind can remove the listener it set.
     */
    private View avatarView;

    @UiThread
    public ImPubGroupDetailActivity_ViewBinding(ImPubGroupDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ImPubGroupDetailActivity_ViewBinding(final ImPubGroupDetailActivity target, View source) {
        this.target = target;

        View view;
        // Fails with an error naming onViewClicked if the layout has no avatar view.
        view = Utils.findRequiredView(source, R.id.groupDetailImgHeader, "method 'onViewClicked'");
        avatarView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ImPubGroupDetailActivity target = this.target;
        // Calling unbind a second time throws, because the target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        avatarView.setOnClickListener(null);
        avatarView = null;
    }
}
