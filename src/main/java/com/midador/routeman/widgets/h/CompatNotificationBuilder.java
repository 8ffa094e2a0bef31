/*
 * Support-library notification builder whose protected constructor passes a null Context upward.
 */
package com.midador.routeman.widgets.h;

import android.support.v4.app.NotificationCompat;

/**
 * 类功能描述：通知兼容
 */
public class CompatNotificationBuilder extends NotificationCompat.Builder {
    protected CompatNotificationBuilder() {
        super(null);
    }
}
