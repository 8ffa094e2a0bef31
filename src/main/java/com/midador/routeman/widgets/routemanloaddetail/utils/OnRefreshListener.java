/*
 * Single-method callback that SmoothRefreshLayout calls when a refresh or a load of more begins.
 */
package com.midador.routeman.widgets.routemanloaddetail.utils;

/**
 * Told when a release starts a refresh (isRefresh true, the header was pulled) or a load of
 * more (isRefresh false, the footer was pulled or the end was reached with auto load).
 */
public interface OnRefreshListener {
    void onRefreshBegin(boolean isRefresh);
}
