/*
 * Callback interface for the circle menu: two calls bracket each animation with its target
 * expanded state, and one reports the menu being shown.
 */
package com.midador.routeman.widgets.anymenu;

import android.view.View;

/**
 * Told about the circle menu of MenuAnyWhere; centerView is the menu's content view, which may
 * be null.
 */
public interface MenuActionListener {

    void onMenuAnimationStart(boolean expanded, View centerView);

    void onMenuAnimationEnd(boolean expanded, View centerView);

    void onMenuShown(View centerView);
}
