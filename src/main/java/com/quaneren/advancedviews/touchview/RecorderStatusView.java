/*
 * Provides a 200 by 200 dp overlay that adds itself to a given root and hosts one drawing view
 * animated by the coloured-circle painter. Numeric touch event types show or hide it and switch
 * the prompt text and colour. Showing it hands the painter to the drawing view. Hiding it stops
 * the refresh and clears any custom message, so later prompts fall back to the built-in texts
 * until setCurrentMsg is called again.
 */
package com.quaneren.advancedviews.touchview;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class RecorderStatusView extends RelativeLayout implements GoTouchEvent{
    /**
     * Sizes in dp, multiplied by the screen density, so density 2 gives 400 by 400 pixels.
     */
    static private final int widthDpi = 200;
    static private final int heightDpi = 200;

    private DisplayMetrics dm = null;

    private String currentMsg = null;
    private RecStatusDrawEffectiveView progressColorsView = null;
    private RecStatusProgressColorsPainter progressColorsPainter = null;

    public RecorderStatusView(Context context, ViewGroup root, LayoutParams params) {
        super(context);
        dm = getResources().getDisplayMetrics();
        addViewToRoot(root,params);
    }

    /**
     * 将自己添加到root视图并设置大小
     *
     * @param root
     */
    private void addViewToRoot(ViewGroup root, LayoutParams params) {
        progressColorsView = new RecStatusDrawEffectiveView(getContext());
        progressColorsPainter = new RecStatusProgressColorsPainter(progressColorsView, "录音状态", 1);
        addView(progressColorsView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // When the caller passes params, that same object gets its width and height overwritten,
        // and any rules it carries are kept.
        LayoutParams params2 = params;

        if( params == null ){
            // Without params, the overlay is centred in the root.
            params2 = new LayoutParams((int)(widthDpi * dm.density), (int)(heightDpi * dm.density));
            params2.addRule(CENTER_IN_PARENT);
        }else{
            params2.width = (int)(widthDpi * dm.density);
            params2.height = (int)(heightDpi * dm.density);
        }
        root.addView(this, params2);
    }

    @Override
    public void onTouchEvent(View view, int eventType, MotionEvent event, String type, Bundle bundle) {
        // Type 7 shows the overlay with a grey prompt, 9 turns the prompt red, 10 restores grey,
        // and 8 and 11 hide it. Any other type is ignored. A stored custom message replaces the
        // built-in text in each case.
        switch (eventType) {
            case 7:
                // 显示并提示上滑取消
                setVisibility(View.VISIBLE);
                if(currentMsg == null){
                    progressColorsPainter.setMsg("手指上滑,取消发送");
                }else{
                    progressColorsPainter.setMsg(currentMsg);
                }
                progressColorsPainter.setMsgColor(Color.GRAY);
                break;
            case 8:
                setVisibility(View.GONE);
                break;
            case 9:
                // 提示松开取消
                if(currentMsg == null){
                    progressColorsPainter.setMsg("松开手指,取消发送");
                }else{
                    progressColorsPainter.setMsg(currentMsg);
                }
                progressColorsPainter.setMsgColor(Color.RED);
                break;
            case 10:
                // 恢复上滑取消的提示
                if(currentMsg == null){
                    progressColorsPainter.setMsg("手指上滑,取消发送");
                }else{
                    progressColorsPainter.setMsg(currentMsg);
                }
                progressColorsPainter.setMsgColor(Color.GRAY);
                break;
            case 11:
                setVisibility(View.GONE);
                break;
        }
    }

    /**
     * A non-null currentMsg is stored and shown, so it persists across later prompt changes. A
     * null currentMsg with a non-null msg only shows msg once, and it is replaced at the next
     * event. If both are null, nothing happens.
     */
    public void setCurrentMsg(String currentMsg, String msg){
        if( currentMsg == null ){
            if( msg == null){
                return;
            }
            if( progressColorsPainter != null ){
                progressColorsPainter.setMsg(msg);
            }
        }else {
            this.currentMsg = currentMsg;
            if (progressColorsPainter != null) {
                progressColorsPainter.setMsg(currentMsg);
            }
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // The null checks cover calls made before addViewToRoot has created the drawing view.
        if( visibility == View.VISIBLE ) {
            if( progressColorsView != null ) {
                progressColorsView.setmPainter(progressColorsPainter);
            }
        }else{
            if( progressColorsView != null ) {
                progressColorsView.stopRefresh();
            }
            // Clearing the message makes the next show use the default prompt again.
            currentMsg = null;
        }
    }
}
