/*
 * Forwards with(context) to GlideHelper.with and returns its AppRequestManager unchanged.
 */
package com.midador.routeman.utils.image;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * GlideHelper under the name ShareImageGenerator uses.
 */
public final class ImageLoader {

    @NonNull
    public static AppRequestManager with(@NonNull Context context) {
        return GlideHelper.with(context);
    }
}
