/*
 * Runs the first-run guide screen for StartActivity. onCreate sets the guide layout, finds the
 * pager, button and indicator views, then fills the ViewPager with four image pages. Each page
 * change swaps the indicator image on triangleView. The experience button records the first open
 * through InstallManager and hands control back with onGuideFinished, while Back sends the user to
 * the home screen. onCreate must run before the other methods, because the views are only looked
 * up there.
 */
package com.midador.routeman.activitys.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.midador.routeman.R;
import com.midador.routeman.install.InstallManager;
import com.quaneren.utils.log.LogUtil;

import java.util.ArrayList;

/**
 * @Description: start界面的引导界面代理类
 */
public class GuideViewDelegate {
    private static final String TAG = "RouteMan_" + GuideViewDelegate.class.getSimpleName();
    private final StartActivity activity;
    private ViewPager viewPager;
    private Button experienceButton;
    private View triangleView;
    /**
     * Drawable ids in page order; the list size is the page count. initPages appends to it without
     * clearing it first.
     */
    private ArrayList<Integer> pageImageIds = new ArrayList<>();

    public GuideViewDelegate(StartActivity activity) {
        this.activity = activity;
    }
    
    /**
     * Opens the home screen instead of finishing, so the activity stays in the back stack, then
     * calls setupWindow with null.
     */
    public void onBackPressed() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        activity.startActivity(intent);
        activity.setupWindow(null);
    }

    private void initPages() {
        pageImageIds.add(R.mipmap.guide_page_first);
        pageImageIds.add(R.mipmap.guide_page_second);
        pageImageIds.add(R.mipmap.guide_page_third);
        pageImageIds.add(R.mipmap.guide_page_forth);

        // The adapter reads pageImageIds, so the ids must be added before it is attached.
        Pager pageAdapter = new GuideViewDelegate.Pager();
        viewPager.setOnPageChangeListener(new GuideViewDelegate.GuideOnPageChangeListener());
        viewPager.setAdapter(pageAdapter);
    }

    private void initViews() {
        viewPager = activity.findViewById(R.id.guide_viewPager);
        experienceButton = activity.findViewById(R.id.btn_experience);
        triangleView = activity.findViewById(R.id.view_triangle);
        experienceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the first open before handing back, so the mark is set even if
                // onGuideFinished moves on at once.
                InstallManager.getInstance().markFirstOpenOfApp();
                activity.onGuideFinished();
            }
        });
    }

    /**
     * initViews must come before initPages, which uses viewPager.
     */
    protected void onCreate(Bundle savedInstanceState) {
        activity.setContentView(R.layout.activity_guide);
        initViews();
        initPages();
    }

    public class Pager extends PagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            LogUtil.d(TAG, "destroyItem position:" + position);
            // The object is the view that instantiateItem returned, so it can be removed directly.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return pageImageIds.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LogUtil.d(TAG, "instantiateItem position:" + position);
            // Inflated without a parent and added by hand. The view itself is returned as the page
            // key, which isViewFromObject compares by identity.
            View view = LayoutInflater.from(activity).inflate(R.layout.item_guide, null);
            ((ImageView) view.findViewById(R.id.imv_guide)).setImageResource(pageImageIds.get(position));
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    public class GuideOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // The cases 0 to 3 match the four pages. If a fifth page were added, position 4 would
            // fall to default and the indicator would keep the third-page image.
            switch (position) {
                case 0:
                    triangleView.setBackgroundResource(R.mipmap.page_control_first);
                    break;
                case 1:
                    triangleView.setBackgroundResource(R.mipmap.page_control_second);
                    break;
                case 2:
                    triangleView.setBackgroundResource(R.mipmap.page_control_third);
                    break;
                case 3:
                    triangleView.setBackgroundResource(R.mipmap.page_control_forth);
                    break;
                default:
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * Left empty: focus changes need no handling on the guide screen.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
    }
}
