/*
 * Links the three view fields of EncounterContactActivity to the views found by id under a root
 * view, and clears them again in unbind. The one-argument constructor uses the window's decor view
 * as that root. findRequiredViewAsType throws when a view is missing or has the wrong type.
 */
package com.midador.routeman.activitys.encounter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.midador.routeman.R;
import com.midador.routeman.widgets.overscrolllayout.OverScrollLayout;

public class EncounterContactActivity_ViewBinding implements Unbinder {
    private EncounterContactActivity target;

    @UiThread
    public EncounterContactActivity_ViewBinding(EncounterContactActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EncounterContactActivity_ViewBinding(EncounterContactActivity target, View source) {
        this.target = target;

        target.rvEncounter = Utils.findRequiredViewAsType(source, R.id.rv_encounter, "field 'rvEncounter'", RecyclerView.class);
        target.llNoneFriend = Utils.findRequiredViewAsType(source, R.id.ll_noneFriend, "field 'llNoneFriend'", LinearLayout.class);
        target.oslEncounter = Utils.findRequiredViewAsType(source, R.id.osl_encounter, "field 'oslEncounter'", OverScrollLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EncounterContactActivity target = this.target;
        // Bindings can be cleared only once; a second unbind throws because target is already
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvEncounter = null;
        target.llNoneFriend = null;
        target.oslEncounter = null;
    }
}
