/*
 * Shows a centered modal loading dialog with a looping frame animation, and closes it on its own
 * after a timeout. The two factory methods pick the theme and the background of the animation
 * container. When the dialog is shown, the show listener queues a delayed message on the private
 * handler, and the dismiss and cancel listeners remove that message. If the message arrives first,
 * the handler shows a toast and dismisses the dialog. Closing with the back key can be turned off
 * with setBackPressEnabled.
 */
package com.midador.routeman.views;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.midador.routeman.R;
import com.midador.routeman.services.RouteManApplication;

public class WaitingDialog extends Dialog {
    private WaitingHandler timeoutHandler;
    /**
     * Delay in milliseconds before the timeout fires. showWithTimeout overwrites it and the new
     * value stays for later shows, so a plain show() after showWithTimeout(3000) also waits 3000
     * ms.
     */
    private int timeoutMillis = 10000;
    /**
     * Gates only the back key in onBackPressed; it is separate from Dialog.setCancelable and from
     * touches outside the dialog.
     */
    private boolean cancelable =  true;
    private WaitingDialog(Context context,int themId){
        super(context,themId);
        setContentView(R.layout.layout_waitingdialog);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        timeoutHandler =new WaitingHandler();
        setCanceledOnTouchOutside(false);
        // Each show posts a fresh timeout message. Dismiss and cancel remove it, so a dialog
        // closed early never shows the timeout toast.
        this.setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                scheduleTimeout(dialog);
            }
        });
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                cancelTimeout();
            }
        });
        this.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                cancelTimeout();
            }
        });
    }
    public static WaitingDialog createLoginDialog(Context context){
        WaitingDialog dialog =  new WaitingDialog(context, R.style.LoginWaitingDialog);
        dialog.applyBackground(context,true);
        return dialog;
    }

    @Override
    public void onBackPressed() {
        if(!cancelable){
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus change, whether focus is gained or lost, and starts the frame
        // animation again in looping mode each time.
        ImageView animateImage = (ImageView) findViewById(R.id.img_animate);
        AnimationDrawable ad = (AnimationDrawable) animateImage.getDrawable();
        ad.start();
        ad.setOneShot(false);
    }
    public void showWithTimeout(int time){
        timeoutMillis = time;
        super.show();
    }


    @SuppressLint("HandlerLeak")
    private class WaitingHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // On timeout, tells the user the connection is not ready, then dismisses the dialog
            // carried in msg.obj. The dismiss then runs cancelTimeout through the dismiss
            // listener.
            if(msg.what == 0x1000){
                ToastUtil.showToast(RouteManApplication.getAppContext().getString(R.string.connect_not_ready));
                if(msg.obj instanceof DialogInterface){
                    DialogInterface dialog  = (DialogInterface) msg.obj;
                    dialog.dismiss();
                }
            }
        }
    }
    private void scheduleTimeout(DialogInterface dialog){
        Message message = timeoutHandler.obtainMessage(0x1000,dialog);
        timeoutHandler.sendMessageDelayed(message,timeoutMillis);
    }

    private void cancelTimeout(){
        if(timeoutHandler.hasMessages(0x1000)){
            timeoutHandler.removeMessages(0x1000);
        }
    }
    private WaitingDialog applyBackground(Context context,boolean isLogin){
        LinearLayout animateLayout = (LinearLayout) findViewById(R.id.ll_animate);
        if(isLogin){
            animateLayout.setBackground(context.getResources().getDrawable(R.drawable.shape_login_waitinganimte_bg));

        }else {
            animateLayout.setBackground(context.getResources().getDrawable(R.drawable.shape_waitinganimate_bg));
        }
        return this;
    }

    public static WaitingDialog createWaitingDialog(Context context) {
        WaitingDialog dialog = new WaitingDialog(context, R.style.WaitingDialog);
        dialog.applyBackground(context,false);
        return dialog;
    }

    public void setBackPressEnabled(boolean enabled) {
        cancelable = enabled;
    }
}
