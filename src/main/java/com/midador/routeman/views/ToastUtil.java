/*
 * Shows a short toast with a custom layout using the application context. Each showToast call
 * builds and shows a new Toast through the private constructor.
 */
package com.midador.routeman.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.midador.routeman.R;
import com.midador.routeman.services.RouteManApplication;

/**
 * 封装Toast类
 */
public class ToastUtil {
	private Toast toast;

	/**
	 * 构造器
	 * @param context
     * @param text     显示内容
	 * @param duration  显示时间长短
     *
	 *  //duration分为长短Toast.LENGTH_SHORT 短Toast.LENGTH_LONG 长
	 */
	private ToastUtil(Context context, String text, int duration){
		LayoutInflater inflater = LayoutInflater.from(context);
		View localView = inflater.inflate(R.layout.layout_mytoast, null);
		TextView tv_toastContent = (TextView) localView.findViewById(R.id.tv_toastContent);
		tv_toastContent.setText(text);
		// A Toast with a custom view replaces the system text layout, and show is called here, so
		// creating the object is enough to display it.
		toast = new Toast(context);
		toast.setDuration(duration);
		toast.setView(localView);
		toast.show();
	}
	
	/**
	 * 显示短时间的Toast
	 * @param tip 显示内容
	 */
	public static void showToast(String tip){
		new ToastUtil(RouteManApplication.getAppContext(), tip , Toast.LENGTH_SHORT);
	}
	
}
