/*
 * Shows a toast built from a custom inflated layout, with the message placed in its content
 * TextView. showLong and showShort each build a new instance per call and show its toast at once,
 * differing only in duration.
 */
package com.quaneren.advancedviews.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.quaneren.advancedviews.R;

/**
 * Toast工具类，快速地调用Toast
 */
public class RouteManToast {
	private RouteManToast(Context context, String message,int duration) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View toastRoot = inflater.inflate(R.layout.layout_mytoast, null);
		TextView tv = (TextView) toastRoot.findViewById(R.id.tv_toastContent);
		tv.setText(message);
		mToast = new Toast(context);
		mToast.setDuration(duration);  
		mToast.setView(toastRoot);
	}

	public static void showLong(Context context, String message){
		RouteManToast showToast = new RouteManToast(context, message, Toast.LENGTH_LONG);
		showToast.mToast.show();
	}
	
	public static void showShort(Context context, String message){
		RouteManToast showToast = new RouteManToast(context, message, Toast.LENGTH_SHORT);
		showToast.mToast.show();
	}

	private Toast mToast;
}
