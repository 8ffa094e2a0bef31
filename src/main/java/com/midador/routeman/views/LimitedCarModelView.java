/*
 * A row view that behaves as a checkable item by tying its checked state to the visibility of a
 * check icon: visible means checked and invisible means unchecked. It inflates its own layout into
 * itself and offers setters for the background, the main text and a second text.
 */
package com.midador.routeman.views;

import android.content.Context;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midador.routeman.R;

/**
 * 自定义单选框
 */
public class LimitedCarModelView extends LinearLayout implements Checkable {
	private TextView itemText;
	private ImageView checkIcon;
	private RelativeLayout backgroundLayout;
	private TextView englishLimitText;

	public LimitedCarModelView(Context context) {
		super(context);
		// 导入布局
		inflate(context, R.layout.activity_limited_car_models, this);
		itemText = (TextView) this.findViewById(R.id.itemRadioText);
		checkIcon = (ImageView) this.findViewById(R.id.itemRadioImg);
		backgroundLayout = (RelativeLayout) this.findViewById(R.id.item_radio_rl);
		englishLimitText = (TextView) this.findViewById(R.id.tv_limit_english);
	}

	@Override
	public boolean isChecked() {
		// 0 is View.VISIBLE, so the state is read from the icon rather than stored separately.
		return this.checkIcon.getVisibility() == 0;
	}

	@Override
	public void toggle() {
		if (this.checkIcon.getVisibility() == 0) {
			// INVISIBLE is used rather than GONE, so the icon keeps its space and the row layout
			// does not shift when toggled.
			checkIcon.setVisibility(View.INVISIBLE);
		} else {
			checkIcon.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void setChecked(boolean checked) {
		if (checked) {
			checkIcon.setVisibility(View.VISIBLE);
		} else {
			checkIcon.setVisibility(View.INVISIBLE);
		}
	}

	public void setImgBackground(int res) {
			backgroundLayout.setBackgroundResource(res);

	}

	public void setText(String result) {
		itemText.setText(result);
	}

	public void setTv_English_limit(String result) {
		englishLimitText.setText(result);
	}
}
