/*
 * Lets the user choose one of three restriction conditions for car categories in a group search
 * and returns it, with its display name, as result 1003. Row i of the list pairs
 * modelConditions[i] with modelNames[i] and modelIcons[i], and the checked row picks both the
 * result values and the analytics label. The incoming condition extra preselects its row. The
 * confirm button and the back key set the result, while the back button in the title closes
 * without setting one.
 */
package com.midador.routeman.activitys.car;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ListView;

import com.midador.lib.communication.proto.CotteePbEnum;
import com.midador.routeman.R;
import com.midador.routeman.activitys.BaseActivity;
import com.midador.routeman.adapter.ImageTextAdapter;
import com.midador.routeman.analytics.PushManager;
import com.midador.routeman.widgets.Title;

/**
 * 限行车型（选择）
 * */
public class CarModelActivity extends BaseActivity {
	public static final String KEY_FIND_GROUP_LIMIT_MODEL = "KEY_FIND_GROUP_LIMIT_MODEL";
	public static final String KEY_FIND_GROUP_LIMIT_MODEL_NAME = "KEY_FIND_GROUP_LIMIT_MODEL_NAME";

	private ListView listView = null;
	private String[] modelNames = null;
	private String[] modelEnglishNames = null;
	private int[] modelIcons = null;

	/**
	 * The checked list position indexes this array and modelNames together, so its order has to
	 * follow the rows.
	 */
	private CotteePbEnum.FindGroupCarCategoryCondition[] modelConditions = {
			CotteePbEnum.FindGroupCarCategoryCondition.RESTRICTED,
			CotteePbEnum.FindGroupCarCategoryCondition.UNRESTRICTED,
			CotteePbEnum.FindGroupCarCategoryCondition.ALL
	};

	private Title.OnTitleButtonClickListener titleListener = new Title.OnTitleButtonClickListener() {
		@Override
		public void onClick(int id, Title.TitleButton titleBtn) {
			if (id == 1) {
				CarModelActivity.this.finish();
			}
			// Confirm stores the result and logs the choice before closing.
			if (id == 2) {
				initImmersionBar();
				CarModelActivity.this.finish();
			}
		}
	};

	private void initImmersionBar(){
		Intent intent = new Intent();
		// Both extras use the same checked position, so the condition and its name stay matched.
		intent.putExtra(KEY_FIND_GROUP_LIMIT_MODEL, modelConditions[listView.getCheckedItemPosition()]);
		intent.putExtra(KEY_FIND_GROUP_LIMIT_MODEL_NAME, modelNames[listView.getCheckedItemPosition()]);
		setResult(1003, intent);
		destroyImmersionBar();
	}

	/**
	 * Logs one analytics event whose label depends on the checked position; any position other
	 * than 0, 1 or 2 logs nothing.
	 */
	private void destroyImmersionBar(){
		int position = listView.getCheckedItemPosition();
		switch (position){
			case 0:
				PushManager.getInstance().onEvent(this, "categorySelected","name");
				break;
			case 1:
				PushManager.getInstance().onEvent(this, "categorySelected", "unspecified");
				break;
			case 2:
				PushManager.getInstance().onEvent(this, "categorySelected", "both");
				break;
		}
	}

	private void initSlideCallback() {
		modelNames = getResources().getStringArray(R.array.search_cyh_model_list_names);
		modelEnglishNames = getResources().getStringArray(R.array.search_cyh_model_list_englishi_names);

		modelIcons = new int[] {
				R.mipmap.choose_limited_models_same,
				R.mipmap.choose_limited_models_different ,
				R.mipmap.choose_limited_models_both };

		// Single choice mode gives getCheckedItemPosition the one selected row that the result is
		// built from.
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		ImageTextAdapter adapter = new ImageTextAdapter(this, R.layout.activity_limited_car_models, modelNames, modelEnglishNames, modelIcons);
        listView.setAdapter(adapter);
	}

	private void initTitle() {
		Title title = (Title) findViewById(R.id.title);
		title.setTheme(Title.TitleTheme.THEME_LIGHT);
		title.setOnTitleButtonClickListener(titleListener);
		title.setTitleNameRes(R.string.search_cyh_select_limit_model);
		title.setShowDivider(false);
		Title.ButtonInfo l = new Title.ButtonInfo(true, 1);
		Title.ButtonInfo r = new Title.ButtonInfo(true, 2, 0, getString(R.string.confirm));
		l.iconResId = R.drawable.selector_btn_titleback;
		title.setButtonInfo(l);
		title.setButtonInfo(r);
	}

	private void initListView() {
		listView = (ListView) findViewById(R.id.limitCarModelList);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStatusBarView();
		initTitle();
		// listView must be found before initSlideCallback sets its adapter.
		initListView();
		initSlideCallback();

		final CotteePbEnum.FindGroupCarCategoryCondition data = (CotteePbEnum.FindGroupCarCategoryCondition) getIntent().getSerializableExtra(KEY_FIND_GROUP_LIMIT_MODEL);
		// Checks the row whose condition equals the incoming extra; with no extra or no match, no
		// row starts checked.
		for (int i = 0; i < modelConditions.length; ++i){
			if (modelConditions[i] == data) {
				listView.setItemChecked(i, true);
				break;
			}
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_car_model;
	}

	@Override
	public boolean onKeyDown(int KeyCode, KeyEvent event){
		// The back key sets the result before the default handling closes the screen.
		if (KeyCode == KeyEvent.KEYCODE_BACK){
			initImmersionBar();
		}
		return super.onKeyDown(KeyCode, event);
	}

}
