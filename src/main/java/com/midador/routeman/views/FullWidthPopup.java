/*
 * Wraps a caller-supplied view in a popup window that takes the full available width and only the
 * height its content needs.
 */
package com.midador.routeman.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 弹出一个可根据需要定制的view
 */
public class FullWidthPopup extends PopupWindow {

	/**
	 * @param context
     * @param rootView 需要弹出的View
	 */
	public FullWidthPopup( Context context, View rootView) {
		super(rootView, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);

	}

}
