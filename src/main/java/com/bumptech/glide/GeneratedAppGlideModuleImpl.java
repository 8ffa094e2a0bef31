/*
 * Passes Glide's app-level configuration hooks on to one MyAppGlideModule instance and makes every
 * request manager Glide builds an AppRequestManager. Glide calls applyOptions while it builds,
 * registerComponents once the Glide instance exists, and asks for the request manager factory when
 * it sets up request manager lookup.
 */
package com.bumptech.glide;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.manager.RequestManagerRetriever;
import com.midador.routeman.utils.image.AppRequestManager;
import com.midador.routeman.utils.image.MyAppGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * The glue Glide looks up by name for the app's MyAppGlideModule (what Glide's annotation
 * processor would generate): it hands out the app's AppRequestManager.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    /**
     * All three forwarding hooks use this one instance, so any state it keeps carries from the
     * options step to the registration step.
     */
    private final MyAppGlideModule appGlideModule = new MyAppGlideModule();

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        // An empty set means no manifest-declared module is skipped by class.
        return Collections.emptySet();
    }

    @NonNull
    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // The constructor reference compiles only if AppRequestManager has a constructor taking
        // the same arguments as RequestManagerFactory.build, so changing either signature breaks
        // this line.
        return AppRequestManager::new;
    }
}
