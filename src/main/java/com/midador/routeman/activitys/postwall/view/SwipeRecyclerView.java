/*
 * A RecyclerView that records the touch-down point and the latest touch point. It holds a
 * constant-speed Scroller whose progress is applied to a container layout in computeScroll, while
 * scrolling by touch is left to RecyclerView.
 */
package com.midador.routeman.activitys.postwall.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

public class SwipeRecyclerView extends RecyclerView {

    /**
     * Latest touch point, updated on down and move.
     */
    private int lastX;
    private int lastY;
    private int downX;
    private int downY;

    private Scroller scroller;
    private LinearLayout container ;


    @Override
    public void computeScroll() {
        // While the scroller runs, container is scrolled horizontally by the scroller's current x,
        // and invalidate() triggers another computeScroll on the next draw.
        if (scroller.computeScrollOffset()) {
            // 通知UI线程更新自己
            container.scrollBy(scroller.getCurrX(), 0);
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int x = (int) e.getX();
        int y = (int) e.getY();
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();

                Rect childRect = new Rect();
                int childCount = getChildCount();
                // Scans the children from index 3 to the second-to-last for a visible one whose
                // hit rect contains the touch point, stopping at the first match.
                for(int i=3;i<childCount-1;i++){
                    View child = getChildAt(i);
                    if(child.getVisibility() == View.VISIBLE){
                        child.getHitRect(childRect);
                        if(childRect.contains(x,y)){
                            break;
                        }
                    }
                }

                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
                break;
        }

        // Returning super's result keeps RecyclerView's own dragging and flinging.
        return super.onTouchEvent(e);
    }

    public SwipeRecyclerView(Context context) {
        this(context, null);
    }

    public SwipeRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // LinearInterpolator keeps the scroll speed constant for the whole scroll.
        scroller = new Scroller(context, new LinearInterpolator(context, null));
    }
}
