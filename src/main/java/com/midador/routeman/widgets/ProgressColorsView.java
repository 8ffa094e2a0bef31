/*
 * Loading indicator that draws a translucent dark circle, a row of five colored dots whose radii
 * pulse, and a centered text message. A background thread advances every dot's radius at most once
 * per 16 ms or so, then posts an empty message to refreshHandler, which invalidates the view so
 * that onDraw repaints. onLayout records the size and places the dots; the thread and onDraw do
 * nothing until that size is known. Detaching stops the thread, and attaching again starts a new
 * one.
 */
package com.midador.routeman.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.midador.routeman.R;

public class ProgressColorsView extends View {

	private DisplayMetrics displayMetrics = null;
	/**
	 * padding is in raw pixels, not scaled by density, and is left on both sides of the dot row.
	 */
	private int viewHeight = 0, viewWidth = 0, padding=50;
	private Paint circlePaint = new Paint();
	private int circleColor = Color.argb(180, 0, 0, 0);
	private String msg = "";
	private int msgColor = Color.GRAY;
	private Paint msgPaint = new Paint();
	private Dot[] dots = null;
	AnimationThread animationThread = null;

	private Handler refreshHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			invalidate();
		}
	};
	
	@Override
	protected void onDraw(Canvas canvas) {
		if(viewHeight!=0 && viewWidth!=0){
			drawBackground(canvas);
			drawDots(canvas);
			drawMsg(canvas);
		}
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		viewHeight = bottom - top;
		viewWidth = right - left;
		layoutDots();
	}

	public void setMsg(String msg) {
		this.msg = msg;
		invalidate();
	}

	public void setMsgColor(int msgColor) {
		this.msgColor = msgColor;
		msgPaint.setColor(msgColor);
		invalidate();
	}

	public ProgressColorsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ProgressColorsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	private void init(){
		displayMetrics = getResources().getDisplayMetrics();
		circlePaint.setColor(circleColor);
		circlePaint.setStyle(Paint.Style.FILL);
		circlePaint.setAntiAlias(true);

		msgPaint.setColor(msgColor);
		msgPaint.setAntiAlias(true);
		msgPaint.setTextAlign(Paint.Align.CENTER);
		msgPaint.setTextSize(16 * displayMetrics.density);
		startAnimation();
	}
	
	private void layoutDots(){
		if(viewHeight==0 || viewWidth==0)
			return;
		// Each dot gets an equal slot of the width left after padding. E.g. width 350 gives (350 -
		// 100) / 5 = 50, so the dot centers sit at 75, 125, 175, 225 and 275, and each radius
		// pulses between 7 and 25.
		int size = (viewWidth - padding*2) / 5;
		// The dots are created once. Later layouts only reset and reposition them, which picks a
		// new random radius and direction.
		if(dots==null){
			Dot[] newDots = new Dot[5];
			newDots[0] = new Dot(getResources().getColor(R.color.red1));
			newDots[1] = new Dot(getResources().getColor(R.color.yellow1));
			newDots[2] = new Dot(getResources().getColor(R.color.green1));
			newDots[3] = new Dot(getResources().getColor(R.color.green2));
			newDots[4] = new Dot(getResources().getColor(R.color.blue1));
			dots = newDots;
		}
		for(int i=0 ; i<dots.length ; i++){
			dots[i].reset(size);
			dots[i].x = padding + size/2 + size*i;
			dots[i].y = viewHeight / 2;
		}
	}
	
	private void startAnimation(){
		if(animationThread == null){
			animationThread =  new AnimationThread(refreshHandler);
		}
		// Called from init and on reattach after a detach; a Thread can be started only once.
		animationThread.start();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if(animationThread == null){
			startAnimation();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Clearing running lets the loop end after its current sleep. Nulling the field lets
		// onAttachedToWindow start a fresh thread.
		if(animationThread != null){
			animationThread.running = false;
			animationThread = null;
		}
	}
	
	private void drawMsg(Canvas canvas){
		// The text is centred horizontally because msgPaint uses center alignment, with its
		// baseline at three quarters of the view height.
		canvas.drawText(msg, viewWidth / 2, viewHeight - viewHeight/4, msgPaint);
	}
	private void drawBackground(Canvas canvas){
		canvas.drawCircle(viewWidth/2, viewHeight/2, Math.min(viewWidth, viewHeight)/2, circlePaint);
	}

	private void drawDots(Canvas canvas){
		if(dots != null){
			for(Dot dot : dots){
				dot.draw(canvas);
			}
		}
	}
	

	public class AnimationThread extends Thread {

		volatile boolean running = true;
		Handler handler = null;
		private long lastTickTime = 0;
		
		public AnimationThread(Handler mHandler) {
			handler = mHandler;
		}

		@Override
		public void run() {
			while (running) {
				// Ticks only when the view is visible, laid out, has dots, and more than 16 ms
				// have passed since the last tick; otherwise the thread just sleeps and checks
				// again.
				if(getVisibility() == View.VISIBLE && viewHeight!=0 && viewWidth!=0 && System.currentTimeMillis()-lastTickTime > 16
						&& dots!=null){
					for(Dot dot : dots){
						dot.advance();
					}
					lastTickTime = System.currentTimeMillis();
					handler.sendEmptyMessage(0);
				}
				try {
					Thread.sleep(16);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	public class Dot{
		public float radius = 0, x = 0, y = 0, position = 0;
		private int color = 0;
		public int direction = 1;
		public float speed = 0.2f, minPosition = 3, maxPosition = 50;
		Paint paint = new Paint();
		
		public Dot(int color){
			this.color = color;
			paint.setColor(this.color);
			paint.setAntiAlias(true);
			paint.setStyle(Paint.Style.FILL);
		}
		
		public void reset(float radius){
			this.radius = radius / 2;
			// reset receives the slot size, so the full radius is half of it. The pulse runs from
			// 30 percent to 100 percent of that radius and starts at a random point within it.
			minPosition = (int) (this.radius * 0.3f);
			maxPosition = this.radius;
			position = (int) (minPosition + (Math.random() * (this.radius - minPosition)));
			direction = Math.random() < 0.5 ? -1 : 1;
		}
		
		public void advance(){
			position += direction * speed;
			// Direction flips once a bound is reached or passed. At 0.2 per tick, a sweep from 7
			// to 25 takes 90 ticks, so at least about 1.4 s at 16 ms or more per tick.
			if(position >= maxPosition  || position <= minPosition){
				direction *= -1;
			}
		}
		public void draw(Canvas canvas){
			canvas.drawCircle(x, y, position, paint);
		}
	}
}
