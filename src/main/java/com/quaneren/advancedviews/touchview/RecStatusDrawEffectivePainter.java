/*
 * Base painter for the recording effect: calculateSelf stores the drawing area and reports whether
 * size or either radius coefficient differs from the held values, and draw lazily creates a Paint
 * once the area is positive.
 */
package com.quaneren.advancedviews.touchview;

import android.graphics.Canvas;
import android.graphics.Paint;

public class RecStatusDrawEffectivePainter{
	
	protected Paint paint;//画笔
	
	protected String mName = "";//名字
	protected int mId;//ID
	
	protected int width, height;//画图区域大小
	
	double maxRadiusCoefficient;//最大半径系数
	double minRadiusCoefficient;//最小半径系数
	
	public RecStatusDrawEffectivePainter( String name , int Id ) {

		paint = null;
		
		mName = name;
		mId = Id;
	}
	
	public boolean calculateSelf(int w, int h, double maxRadiusCoefficient, double minRadiusCoefficient){
		
		boolean isNeedDraw = false;

		isNeedDraw = ( ( width != w) || (height != h) || (this.maxRadiusCoefficient != maxRadiusCoefficient) || (this.minRadiusCoefficient != minRadiusCoefficient) );

		this.width = w;
		this.height = h;

		return isNeedDraw;
	}
	
	public void draw( Canvas canvas ) {
		
		// Nothing is created until calculateSelf has supplied a positive width and height.
		if( ( width > 0 ) && height > 0 ) {
			
			// 画笔只初始化一次
			if( null == paint ){
				paint	= new Paint();
			}else{
				return;
			}
		}
	}
}
