/*
 * Turns raw touch actions into GoTouchEvent phases by measuring vertical travel from the press
 * point. A press stores its position and resets the distance. Each move recomputes the distance
 * and reports normal or warning against a 200-pixel threshold. Release or cancel reports over or
 * cancel from the last measured distance.
 */
package com.quaneren.advancedviews.touchview;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

public class GoTouchListener implements  View.OnTouchListener {
	
	private float cancelDistants=200;
	private float downX=0;
	private float downY=0;
	private float distants=0;
	
	private GoTouchEvent goTouchEvent=null;
	
	public GoTouchListener(GoTouchEvent _goTouchEvent,Bundle bundle){
		goTouchEvent=_goTouchEvent;
		
	}		
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX=event.getX();
			downY=event.getY();
			distants=0;
			if (null != goTouchEvent) goTouchEvent.onTouchEvent(v, GoTouchEvent.EV_ID_DOWN, event, null, null);
			break;
		case MotionEvent.ACTION_MOVE:
			// Only vertical travel counts, so horizontal drift never warns; e.g. down at y=500 and
			// a move to y=280 gives 220, which is not below 200, so a warning is sent.
			distants = Math.abs(event.getY()-downY);
			if(distants < cancelDistants) {
				if (null != goTouchEvent) goTouchEvent.onTouchEvent(v, GoTouchEvent.EV_ID_NORMAL, event, null, null);
			} else {
				if (null != goTouchEvent) goTouchEvent.onTouchEvent(v, GoTouchEvent.EV_ID_WARNING, event, null, null);
			}
			break;
			
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			if(distants < cancelDistants) {
				if (null != goTouchEvent) goTouchEvent.onTouchEvent(v, GoTouchEvent.EV_ID_OVER, event, null, null);
			} else {
				if (null != goTouchEvent) goTouchEvent.onTouchEvent(v, GoTouchEvent.EV_ID_CANCEL, event, null, null);
			}
			break;
		}
		// Returning true consumes the down, so the later move and up actions keep arriving here.
		return true;
	}

}
