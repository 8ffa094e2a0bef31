/*
 * Second step of area picking: shows one province's cities in a grid under a header row and
 * returns the chosen province and city names to the caller. onCreate needs a row index into
 * AreaSelectedProvinceActivity's static list, whose entry supplies the cities; without one (an
 * index below 0) the screen closes at once. The list built in initData feeds both the adapter and
 * the click lookup, so grid positions equal list indexes. The adapter inflates a divider layout
 * for type 0 rows and an item layout otherwise, keeps a holder per view, and rebuilds it when a
 * recycled view's row type differs.
 */
package com.midador.routeman.activitys.common;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.midador.routeman.R;
import com.midador.routeman.activitys.BaseActivity;
import com.midador.routeman.utils.area.AreaItem;
import com.midador.routeman.widgets.StatusBarHelper;
import com.midador.routeman.widgets.Title;

import java.util.ArrayList;

public class AreaSelectedCityActivity extends BaseActivity {

	public final static String KEY_CITY_NAME = "KEY_CITY_NAME";
	public final static String KEY_PROVINCE_NAME = "KEY_PROVINCE_NAME";
	public final static String KEY_PROVINCE_POS = "KEY_PROVINCE_POS";
	/**
	 * Static and rebuilt by each initData call, so it holds the rows of the province most recently
	 * opened.
	 */
	public static ArrayList<AreaItem> dataLst;

	private int fromWhere = 0;
	private String provinceName = "";
	private int provincePos = -1;
	private Title titleBar = null;
	private GridView gridView = null;
	private ListAdapter adapter = null;


	@Override
	protected int getLayoutId() {
		return R.layout.activity_area_selected;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		fromWhere = intent.getIntExtra("KEY_FROME_WHERE", 0);
		provinceName = intent.getStringExtra(KEY_PROVINCE_NAME);
		// The default -1 means the extra was absent; the value is a row index into
		// AreaSelectedProvinceActivity.dataLst.
		provincePos = intent.getIntExtra(KEY_PROVINCE_POS, -1);
		if(provincePos < 0){
			finish();
			goPreAnim();
			return;
		}
		// initViews must run before initData, which attaches the adapter to the grid looked up
		// there.
		initViews();
		initData();
		initTitle();
	}

	private void initTitle() {
		titleBar = (Title) findViewById(R.id.title);
		titleBar.setTitleNameStr(getString(R.string.titleStr_persionalLocal));
		titleBar.setTheme(Title.TitleTheme.THEME_LIGHT);
		titleBar.setShowDivider(false);

		Title.ButtonInfo buttonInfo = new Title.ButtonInfo(true, 1);
		buttonInfo.iconResId = R.drawable.selector_btn_titleback; 
		titleBar.setOnTitleButtonClickListener(new Title.OnTitleButtonClickListener() {

			@Override
			public void onClick(int buttonId, Title.TitleButton titleButton) {
				if(buttonId == 1){
					finish();
					goPreAnim();
				}
			}
		}); 
		titleBar.setButtonInfo(buttonInfo);
	}

	public void initViews(){

		int sdk = Build.VERSION.SDK_INT;
		if(sdk>=23){
			//change status bar color
			StatusBarHelper statusBarHelper = new StatusBarHelper(this);
			statusBarHelper.setStatusBarColor(getResources().getColor(R.color.white), 0);
		}

		gridView = (GridView) findViewById(R.id.areaProvincesList);

	}

	public void initData(){

		// Index 0 is the header row named after the province; the cities follow in the order held
		// by the province entry at provincePos, which must still be present in the province
		// screen's static list.
		dataLst = new ArrayList<AreaItem>();


		// type 0 is a divider row
		AreaItem titie = new AreaItem();
		titie.type = 0;
		titie.name = provinceName;
		dataLst.add(titie);

//		----------------------------省份的|城市----------------------------
		dataLst.addAll(AreaSelectedProvinceActivity.dataLst.get(provincePos).cities);
		adapter = new ListAdapter(this);
		for (AreaItem data2 : dataLst) {
			adapter.add(data2);
		}
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// Type 0 is the header and ignores clicks; any other row returns result code 1001
				// with both names, which the province screen forwards to its own caller.
				AreaItem data = dataLst.get(position);
				if(data.type != 0){
					Intent intent = new Intent();
					intent.putExtra(KEY_PROVINCE_NAME, provinceName);
					intent.putExtra(KEY_CITY_NAME, data.name);
					setResult(1001, intent);
					finish();
					goPreAnim();
				}
			}
		});

	}


	public class ListAdapter extends ArrayAdapter<AreaItem>{

		public ListAdapter(Context context) {
			super(context, 0);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled view is reused only when its holder's type matches the row; a divider
			// view cannot show an item row or the reverse, so a mismatch inflates a new view.
			ViewHoder viewHoder = null;
			if(convertView == null){
				convertView = createView(getItem(position));
				viewHoder = createHolder(convertView, getItem(position));
				convertView.setTag(viewHoder);
			}else{
				viewHoder = (ViewHoder) convertView.getTag();
				if(getItem(position).type != viewHoder.type){
					convertView = createView(getItem(position));
					viewHoder = createHolder(convertView, getItem(position));
					convertView.setTag(viewHoder);
				}
			}
			bindHolder(viewHoder, getItem(position));


			return convertView;
		}


		private View createView(AreaItem data){

			if(data.type == 0 )
				return LayoutInflater.from(getContext()).inflate(R.layout.item_list_divider, null);	


			return LayoutInflater.from(getContext()).inflate(R.layout.item_list_area, null);	
		}

		private ViewHoder createHolder(View convertView, AreaItem data){
			ViewHoder viewHoder = new ViewHoder();
			// Image views exist only in the item layout, so they stay null for header rows and
			// bindHolder must not touch them there.
			viewHoder.title = (TextView) convertView.findViewById(R.id.itemTitle);

			//数据项的子布局
			if((data.type != 0) ){	//不等于分割线类型
				viewHoder.imageView = (ImageView) convertView.findViewById(R.id.itemImage);
				viewHoder.imv_localInfo = (ImageView) convertView.findViewById(R.id.imv_localInfo);
			}

			//初始化分割线
			viewHoder.dividerTop = convertView.findViewById(R.id.itemDividerTop);
			viewHoder.dividerBottom = (View) convertView.findViewById(R.id.itemDividerBottom);

			/*分割线距离左边的侧边距*/
			if((data.type != 0)&&
					(data.type != 2)){	//不等于分割线类型
				// Rows whose type is neither 0 nor 2 get a left inset on their bottom divider.
				int value = (int) getResources().getDimensionPixelSize(R.dimen.com_item_margin_mid2);
				setMargins(viewHoder.dividerBottom, value, 0, 0, 0);
			}

			viewHoder.type = data.type;
			return viewHoder;
		}

		public void setMargins (View v, int l, int t, int r, int b) {
			// Does nothing when the view's layout params carry no margins.
			if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
				ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
				p.setMargins(l, t, r, b);
				v.requestLayout();
			}
		}

		private void bindHolder(ViewHoder viewHoder, AreaItem data){
			viewHoder.title.setText(data.name);

			//将子布局显示布局
			if((data.type != 0)){
				// Every non-header row hides itemImage while keeping its space, and removes
				// imv_localInfo from the layout entirely.
				viewHoder.imageView.setVisibility(View.INVISIBLE);
				viewHoder.imv_localInfo.setVisibility(View.GONE);
			}

			//设置分割线是否显示
			if(viewHoder.dividerTop != null)
				viewHoder.dividerTop.setVisibility(data.showDividerTop ? View.VISIBLE : View.INVISIBLE);
			if(viewHoder.dividerBottom != null)
				viewHoder.dividerBottom.setVisibility(data.showDividerBottom ? View.VISIBLE : View.INVISIBLE);
		}

	}

	private class ViewHoder {
		/**
		 * Starts at -1 and is set from the row by createHolder, so getView compares against the
		 * real row type after setup.
		 */
		public int type = -1;

		public TextView title;
		public ImageView imageView,imv_localInfo;
		public View dividerTop,dividerBottom;
	}


}
