/*
 * Connects PostMapActivity's ib_back and ib_local buttons to its onViewClicked method and
 * disconnects them on unbind. The constructor looks both views up under a root view, which
 * defaults to the window's decor view, and keeps them in fields so unbind can remove their
 * listeners. unbind also clears the target, so a second call throws.
 */
package com.midador.routeman.activitys.postwall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.midador.routeman.R;

public class PostMapActivity_ViewBinding implements Unbinder {
    private PostMapActivity target;

    private View viewIbBack;
    private View viewIbLocal;

    @UiThread
    public PostMapActivity_ViewBinding(PostMapActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PostMapActivity_ViewBinding(final PostMapActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with an error naming the missing id and this method when the view
        // is not in the layout.
        view = Utils.findRequiredView(source, R.id.ib_back, "method 'onViewClicked'");
        viewIbBack = view;
        // DebouncingOnClickListener drops repeat clicks that arrive before the previous one is
        // handled, so a quick double tap runs onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onViewClicked(p);
            }
        });
        view = Utils.findRequiredView(source, R.id.ib_local, "method 'onViewClicked'");
        viewIbLocal = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onViewClicked(p);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PostMapActivity target = this.target;
        if (target == null)throw new IllegalStateException("Bindings already cleared.");

        this.target = null;
        viewIbBack.setOnClickListener(null);
        viewIbBack = null;
        viewIbLocal.setOnClickListener(null);
        viewIbLocal = null;
    }
}
