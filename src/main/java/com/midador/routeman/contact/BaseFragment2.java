/*
 * Abstract base for fragments that inflate a layout chosen by the subclass only once, log each
 * lifecycle step under a per-class tag, and set up an ImmersionBar status bar once the view
 * exists. The bar is created in onViewCreated, applied again when the fragment is shown after
 * being hidden, and destroyed in onDestroy. The status-bar helpers below only take effect after
 * that creation step. Each time the fragment resumes, it asks the token service for token info.
 */
package com.midador.routeman.contact;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.midador.routeman.R;
import com.midador.routeman.services.host.TokenInfoService;
import com.quaneren.utils.log.LogUtil;
import com.gyf.barlibrary.ImmersionBar;

public abstract class BaseFragment2 extends Fragment {

    /**
     * Built from the runtime subclass name, so each subclass logs under its own tag, RouteMan_
     * followed by its simple name.
     */
    public final String TAG = "RouteMan_" + getClass().getSimpleName();
    protected View rootView = null; // 根View

    private ImmersionBar immersionBar;// 沉浸式状态栏

    protected abstract int getLayoutId();// 获取布局id


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LogUtil.d(TAG, "onCreateView");
        super.onCreateView(inflater, container, savedInstanceState);

        // The inflated view is cached, so when the view is created again the same instance is
        // returned instead of being inflated anew.
        if (null == rootView) {
            rootView = inflater.inflate(getLayoutId(), container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState){
        LogUtil.d(TAG, "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        // Runs on every view creation; a subclass that overrides initImmersionBar replaces this
        // shared style step.
        initImmersionBar();
    }

    @Override
    public void onPause() {
        LogUtil.d(TAG, "onPause");
        super.onPause();
    }

    @Override
    public void onResume() {
        LogUtil.d(TAG, "onResume");
        super.onResume();
        // Issued on every resume, so coming back to the fragment always triggers a new token
        // request.
        TokenInfoService.self().requestTokenInfo();

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        LogUtil.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onStart() {
        LogUtil.d(TAG, "onStart");
        super.onStart();
    }

    @Override
    public void onStop() {
        LogUtil.d(TAG, "onStop");
        super.onStop();
    }

    @Override
    public void onDestroy() {
        LogUtil.d(TAG, "onDestroy");
        super.onDestroy();
        releaseImmersionBar();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Applies the bar again when a hidden fragment is shown; skipped if onViewCreated has not
        // yet created it.
        if (!hidden && null != immersionBar) {
            immersionBar.init();
        }
    }

    private void releaseImmersionBar() {
        if (null != immersionBar) {
            immersionBar.destroy();
        }
    }

    protected void initImmersionBar() {
        //设置共同沉浸式样式
        immersionBar = ImmersionBar.with(this);
        immersionBar.init();
    }

    protected void initDarkStatusBar() {
    	// Does nothing before onViewCreated; otherwise it looks up status_bar_view in the cached
    	// rootView and applies a dark font to the status bar.
    	if (null != immersionBar){
    		immersionBar.statusBarView((View) rootView.findViewById(R.id.status_bar_view))
            .statusBarDarkFont(true, 0.2f)
            .init();
    	}        
    }

    protected void initStatusBar() {
    	if (null != immersionBar) {
    		immersionBar.statusBarView((View) rootView.findViewById(R.id.status_bar_view))
            .init();
    	}
    }
}
