/*
 * Implements a draggable floating button that lives in its own WindowManager window and, when
 * clicked, opens a menu in separate overlay windows. A long press turns on drag mode, and later
 * touch moves reposition the button window inside the visible display frame. Lifting or cancelling
 * the touch ends the drag. A click builds a CircleMenuLayout from the screen size and button
 * position, adds a CircleMenuView window covering both, adds centerView over the menu area if one
 * is set, and starts the menu animation. animatorListener then fades the button, or removes the
 * menu and center windows, when an animation ends.
 */
package com.midador.routeman.widgets.anymenu;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 *   圆形菜单
 *   可拖动的按钮，点击后展开圆形菜单
 */
public class MenuAnyWhere extends FrameLayout
{
    final static String TAG="RouteMan_" + MenuAnyWhere.class.getSimpleName();

    /**
     * 2 while a menu animation runs, 1 once an expansion finishes, 0 after a collapse; only
     * animatorListener sets it.
     */
    private int animationState;
    /**
     * 1 after a long press turns dragging on, 0 otherwise; ACTION_UP and ACTION_CANCEL reset it.
     */
    private int dragStatus = 0;
    /**
     * Visible frame of the activity window: its top serves as the status bar height and its right
     * and bottom edges bound the drag.
     */
    private Rect windowRect = new Rect();
    private int statusBarHeight = 0;

    private WindowManager windowManager = null;
    private WindowManager.LayoutParams layoutParams = null;
    private DisplayMetrics displayMetrics = null;
    /**
     * Pixel placeholders until init replaces them with 48dp scaled by display density.
     */
    private int buttonWidth = 48;
    private int buttonHeight = 48;
    /**
     * Raw screen point of the last ACTION_DOWN; the long-click handler uses it to put the button
     * under the finger.
     */
    private float downX = 0;
    private float downY = 0;
    private CircleMenuView menuView = null;

    private void setDragStatus(int dragStatus){
        this.dragStatus = dragStatus;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        switch (ev.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if(dragStatus == 1){
                    moveMenu(ev.getRawX(), ev.getRawY());
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if(dragStatus == 1){
                    // The release point is applied once more before drag mode is turned off.
                    moveMenu(ev.getRawX(), ev.getRawY());
                }
                setDragStatus(0);
                break;
        }
        // Every path ends here, so the superclass still sees each event and click and long-click
        // detection keep working alongside dragging.
        return super.onTouchEvent(ev);
    }


    /**
     * Menu width as a fraction of screen width; showMenu replaces non-positive values with 0.8.
     */
    private float widthRatio = 0.8f;

    /**
     * With 0 the menu height equals its computed pixel width, which makes the menu square.
     */
    private float heightRatio = 0.0f;

    private int cornerRadius = 10;


    private int backgroundColor = Color.GRAY;
    public void setMenuBackgroudColor(int color){ this.backgroundColor = color; }

    OnLongClickListener longClickListener = new OnLongClickListener(){
        @Override
        public boolean onLongClick(View v)
        {
            setDragStatus(1);
            // Moving to the down point at once snaps the button's centre under the finger.
            // Returning true consumes the long press, so no click follows it.
            moveMenu(downX, downY);
            return true;
        }
    };

    OnClickListener clickListener = new OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            // showMenu adds the menu view, which stays hidden until animated; hideMenu passes true
            // to animate, so this runs the expanding 0 to 2 animation on that new view.
            showMenu();
            hideMenu();
        }
    };

    private Animator.AnimatorListener animatorListener = new Animator.AnimatorListener()
    {
        @Override
        public void onAnimationStart(Animator animator)
        {
            // Guards callbacks that arrive after menuView has been cleared.
            if(menuView == null)
            {
                return;
            }
            animationState = 2;
            if(menuView.geometry.expanded)
            {
                // While the menu expands, the button stops taking clicks and fades out over 80 ms.
                MenuAnyWhere.this.setClickable(false);
                MenuAnyWhere.this.setFocusable(false);
                ObjectAnimator alphaAniamtor = ObjectAnimator.ofFloat(MenuAnyWhere.this, "alpha", 1, 0);
                alphaAniamtor.setDuration(80);
                alphaAniamtor.start();
            }
            else
            {
                centerView.setVisibility(View.INVISIBLE);
            }
            if(menuListener != null)
            {
                menuListener.onMenuAnimationStart(menuView.geometry.expanded, centerView);
            }
        }

        @Override
        public void onAnimationEnd(Animator animator)
        {
            if(menuView == null)
            {
                return;
            }
            if(menuView.geometry.expanded)
            {
                animationState = 1;
                if(centerView != null)
                {
                    centerView.setVisibility(View.VISIBLE);
                }
            }
            else
            {
                // Collapse finished: the button is restored, then the menu view fades out. Its
                // window is removed in both the end and cancel callbacks, so it goes even if the
                // fade is interrupted.
                animationState = 0;
                MenuAnyWhere.this.setAlpha(1);
                MenuAnyWhere.this.setClickable(true);
                MenuAnyWhere.this.setFocusable(true);
                ObjectAnimator alphaAniamtor = ObjectAnimator.ofFloat(menuView, "alpha", 1, 0);
                alphaAniamtor.addListener(new Animator.AnimatorListener()
                {
                    @Override
                    public void onAnimationEnd(Animator animation)
                    {
                        windowManager.removeViewImmediate(menuView);
                        menuView = null;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation)
                    {
                        windowManager.removeViewImmediate(menuView);
                        menuView = null;
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation)
                    {
                    }

                    @Override
                    public void onAnimationStart(Animator animation)
                    {
                    }
                });
                alphaAniamtor.setDuration(80);
                alphaAniamtor.start();
                // The center window is removed at once, without waiting for the menu fade.
                windowManager.removeViewImmediate(centerView);
            }
            if(menuListener != null)
            {
                menuListener.onMenuAnimationEnd(menuView.geometry.expanded, centerView);
            }
        }

        @Override
        public void onAnimationCancel(Animator animator)
        {
        }

        @Override
        public void onAnimationRepeat(Animator animator)
        {
        }
    };

    private View centerView = null;

    private MenuActionListener menuListener = null;

    public void setLastRoundCornerRadius(int radius){
        cornerRadius = radius;
    }


    private void showMenu()
    {
        //展开模式顶部需要把状态栏高度计算在内。
        int hintOffset = statusBarHeight;
        // Height below the status bar, matching moveMenu, which also measures window y from below
        // it.
        int menuViewHeight = displayMetrics.heightPixels - hintOffset;


        //如果无指定宽高比例则缺省设置为0.8.
        int widthRatio = this.widthRatio > 0 ? (int)(displayMetrics.widthPixels * this.widthRatio)
                : (int)(displayMetrics.widthPixels * 0.8f);

        //有可能为独立的比例，该比例为menuView的比例，也有可能为相对于屏幕的辅助比例，包含homeView的比例。
        int heightRatio = this.heightRatio > 0 ? (int)(displayMetrics.heightPixels * this.heightRatio)
                : widthRatio;

        //这里是拿到了真正的menuView的位置范围。
        int menuLeft = (displayMetrics.widthPixels - widthRatio) / 2;
        // Example: on a 1080x1920 screen with a 72 px status bar, width 864 and height 864 give
        // menuViewHeight 1848, menuLeft 108 and menuTop (1848-864)/2 = 492, so the menu spans
        // 108..972 by 492..1356.
        int menuTop = (menuViewHeight-heightRatio) / 2;
        int menuRight = displayMetrics.widthPixels - menuLeft;
        int menuBottom = menuViewHeight - menuTop;

        // Button window position; its size is the 48dp button. The button is a window of its own,
        // added with WindowManager.LayoutParams, which its getLayoutParams returns.
        layoutParams = (WindowManager.LayoutParams) getLayoutParams();
        int beginX = layoutParams.x, beginY = layoutParams.y;
        int endX = beginX + buttonWidth, endY = beginY + buttonHeight;
        //homeView的绝对位置（真实坐标）
        Rect homeRect = new Rect(beginX, beginY, endX, endY);
        //这里是全矩形范围（即viewManager的显示区域）矩形坐标。
        int rectLeft = Math.min(menuLeft, homeRect.left);
        int rectTop = Math.min(menuTop, homeRect.top);
        int rectRight = Math.max(menuRight, homeRect.right);
        int rectBottom = Math.max(menuBottom, homeRect.bottom);
        // Union of the menu and button rectangles, so one canvas can hold the circle at the
        // button, the rectangle and the path between them. With a 144 px button at (0,0) in the
        // example, this is (0,0,972,1356).
        Rect globalRect = new Rect(rectLeft, rectTop, rectRight, rectBottom);

        //清除原有circleView防止加两次。
        if(menuView != null)
        {
            windowManager.removeViewImmediate(menuView);
        }

        //中心需要自助算中心点，画的时候中心点是基于画布的，而移动便宜是基于屏幕的，要把这件事情算进来。
        CircleMenuLayout geometry = new CircleMenuLayout(
                true,
                globalRect,
                buttonWidth,
                buttonHeight,
                widthRatio,
                heightRatio,
                (menuLeft + widthRatio / 2) - (homeRect.left + buttonWidth / 2),
                (menuTop + heightRatio / 2) - (homeRect.top + buttonHeight / 2),
                homeRect.left-globalRect.left,
                homeRect.top-globalRect.top,
                cornerRadius,
                backgroundColor
        );

        // The first offset pair given to geometry is the vector from the button centre to the menu
        // centre, (540,924)-(72,72) = (468,852) in the example. The second is the button's
        // top-left inside globalRect, (0,0), because drawing uses canvas coordinates.
        menuView = new CircleMenuView(getContext(), geometry);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = WindowManager.LayoutParams.TYPE_TOAST;
        params.format = PixelFormat.RGBA_8888;
        // FLAG_NOT_FOCUSABLE with FLAG_NOT_TOUCH_MODAL keeps key focus away from this window and
        // lets touches outside it reach the windows behind.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.gravity = Gravity.TOP | Gravity.LEFT;
        // The window is placed and sized exactly on globalRect, so the canvas origin is
        // globalRect's top-left.
        params.x = globalRect.left;
        params.y = globalRect.top;
        params.width = globalRect.right - globalRect.left;
        params.height = globalRect.bottom - globalRect.top;
        windowManager.addView(menuView, params);
        // The center window covers only the menu rectangle, not the whole global area.
        layoutCenterView(menuLeft, menuTop, menuRight, menuBottom);
    }

    private void init(Context context)
    {
        this.setClickable(true);
        this.setFocusable(true);

        // 添加长按监听事件
        this.setOnLongClickListener(longClickListener);
        // 添加点击监听事件
        this.setOnClickListener(clickListener);

        ((Activity)context).getWindow().getDecorView().getWindowVisibleDisplayFrame(windowRect);
        statusBarHeight = windowRect.top;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        displayMetrics = context.getResources().getDisplayMetrics();

        // 48dp converted to pixels, for example 144 at density 3.0.
        buttonWidth = (int) (48f * displayMetrics.density);
        buttonHeight = (int) (48f * displayMetrics.density);
    }

    private void moveMenu(float x, float y)
    {
        if(statusBarHeight == 0){
            ((Activity)getContext()).getWindow().getDecorView().getWindowVisibleDisplayFrame(windowRect);
            statusBarHeight = windowRect.top;
        }
        layoutParams = (WindowManager.LayoutParams) getLayoutParams();
        layoutParams.x = (int)(x - buttonWidth / 2);
        // Centres the button on the touch point. Raw y is shifted by the status bar height.
        // Example: raw (500,800), status bar 72, button 144 gives x 428 and y 800-72-72 = 656.
        layoutParams.y = (int)(y - statusBarHeight - buttonHeight / 2);
        // The clamps keep the whole button inside the visible frame; a touch at raw x 10 gives
        // 10-72 = -62, which becomes 0.
        if(layoutParams.x < 0)
        {
            layoutParams.x = 0;
        }
        if(layoutParams.y < 0)
        {
            layoutParams.y = 0;
        }
        if(layoutParams.x > windowRect.right - buttonWidth)
        {
            layoutParams.x = windowRect.right - buttonWidth;
        }
        if(layoutParams.y > windowRect.bottom - statusBarHeight - buttonHeight)
        {
            layoutParams.y = windowRect.bottom - statusBarHeight - buttonHeight;
        }
        windowManager.updateViewLayout(this, layoutParams);
    }

    public void hideMenu()
    {
        if(menuView != null)
        {
            // Does nothing when no menu view exists.
            menuView.animate(true, animatorListener);
        }
    }

    private void layoutCenterView(int left, int top, int right, int bottom)
    {
        if(centerView != null)
        {
            // Added hidden; animatorListener shows it when the expansion ends.
            centerView.setVisibility(View.INVISIBLE);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.type = WindowManager.LayoutParams.TYPE_TOAST;
            params.format = PixelFormat.RGBA_8888;
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            params.gravity = Gravity.TOP | Gravity.LEFT;
            params.x = left;
            params.y = top;
            params.width = right - left;
            params.height = bottom - top;
            windowManager.addView(centerView, params);
        }
        // centerView 为空时也回调。
        if(menuListener != null)
        {
            menuListener.onMenuShown(centerView);
        }
    }

    public MenuAnyWhere(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

}
