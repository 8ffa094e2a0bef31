/*
 * Sets Robolectric's external storage state to mounted during environment setup, which runs before
 * the Application is created. Code that runs while the app starts therefore already sees mounted
 * storage, with no test having to arrange it.
 */
package com.midador.routeman.start;

import android.os.Environment;

import org.robolectric.annotation.internal.DoNotInstrument;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The device's part that must be there before the app's process starts: external storage is mounted, as on a device
 * (Robolectric leaves it "removed"). Robolectric calls this before it creates the Application, for every test and for
 * the start (META-INF/services); the rest of the device's part is in Host. Made before the sandbox is ready, so it
 * stays uninstrumented in a sandbox that instruments this package.
 */
@DoNotInstrument
public class Device implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        // This must happen here and not in a test method, because a test method runs only after
        // the Application already exists.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }
}
