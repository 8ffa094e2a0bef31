// Stand-in for MobSDK: keeps the application context the Mob SDKs were initialised with.
package com.mob;

import android.content.Context;

public final class MobSDK {
    private static Context context;

    private MobSDK() {
    }

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }
}
