/*
 * Connects LoginActivity to its layout. The constructor looks up each required view by id under
 * the source view and assigns it to the activity's fields. It also sends clicks on thirteen views
 * to onViewClicked through DebouncingOnClickListener, keeping those views in fields so unbind can
 * detach them. unbind nulls the activity fields, removes the listeners and works only once; a
 * second call throws IllegalStateException.
 */
package com.midador.routeman.activitys.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.midador.routeman.R;

public class LoginActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared first in unbind; null means the bindings are already
     * gone.
     */
    private LoginActivity target;

    /**
     * Holds each clickable view only so that unbind can remove its listener.
     */
    private View btnLoginView;
    private View llWechatLoginView;
    private View llQqLoginView;
    private View llSinaLoginView;
    private View ivIdView;
    private View ivPhoneView;
    private View tvPwdForgetView;
    private View tvRegisterView;
    private View llAccountClearView;
    private View rlAccountInputView;
    private View llPwdClearView;
    private View rlPwdInputView;
    private View llLoginBgView;

    /**
     * Uses the window's decor view as the root, so ids are looked up across the whole window.
     */
    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * The quoted text names the field or method and appears in the error raised when a required
     * view is missing from the layout.
     */
    @UiThread
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        target.rlHeaderBg = Utils.findRequiredViewAsType(source, R.id.rl_header_bg, "field 'rlHeaderBg'", RelativeLayout.class);
        // vBlank is bound without a type check because its field type is plain View.
        target.vBlank = Utils.findRequiredView(source, R.id.v_blank, "field 'vBlank'");
        target.llId = Utils.findRequiredViewAsType(source, R.id.ll_id, "field 'llId'", LinearLayout.class);
        target.llPhone = Utils.findRequiredViewAsType(source, R.id.ll_phone, "field 'llPhone'", LinearLayout.class);
        target.etAccountInput = Utils.findRequiredViewAsType(source, R.id.et_account_input, "field 'etAccountInput'", EditText.class);
        target.btnAccountClear = Utils.findRequiredViewAsType(source, R.id.btn_account_clear, "field 'btnAccountClear'", Button.class);
        target.etPwdInput = Utils.findRequiredViewAsType(source, R.id.et_pwd_input, "field 'etPwdInput'", EditText.class);
        target.btnPwdClear = Utils.findRequiredViewAsType(source, R.id.btn_pwd_clear, "field 'btnPwdClear'", Button.class);
        target.ivWechatLogin = Utils.findRequiredViewAsType(source, R.id.iv_wechat_login, "field 'ivWechatLogin'", ImageView.class);
        target.ivQqLogin = Utils.findRequiredViewAsType(source, R.id.iv_qq_login, "field 'ivQqLogin'", ImageView.class);
        target.ivSinaLogin = Utils.findRequiredViewAsType(source, R.id.iv_sina_login, "field 'ivSinaLogin'", ImageView.class);
        target.llTpLogin = Utils.findRequiredViewAsType(source, R.id.ll_tp_login, "field 'llTpLogin'", LinearLayout.class);
        target.vHint = Utils.findRequiredViewAsType(source, R.id.v_hint, "field 'vHint'", Button.class);
        target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
        // DebouncingOnClickListener suppresses quick repeat taps, so one tap on the login button
        // sends one request.
        view = Utils.findRequiredView(source, R.id.btn_login, "method 'onViewClicked'");
        btnLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_wechat_login, "method 'onViewClicked'");
        llWechatLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_qq_login, "method 'onViewClicked'");
        llQqLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_sina_login, "method 'onViewClicked'");
        llSinaLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The id and phone icons share onViewClicked, which switches the mode based on the view
        // id.
        view = Utils.findRequiredView(source, R.id.iv_id, "method 'onViewClicked'");
        ivIdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_phone, "method 'onViewClicked'");
        ivPhoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_pwd_forget, "method 'onViewClicked'");
        tvPwdForgetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_register, "method 'onViewClicked'");
        tvRegisterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_account_clear, "method 'onViewClicked'");
        llAccountClearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_account_input, "method 'onViewClicked'");
        rlAccountInputView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_pwd_clear, "method 'onViewClicked'");
        llPwdClearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_pwd_input, "method 'onViewClicked'");
        rlPwdInputView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // A tap on the background only hides the soft keyboard.
        view = Utils.findRequiredView(source, R.id.ll_login_bg, "method 'onViewClicked'");
        llLoginBgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * The local copy lets target be nulled before the fields are cleared; the null check rejects a
     * second unbind.
     */
    @CallSuper
    public void unbind() {
        LoginActivity target = this.target;
        if (target==null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the activity's fields drops its references to the views.
        target.rlHeaderBg = null;
        target.vBlank = null;
        target.llId = null;
        target.llPhone = null;
        target.etAccountInput = null;
        target.btnAccountClear = null;
        target.etPwdInput = null;
        target.btnPwdClear = null;
        target.ivWechatLogin = null;
        target.ivQqLogin = null;
        target.ivSinaLogin = null;
        target.llTpLogin = null;
        target.vHint = null;
        target.rlRoot = null;

        // Each listener is removed before its view reference is dropped, so the views no longer
        // call into the old activity.
        btnLoginView.setOnClickListener(null);
        btnLoginView = null;
        llWechatLoginView.setOnClickListener(null);
        llWechatLoginView = null;
        llQqLoginView.setOnClickListener(null);
        llQqLoginView = null;
        llSinaLoginView.setOnClickListener(null);
        llSinaLoginView = null;
        ivIdView.setOnClickListener(null);
        ivIdView = null;
        ivPhoneView.setOnClickListener(null);
        ivPhoneView = null;
        tvPwdForgetView.setOnClickListener(null);
        tvPwdForgetView = null;
        tvRegisterView.setOnClickListener(null);
        tvRegisterView = null;
        llAccountClearView.setOnClickListener(null);
        llAccountClearView = null;
        rlAccountInputView.setOnClickListener(null);
        rlAccountInputView = null;
        llPwdClearView.setOnClickListener(null);
        llPwdClearView = null;
        rlPwdInputView.setOnClickListener(null);
        rlPwdInputView = null;
        llLoginBgView.setOnClickListener(null);
        llLoginBgView = null;
    }
}
