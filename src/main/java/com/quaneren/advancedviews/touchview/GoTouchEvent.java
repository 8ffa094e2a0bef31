/*
 * Callback contract for simplified touch phases: press, finish, slide-out warning, slide-back
 * recovery and cancel, each delivered as an event id with the raw MotionEvent.
 */
package com.quaneren.advancedviews.touchview;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

public interface GoTouchEvent {
	
	public static final int EV_ID_DOWN=7;//按下
	public static final int EV_ID_OVER=8;//结束
	public static final int EV_ID_WARNING=9;//滑出界面的警告消息
	public static final int EV_ID_NORMAL=10;//滑出回来的恢复消息
	public static final int EV_ID_CANCEL=11;//取消消息
	
	public void onTouchEvent(View view, int evId,MotionEvent event,String action,Bundle bd);
}
