/*
 * Animates a volume-driven recording effect by repeatedly feeding a painter new radius
 * coefficients. Layout stores the size and rebuilds shared coefficient tables. Setting a painter
 * starts a self-reposting Runnable that reads the recorder amplitude, maps it to a level, picks a
 * maximum and a random minimum coefficient, invalidates, and reschedules itself. The level also
 * rewrites freshRate, so louder input refreshes faster.
 */
package com.quaneren.advancedviews.touchview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.quaneren.utils.recorder.MediaRecordFunc;

import java.util.Random;

public class RecStatusDrawEffectiveView extends View {
	
	private Random random;
	
	private RecStatusDrawEffectivePainter mPainter = null;
	
	/**
	 * Static tables are shared by all instances, rebuilt by whichever instance lays out last, and
	 * null before the first layout.
	 */
	private static double[] volumeLevelNineMinScope;    //9级音量的最小半径系数
	private static double[] volumeLevelEightMinScope;   //8级音量的最小半径系数
	private static double[] volumeLevelSevenMinScope;   //7级音量的最小半径系数
	private static double[] volumeLevelSixMinScope;     //6级音量的最小半径系数
	private static double[] volumeLevelFiveMinScope;    //5级音量的最小半径系数
	private static double[] volumeLevelFourMinScope;    //4级音量的最小半径系数
	private static double[] volumeLevelThreeMinScope;   //3级音量的最小半径系数
	
	private static double[] volumeLevelMaxScope;        //各级音量的最大半径系数
	
	private int width, height;//画图区域大小
	
	private boolean isRefresh = false;
	private RefreshRunable mRefreshRunable = null;
	private int freshRate = 16;//ms
	//缩进控制
	private static final int paddingHorizo=50;

	public RecStatusDrawEffectiveView(Context context) {
		super(context);
	}

	public RecStatusDrawEffectiveView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	//布局改变时，需要重新计算半径参数
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom){
		super.onLayout(changed, left, top, right, bottom);
		width = right - left ;
		height = bottom - top ;
		//初始化半径参数
		initializeRadiusScope(width);
	}

	private static void initializeRadiusScope(int horizontalViewSize){
		//将音量分为9级，每一级记录三个最小半径系数
		double distance=(horizontalViewSize-paddingHorizo*2)/5;//去掉两侧缩进后宽度的五分之一（整数除法）
		volumeLevelNineMinScope=new double[]{distance/2.0,distance/2.2,distance/2.4};
		volumeLevelEightMinScope=new double[]{distance/2.2,distance/2.4,distance/2.6};
		volumeLevelSevenMinScope=new double[]{distance/2.4,distance/2.6,distance/4.0};
		volumeLevelSixMinScope=new double[]{distance/2.6,distance/4.0,distance/4.5};
		volumeLevelFiveMinScope=new double[]{distance/4.0,distance/4.5,distance/5.0};
		volumeLevelFourMinScope=new double[]{distance/4.5,distance/5.0,distance/5.5};
		volumeLevelThreeMinScope=new double[]{distance/5.0,distance/5.5,5.0};
		volumeLevelMaxScope=new double[]{distance/5.5,distance/5.0,distance/4.5,distance/4.0,distance/2.6,distance/2.4,distance/2.2,distance/2.0,distance/1.9};
	}
	
	//开始动画显示
	private void startRefresh() {
		// Removing first keeps a single Runnable chain alive when a painter is set again.
		this.removeCallbacks( mRefreshRunable );
		mRefreshRunable = new RefreshRunable();
		this.post( mRefreshRunable );
		this.isRefresh = true;
	}
	
	//设置刷新频率
	public void setFreshRate( int freshRate ){
		this.freshRate = freshRate;
	}
	
	//停止动画刷新
	public void stopRefresh() {
		// Removing the pending callback ends the chain, because each run reposts only itself.
		this.removeCallbacks( mRefreshRunable );
		this.isRefresh = false;
	}
	
	//获取是否显示中
	public boolean getIsRefresh(){
		return isRefresh;
	}
	
	//设置画笔
	public void setmPainter( RecStatusDrawEffectivePainter mPainter ){
		// This is the only public path that starts the refresh chain.
		this.mPainter = mPainter;
		
		startRefresh();
	}
	
	@Override
	public void draw( Canvas canvas ){		
		super.draw(canvas);
		
		if( null != mPainter ){
			mPainter.draw( canvas );
		}
	}
	
	//刷新显示线程类
	public class RefreshRunable implements Runnable{
		
		public RefreshRunable() {}
		
		@Override
		public void run(){

			// Work time is subtracted from freshRate, which the level step has just updated; e.g.
			// 200 with 15 ms of work gives a 185 ms delay, and overruns clamp to 0.
			long time = System.currentTimeMillis();

			//计算新的半径系数
			calculateRadiusSizeByRatio(getRatio());
			
			//这个地方invalidate会重新调用draw函数
			RecStatusDrawEffectiveView.this.invalidate();			
			
			// 动画信号发送时间
			long duration = freshRate - ( System.currentTimeMillis() - time );
			RecStatusDrawEffectiveView.this.postDelayed( this, duration < 0 ? 0 : duration );
		}
		
		//按音量计算半径系数
		private void calculateRadiusSizeByRatio(double volume){
			double volumeRatio=0;
			if (volume>1){
				//按分贝换算音量级别
				volumeRatio=20*Math.log10(volume)*1.15/5.0;
			}else {
				volumeRatio=0;
			}

			if(null == mPainter) return ;
			random = new Random();
				// Each level pairs a fixed maximum with a random pick from that level's minimums;
				// levels up to 5 refresh every 200 ms, higher ones every 100 ms.
				switch ((int) volumeRatio){
					case 0:
					case 1:
						mPainter.calculateSelf(width, height,  volumeLevelMaxScope[1], 5.0);
						freshRate = 200;
						break;
					case 2:
						mPainter.calculateSelf(width, height,  volumeLevelMaxScope[2], 18.2);
						freshRate = 200;
						break;
					case 3:
						// (int)(Math.random()*3) yields index 0, 1 or 2 with equal chance.
						mPainter.calculateSelf(width, height,  volumeLevelMaxScope[3],volumeLevelThreeMinScope[(int)(Math.random()*volumeLevelThreeMinScope.length)]);
						freshRate = 200;
						break;
					case 4:
						mPainter.calculateSelf(width, height, volumeLevelMaxScope[4], volumeLevelFourMinScope[(int)(Math.random()*volumeLevelFourMinScope.length)]);
						freshRate = 200;
						break;
					case 5:
						mPainter.calculateSelf(width, height, volumeLevelMaxScope[5], volumeLevelFiveMinScope[(int)(Math.random()*volumeLevelFiveMinScope.length)]);
						freshRate = 200;
						break;
					case 6:
						mPainter.calculateSelf(width, height, volumeLevelMaxScope[6], volumeLevelSixMinScope[(int)(Math.random()*volumeLevelSixMinScope.length)]);
						freshRate = 100;
						break;
					case 7:
						mPainter.calculateSelf(width, height,  volumeLevelMaxScope[7], volumeLevelSevenMinScope[(int)(Math.random()*volumeLevelSevenMinScope.length)]);
						freshRate = 100;
						break;
					case 8:
						mPainter.calculateSelf(width, height,  volumeLevelMaxScope[8], volumeLevelEightMinScope[(int)(Math.random()*volumeLevelEightMinScope.length)]);
						freshRate = 100;
						break;
					default:
						mPainter.calculateSelf(width, height,  volumeLevelMaxScope[9], volumeLevelNineMinScope[(int)(Math.random()*volumeLevelNineMinScope.length)]);
						freshRate = 100;
						break;
				}
		}

		private double getRatio() {
			// The recorder's peak amplitude is scaled down by 600; results of 1 or less count as
			// silence in the level mapping.
			return MediaRecordFunc.getInstance().getCurrentMediaRecorder().getMaxAmplitude()/600;
		}
	}
}
