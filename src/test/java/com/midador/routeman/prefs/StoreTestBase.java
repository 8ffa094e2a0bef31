package com.midador.routeman.prefs;

import android.app.Application;

import com.midador.routeman.services.RouteManApplication;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * The stores open "CotteeBeanDB" through RouteManApplication's context; the tests hand it the
 * plain test application instead of starting the whole app.
 */
@Config(application = Application.class)
public abstract class StoreTestBase {

    @Before
    public void useTestApplicationContext() {
        ReflectionHelpers.setStaticField(RouteManApplication.class, "appContext", RuntimeEnvironment.getApplication());
    }
}
