/*
 * Shows a four-page swipe guide in a ViewPager, with an indicator view whose image changes to
 * match the current page. onCreate must bind views through ButterKnife before initImmersionBar,
 * because that method installs the adapter and page listener on vpMaskGuide. The Back key sends
 * the user to the home screen instead of leaving the guide. Pressing the OK button (wired in the
 * binding class) records through InstallManager that the guide has been seen and restarts
 * MainActivity in a cleared task.
 */
package com.midador.routeman.activitys.login;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.midador.routeman.R;
import com.midador.routeman.activitys.BaseActivity;
import com.midador.routeman.activitys.MainActivity;
import com.midador.routeman.install.InstallManager;

import java.util.ArrayList;

public class MaskGuideActivity extends BaseActivity {
    ViewPager vpMaskGuide;
    View vTriangle;

    /**
     * Holds the four page views in page order; Pager uses this list for both its count and the
     * views it attaches at each position.
     */
    private ArrayList<View> guideViews;

    /**
     * Despite its name, this method builds the guide pages: it inflates four layouts, fills
     * guideViews, and attaches the adapter and page listener.
     */
    private void initImmersionBar() {
        LayoutInflater inflater = getLayoutInflater();
        View view1 = inflater.inflate(R.layout.item_maskguide_first, null);
        View view2 = inflater.inflate(R.layout.item_maskguide_second, null);
        View view3 = inflater.inflate(R.layout.item_maskguide_third, null);
        View view4 = inflater.inflate(R.layout.item_maskguide_forth, null);
        // Only on devices whose brand equals XIAOMI, ignoring case, are the default images
        // replaced with Xiaomi-specific images.
        if (android.os.Build.BRAND.equalsIgnoreCase("XIAOMI")) {
            ImageView ivGuide1 = (ImageView) view1.findViewById(R.id.iv_guide);
            ivGuide1.setImageResource(R.mipmap.maskguide_openvoice_mi);
            ImageView ivGuide2 = (ImageView) view2.findViewById(R.id.iv_guide);
            ivGuide2.setImageResource(R.mipmap.maskguide_photowall_mi);
            ImageView ivGuide3 = (ImageView) view3.findViewById(R.id.iv_guide);
            ivGuide3.setImageResource(R.mipmap.maskguide_sendvoice_mi);
            ImageView ivGuide4 = (ImageView) view4.findViewById(R.id.iv_guide);
            ivGuide4.setImageResource(R.mipmap.maskguide_traffic_mi);
        }
        guideViews = new ArrayList<View>();
        guideViews.add(view1);
        guideViews.add(view2);
        guideViews.add(view3);
        guideViews.add(view4);

        PagerAdapter pagerAdapter = new Pager();
        // The listener is set before the adapter, so it is already attached when the adapter shows
        // the first page.
        vpMaskGuide.setOnPageChangeListener(new GuideOnPageChangeListener());
        vpMaskGuide.setAdapter(pagerAdapter);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mask_guide;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills vpMaskGuide and vTriangle and wires the OK button; initImmersionBar below uses
        // vpMaskGuide, so this call must come first.
        ButterKnife.bind(MaskGuideActivity.this);
        setStatusBarView();
        initImmersionBar();
        disableBack();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Returning true consumes Back, so this guide is never popped. The user can only reach
        // MainActivity through the OK button.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            //点击返回键退到桌面
            Intent home_intent = new Intent(Intent.ACTION_MAIN);
            home_intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(home_intent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Called by the OK button's click listener in the binding class.
     */
    public void onViewClicked() {
        //完成遮罩指导页
        InstallManager.getInstance().markFirstOpenOfGuide();
        Intent intent = new Intent(MaskGuideActivity.this, MainActivity.class);
        // Clearing the task removes this guide from the back stack, so Back from MainActivity
        // cannot return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Serves the prebuilt views from guideViews; each item object is the view itself, and
     * isViewFromObject relies on that identity.
     */
    public class Pager extends PagerAdapter {

        @Override
        public int getCount() {
            return guideViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }


        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(guideViews.get(position));
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(guideViews.get(position));
            return guideViews.get(position);
        }

    }

    /**
     * Keeps the indicator image in step with the selected page; only the four indices 0 to 3 have
     * an image.
     */
    public class GuideOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int arg0) {
            // For example, swiping to the third page gives arg0 == 2 and shows
            // page_control_circle_third.
            if (arg0 == 0) {
                vTriangle.setBackgroundResource(R.mipmap.page_control_circle_first);
            }
            if (arg0 == 1) {
                vTriangle.setBackgroundResource(R.mipmap.page_control_circle_second);
            }
            if (arg0 == 2) {
                vTriangle.setBackgroundResource(R.mipmap.page_control_circle_third);
            }
            if (arg0 == 3) {
                vTriangle.setBackgroundResource(R.mipmap.page_control_circle_forth);
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }
}
