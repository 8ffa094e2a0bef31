/*
 * ButterKnife view binding for the contact settings screen. The constructor finds the remark
 * field, clear icon, normal part and both blacklist buttons and stores them in the activity's
 * package-private fields. It also attaches debounced click listeners to both blacklist buttons and
 * the delete button that forward to onViewClicked. unbind undoes this once: it nulls the activity
 * fields, removes the listeners and drops its own references, and a second call throws
 * IllegalStateException.
 */
package com.midador.routeman.activitys.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.midador.routeman.R;

public class ImContactDetailSettingActivity_ViewBinding implements Unbinder {
    private ImContactDetailSettingActivity target;
    /**
     * Kept only so unbind can remove the click listeners.
     */
    private View viewRemoveFromBlacklist;
    private View viewAddToBlacklist;
  private View viewDelContact;

    @UiThread
    public ImContactDetailSettingActivity_ViewBinding(ImContactDetailSettingActivity target) {
        // Uses the window's decor view as the root for every lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ImContactDetailSettingActivity_ViewBinding(final ImContactDetailSettingActivity target, View source) {
        this.target = target;

        View view;
        // Required lookups throw, naming the field, when the id is missing from the layout or has
        // another view type.
        target.etRemarkName = Utils.findRequiredViewAsType(source, R.id.et_remark_name, "field 'etRemarkName'", EditText.class);
        target.ivClearContent = Utils.findRequiredViewAsType(source, R.id.iv_clear_content, "field 'ivClearContent'", ImageView.class);
        target.llNormal = Utils.findRequiredViewAsType(source, R.id.ll_normal, "field 'llNormal'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_add_to_blacklist, "field 'btnAddToBlacklist' and method 'onViewClicked'");
        target.btnAddToBlacklist = Utils.castView(view, R.id.btn_add_to_blacklist, "field 'btnAddToBlacklist'", Button.class);
        viewAddToBlacklist = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_remove_from_blacklist, "field 'btnRemoveFromBlacklist' and method 'onViewClicked'");
        target.btnRemoveFromBlacklist = Utils.castView(view, R.id.btn_remove_from_blacklist, "field 'btnRemoveFromBlacklist'", Button.class);
        viewRemoveFromBlacklist = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The delete button has no activity field; only its click is bound.
        view = Utils.findRequiredView(source, R.id.btn_del_contact, "method 'onViewClicked'");
        viewDelContact = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onViewClicked(v);
          }
        });
    }

    @CallSuper
  public void unbind() {
    ImContactDetailSettingActivity target = this.target;
    // A null target marks that unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etRemarkName = null;
    target.ivClearContent = null;
    target.llNormal = null;
    target.btnAddToBlacklist = null;
    target.btnRemoveFromBlacklist = null;

    viewAddToBlacklist.setOnClickListener(null);
    viewAddToBlacklist = null;
    viewRemoveFromBlacklist.setOnClickListener(null);
    viewRemoveFromBlacklist = null;
    viewDelContact.setOnClickListener(null);
    viewDelContact = null;
  }
}
