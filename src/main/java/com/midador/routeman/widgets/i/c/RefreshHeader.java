package com.midador.routeman.widgets.i.c;

import android.support.annotation.NonNull;
import android.view.View;

import com.midador.routeman.widgets.i.f.RefreshIndicator;
import com.midador.routeman.widgets.routemanloaddetail.utils.SmoothRefreshLayout;

/**
 * 刷新头部的接口
 * <p>
 * 刷新头需要实现的接口
 *
 */

public interface RefreshHeader<T extends RefreshIndicator> {

    /**
     * UI重置
     */
    void onReset(SmoothRefreshLayout frame);

    /**
     * 开始刷新
     */
    void onRefreshPrepare(SmoothRefreshLayout frame, T indicator);

    /**
     * 移动中
     */
    void onMove(SmoothRefreshLayout frame, byte leftOrRight, T indicator);

    /**
     * 完成一次刷新
     */
    void onComplete(SmoothRefreshLayout frame);

    /**
     * 达到刷新点
     */
    void onReadyToRefresh(SmoothRefreshLayout frame, boolean auto);

    /**
     * 移动结束
     */
    void onMoveFinished(SmoothRefreshLayout frame, byte leftOrRight, T indicator);

    /**
     * 正在刷新中
     */
    void onRefreshing(SmoothRefreshLayout frame, T indicator);

    /**
     * 获取头部类型
     */
    int getType();

    /**
     *  view
     */
    @NonNull
    View getView();

    /**
     *  get style
     */
    int getStyle();

    /**
     *  get the head's custom height
     */
    int getCustomHeight();
}
