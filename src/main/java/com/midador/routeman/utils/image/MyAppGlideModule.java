/*
 * Empty AppGlideModule that Glide's annotation processor finds through @GlideModule.
 */
package com.midador.routeman.utils.image;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public final class MyAppGlideModule extends AppGlideModule {
}
