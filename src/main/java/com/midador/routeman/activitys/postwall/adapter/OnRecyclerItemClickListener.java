/*
 * Turns taps and long presses on a RecyclerView's items into two abstract callbacks, each given
 * the ViewHolder of the item under the finger. Touch events go into a GestureDetectorCompat, and
 * its inner listener finds the child view at the gesture's coordinates. Subclasses supply
 * onItemClick and onItemLongClick and register the instance on the RecyclerView passed to the
 * constructor.
 */
package com.midador.routeman.activitys.postwall.adapter;

import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public abstract class OnRecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
	private GestureDetectorCompat gestureDetector;
	private RecyclerView recyclerView;

	public OnRecyclerItemClickListener(RecyclerView rv) {
		recyclerView = rv;
		// The detector's inner listener reads recyclerView, so the field is assigned before the
		// detector is built.
		gestureDetector = new GestureDetectorCompat(rv.getContext(), new ItemTouchHelperGestureListener());
	}

	@Override
	public void onRequestDisallowInterceptTouchEvent(boolean b) {}

	@Override
	public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
		// The detector sees every event the RecyclerView offers here, and returning false leaves
		// scrolling and child click handling to the RecyclerView.
		gestureDetector.onTouchEvent(e);
		return false;
	}

	@Override
	public void onTouchEvent(RecyclerView rv, MotionEvent e) {
		gestureDetector.onTouchEvent(e);
	}

	public abstract void onItemClick(RecyclerView.ViewHolder vh);
	public abstract void onItemLongClick(RecyclerView.ViewHolder vh);

	private class ItemTouchHelperGestureListener extends GestureDetector.SimpleOnGestureListener {
		public void onLongPress(MotionEvent e) {
			// Coordinates are relative to the RecyclerView; a press over empty space or between
			// items finds no child and fires no callback.
			View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
			if (child != null) {
				RecyclerView.ViewHolder vh = recyclerView.getChildViewHolder(child);
				onItemLongClick(vh);
			}
		}

		public boolean onSingleTapUp(MotionEvent e) {
			View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
			if (child != null) {
				RecyclerView.ViewHolder vh = recyclerView.getChildViewHolder(child);
				onItemClick(vh);
			}
			return true;
		}
	}
}
