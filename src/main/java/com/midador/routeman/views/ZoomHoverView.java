/*
 * Hosts a menu of item rows inflated from one of two layouts, scales a tapped row up and reports
 * the tap to the item and button listeners. Every row click goes through onClick, which starts
 * zoomIn and calls the listeners. Scaling back down is left to the caller through
 * setCloseAnimation. The zoom-in and zoom-out animator sets are kept in fields, so a new animation
 * of the same kind cancels the one still running. Their start and end callbacks swap the row's
 * icon between pressed and normal images. Duration and scale come from styled attributes, with
 * defaults.
 */
package com.midador.routeman.views;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.util.SimpleArrayMap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.midador.routeman.R;
import com.midador.routeman.update.AppUpdateManager;
import com.quaneren.utils.log.LogUtil;

public class ZoomHoverView extends LinearLayout implements View.OnClickListener {

	// 动画持续时间
	private int animDuration;
	/**
	 * Both fields are set to one shared AccelerateDecelerateInterpolator in the constructor.
	 */
	private Interpolator zoomInterpolator;
	private Interpolator zoomOutInterpolator;

	/**
	 * Holds the running zoom-in set, or null once it ends or is cancelled; zoomIn cancels it
	 * before starting another.
	 */
	private AnimatorSet zoomInAnimator = null;
	/**
	 * Holds the running zoom-out set, or null once it ends or is cancelled; zoomOut checks it to
	 * decide whether to cancel and snap back.
	 */
	private AnimatorSet zoomOutAnimator = null;

	// 动画监听器
	private OnZoomAnimatorListener zoomListener = null;
	// 缩放倍数[1.0....~]
	private float zoomScale;
	// itemView的实际点击事件监听器
	private OnItemClickListener itemListener;
	// buttonView的实际点击事件监听器
	private OnButtonClickListener buttonListener;
	
	/**
	 * Clickable rows. initViews registers clicks on complain, running log, traffic and store only
	 * when they are found in the inflated layout.
	 */
	private LinearLayout carInfoItem;
	private LinearLayout settingItem;
	private LinearLayout complainItem;
	private LinearLayout runningLogItem;
	private LinearLayout photoWallItem;
	private LinearLayout trafficPoiItem;
	private LinearLayout storeItem;
	
	
	/**
	 * Icons paired with rows in the animation callbacks: carInfoIcon with carInfoItem, settingIcon
	 * with settingItem, powerIcon with complainItem, insuranceIcon with runningLogItem, and the
	 * rest by matching name.
	 */
	private ImageView carInfoIcon;
	private ImageView settingIcon;
	private ImageView powerIcon;
	private ImageView insuranceIcon;
	private ImageView photoWallIcon;
	private ImageView trafficPoiIcon;
	private ImageView storeIcon;
	
	
	//根据TargetView上一次的缩放情况，判断是否需要恢复缩放
	private View lastZoomedView= null;
	/**
	 * Set to the row being handled during onClick and cleared at the end of that call.
	 */
	private View pressedView = null;

	// 按钮点击的监听接口
	public interface OnButtonClickListener {
		void onButtonClick(View buttonView);
	}

	// Item点击的监听接口
	public interface OnItemClickListener {
		void onItemClick(View itemView);
	}

	/**
	 * The inflated menu layout added as a child in initViews; findItemView searches within it.
	 */
	private View contentView;


	// 用于监听缩放动画effect的监听接口
	public interface OnZoomAnimatorListener {
		void onZoomInStart(View zoomView);

		void onZoomOutStart(View zoomView);

		void onZoomOutEnd(View zoomView);

		void onZoomInEnd(View zoomView);
	}

	/**
	 * Sets the callback to be invoked when an item is clicked.
	 *
	 * @param listener
	 *            The callback that will be invoked.
	 */
	public void setOnItemView(OnItemClickListener listener) {
		this.itemListener = listener;
	}

	/**
	 * Sets the callback to be invoked when an button is clicked.
	 *
	 * @param listener
	 *            The callback that will be invoked.
	 */
	public void setOnButtonView(OnButtonClickListener listener) {
		this.buttonListener = listener;
	}

	/**
	 * Sets the OnZoomAnimatorListener to be called when some animation occurs
	 *
	 * @param listener
	 *            The callback that will run
	 */
	public void setOnZoomAnimatorListener(OnZoomAnimatorListener listener) {
		zoomListener = listener;
	}

	public ZoomHoverView(Context context) {
		this(context, null);
	}

	public ZoomHoverView(Context context, AttributeSet attrs) {
		super(context, attrs);

		
		LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		LayoutParams virtualLinePlaram = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		SimpleArrayMap<Integer,Drawable> iconsMap = new SimpleArrayMap<Integer, Drawable>();
		
		// Custom attributes are read by index rather than by styleable constant: 4 for the
		// duration and 5 for the scale.
		TypedArray mArray = context.obtainStyledAttributes(attrs, R.styleable.ZoomHoverView);

		// 初始化相关的view
		initViews(context);

		final int shortTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
		// The duration defaults to the platform short animation time, and the zoom factor defaults
		// to 1.2.
		animDuration = mArray.getInt(4, shortTime);
		zoomScale = mArray.getFloat(5, 1.2f);

		// Recycled once both values are read, so the array must not be used after this.
		mArray.recycle();

		zoomOutInterpolator = zoomInterpolator = new AccelerateDecelerateInterpolator();

	}
	
	
	
	@Override
	public void onClick(View v) {
		// pressedView is reset at the end of every call, so this check passes on each click.
		if (null == pressedView)
		{
			// Each known row zooms in and is reported to itemListener. itemListener is called
			// without a null check, so it must be set before any row can be clicked.
			if (v==carInfoItem) {
				zoomIn(v);
				pressedView=v;
				itemListener.onItemClick(pressedView);
			}else if (v==settingItem){
				zoomIn(v);
				pressedView=v;
				itemListener.onItemClick(pressedView);
			}else if (v==complainItem){
				zoomIn(v);
				pressedView=v;
				itemListener.onItemClick(pressedView);
			}else if (v==runningLogItem){
				zoomIn(v);
				pressedView=v;
				itemListener.onItemClick(pressedView);
			}else if (v==photoWallItem){
				zoomIn(v);
				pressedView=v;
				itemListener.onItemClick(pressedView);
			}else if (v==trafficPoiItem){
				zoomIn(v);
				pressedView=v;
				itemListener.onItemClick(pressedView);
			}else if (v==storeItem){
				zoomIn(v);
				pressedView=v;
				itemListener.onItemClick(pressedView);
			}
			// The button listener is called for every click. It receives null when the view was
			// none of the known rows.
			if (buttonListener != null) {
				buttonListener.onButtonClick(pressedView);
			}
			pressedView=null;
		}


		
	}



	/**
	 * Nothing here scales a row back down automatically; this is the only entry point to the
	 * zoom-out animation.
	 */
	public void setCloseAnimation(View zoomView) {
		zoomOut(zoomView);
	}


	/**
	 * View.findViewById()
	 * @param viewId
	 * @return
	 */
	public View findItemView(int viewId) {
		// Returns null when the id is not in the inflated layout.
		return contentView.findViewById(viewId);
	}

	private void initViews(Context context) {
		LayoutInflater mInflater = LayoutInflater.from(context);
		// Debug and release builds inflate different layouts, and the rows null-checked below may
		// be absent from either.
		if (LogUtil.isDebugOn()) {
			contentView = mInflater.inflate(R.layout.layout_zoomhover, null);
		}else{
			contentView = mInflater.inflate(R.layout.layout_zoomhover_release, null);
		}
		carInfoItem =(LinearLayout)contentView.findViewById(R.id.meItemCarInfo);
		settingItem =(LinearLayout) contentView.findViewById(R.id.meItemSet);
		complainItem=(LinearLayout)contentView.findViewById(R.id.meItemComplainCenter);
		runningLogItem=(LinearLayout)contentView.findViewById(R.id.meItemRunningLog);
		photoWallItem=(LinearLayout)contentView.findViewById(R.id.mephotowall);
		trafficPoiItem=(LinearLayout)contentView.findViewById(R.id.meItemTrafficPOI);
		storeItem=(LinearLayout)contentView.findViewById(R.id.meItemStore);
		
		carInfoIcon=(ImageView)contentView.findViewById(R.id.imv_carinfo);
		settingIcon=(ImageView)contentView.findViewById(R.id.imv_set);
		// 有新版本的时候显示红点 第一次添加加载时
		if (AppUpdateManager.self().hasNewVersion()) {
			contentView.findViewById(R.id.settingNote).setVisibility(VISIBLE);
		}
		
		powerIcon=(ImageView)contentView.findViewById(R.id.imv_power);
		insuranceIcon=(ImageView)contentView.findViewById(R.id.imv_insurance);
		photoWallIcon=(ImageView)contentView.findViewById(R.id.imv_photowall);
		trafficPoiIcon=(ImageView)contentView.findViewById(R.id.imv_traffic_poi);
		storeIcon=(ImageView)contentView.findViewById(R.id.imv_store);

		// The rows live inside this child, so their clicks reach onClick only after it is added
		// and the listeners below are bound.
		addView(contentView);
		
		// The car info, settings and photo wall rows are not null-checked, so a layout without
		// them would throw here.
		carInfoItem.setOnClickListener(this);
		settingItem.setOnClickListener(this);
		photoWallItem.setOnClickListener(this);
		if (null!=complainItem) {
			complainItem.setOnClickListener(this);
		}if (null!=runningLogItem) {
			runningLogItem.setOnClickListener(this);
		}if (null!=trafficPoiItem) {
			trafficPoiItem.setOnClickListener(this);
		}if (null!=storeItem) {
			storeItem.setOnClickListener(this);
		}
		
	}


	private void zoomOut(final View zoomView) {
		// A running zoom-out is cancelled. If its target is still enlarged, that view snaps to
		// normal size before the new animation starts.
		if (null != zoomOutAnimator) {
			zoomOutAnimator.cancel();
			if (null != lastZoomedView && lastZoomedView.getScaleX() > 1.0) {
				lastZoomedView.setScaleX(1.0f);
				lastZoomedView.setScaleY(1.0f);
			}
		}
		// The animation starts from zoomScale whatever the view's current scale is, so a view that
		// was never zoomed in first jumps to zoomScale.
		final ObjectAnimator zoomOutX = ObjectAnimator.ofFloat(zoomView,
				"scaleX", zoomScale, 1.0f);
		final ObjectAnimator zoomOutY = ObjectAnimator.ofFloat(zoomView,
				"scaleY", zoomScale, 1.0f);

		zoomOutX.setDuration(animDuration);
		zoomOutX.setInterpolator(zoomOutInterpolator);
		zoomOutY.setDuration(animDuration);
		zoomOutY.setInterpolator(zoomOutInterpolator);

		AnimatorSet mAnimatorSet = new AnimatorSet();
		mAnimatorSet.playTogether(zoomOutX, zoomOutY);
		mAnimatorSet.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator arg0) {
				// Icon swaps happen only when a zoom listener is set; without one the icons keep
				// their current image.
				if (null != zoomListener) {
					if (zoomView==carInfoItem) {
						carInfoIcon.setBackgroundResource(R.mipmap.mecarinfo_press);
					}else if (zoomView==settingItem) {
						settingIcon.setBackgroundResource(R.mipmap.meset_press);
					}else if (zoomView==complainItem) {
						powerIcon.setBackgroundResource(R.mipmap.meappeal_press);
					}else if (zoomView==runningLogItem) {
						insuranceIcon.setBackgroundResource(R.mipmap.meinsurance_press);
					}else if (zoomView==photoWallItem) {
						photoWallIcon.setBackgroundResource(R.mipmap.mephotowall_press);
					}else if (zoomView==trafficPoiItem) {
						// The traffic row uses the same image in both its pressed and normal
						// states.
						trafficPoiIcon.setBackgroundResource(R.mipmap.no_parking);
					}else if (zoomView==storeItem) {
						storeIcon.setBackgroundResource(R.mipmap.mestore_press);
					}
					
					
					zoomListener.onZoomOutStart(zoomView);
				}
			}

			@Override
			public void onAnimationRepeat(Animator arg0) {

			}

			@Override
			public void onAnimationEnd(Animator arg0) {
				if (null != zoomListener) {
					if (zoomView==carInfoItem) {
						carInfoIcon.setBackgroundResource(R.mipmap.mecarinfo);
					}else if (zoomView==settingItem) {
						settingIcon.setBackgroundResource(R.mipmap.meset);
					}else if (zoomView==complainItem) {
						powerIcon.setBackgroundResource(R.mipmap.meappeal);
					}else if (zoomView==runningLogItem) {
						insuranceIcon.setBackgroundResource(R.mipmap.meinsurance);
					}else if (zoomView==photoWallItem) {
						photoWallIcon.setBackgroundResource(R.mipmap.mephotowall);
					}else if (zoomView==trafficPoiItem) {
						trafficPoiIcon.setBackgroundResource(R.mipmap.no_parking);
					}else if (zoomView==storeItem) {
						storeIcon.setBackgroundResource(R.mipmap.mestore);
					}
					
					zoomListener.onZoomOutEnd(zoomView);
				}

				// Clearing the field lets the next zoomOut skip the cancel and the snap-back of
				// lastZoomedView.
				zoomOutAnimator = null;
			}

			@Override
			public void onAnimationCancel(Animator arg0) {
				zoomOutAnimator = null;
			}
		});
		mAnimatorSet.start();

		zoomOutAnimator = mAnimatorSet;
		// Remembered so that the next zoomOut can snap this view back if its animation is cut
		// short.
		lastZoomedView = zoomView;
	}

	private void zoomIn(final View zoomView) {
		// Raises the tapped row above its siblings so the enlarged view draws over them. Before
		// KitKat, bringToFront needs an explicit layout request to take effect.
		zoomView.bringToFront();
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			requestLayout();
		}

		if (zoomInAnimator != null) {
			// Only the animator is cancelled. Unlike zoomOut, the previous view's scale is not
			// reset, so it stays wherever the cancelled animation left it.
			zoomInAnimator.cancel();
		}

		// Scales from 1 to zoomScale around the view's pivot, so at the default 1.2 a 100-pixel
		// row grows to 120 pixels.
		final ObjectAnimator zoomInX = ObjectAnimator.ofFloat(zoomView,
				"scaleX", 1, zoomScale);
		final ObjectAnimator zoomInY = ObjectAnimator.ofFloat(zoomView,
				"scaleY", 1, zoomScale);

		zoomInX.setDuration(animDuration);
		zoomInX.setInterpolator(zoomInterpolator);
		zoomInY.setDuration(animDuration);
		zoomInY.setInterpolator(zoomInterpolator);

		final AnimatorSet mAnimatorSet = new AnimatorSet();
		mAnimatorSet.playTogether(zoomInX, zoomInY);
		mAnimatorSet.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator arg0) {
				if (null != zoomListener) {
					if (zoomView==carInfoItem) {
						carInfoIcon.setBackgroundResource(R.mipmap.mecarinfo_press);
					}else if (zoomView==settingItem) {
						settingIcon.setBackgroundResource(R.mipmap.meset_press);
					}else if (zoomView==complainItem) {
						powerIcon.setBackgroundResource(R.mipmap.meappeal_press);
					}else if (zoomView==runningLogItem) {
						insuranceIcon.setBackgroundResource(R.mipmap.meinsurance_press);
					}else if (zoomView==photoWallItem) {
						photoWallIcon.setBackgroundResource(R.mipmap.mephotowall_press);
					}else if (zoomView==trafficPoiItem) {
						trafficPoiIcon.setBackgroundResource(R.mipmap.no_parking);
					}else if (zoomView==storeItem) {
						storeIcon.setBackgroundResource(R.mipmap.mestore_press);
					}
					
					zoomListener.onZoomInStart(zoomView);
				}
			}

			@Override
			public void onAnimationRepeat(Animator arg0) {

			}

			@Override
			public void onAnimationEnd(Animator arg0) {
				if (null != zoomListener) {
					// Zoom-in end only notifies the listener; the icon keeps its pressed image
					// until a zoom-out ends.
					zoomListener.onZoomInEnd(zoomView);
				}
				zoomInAnimator = null;
			}

			@Override
			public void onAnimationCancel(Animator arg0) {
				zoomInAnimator = null;
			}
		});

		mAnimatorSet.start();
		zoomInAnimator = mAnimatorSet;
	}
}
