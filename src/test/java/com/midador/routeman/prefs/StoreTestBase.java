/*
 * Gives every store test the same starting point through a single inherited @Before method.
 */
package com.midador.routeman.prefs;

import android.app.Application;

import com.midador.routeman.services.RouteManApplication;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * The stores open "CotteeBeanDB" through RouteManApplication's context; the tests hand it the
 * plain test application instead of starting the whole app. The database handle lives for the
 * whole process, so each test starts from a store emptied as on logout.
 */
@Config(application = Application.class)
public abstract class StoreTestBase {

    @Before
    public void openEmptyStore() {
        // This comes first because the clear calls below already go through the stores.
        ReflectionHelpers.setStaticField(RouteManApplication.class, "appContext", RuntimeEnvironment.getApplication());
        // All four stores are emptied, including those a given test never touches, so nothing
        // saved by an earlier test is still there.
        MessageProvider.getInstance().clearAllMessages();
        ContactProvider.getInstance().removeAllContacts();
        ContactProvider.getInstance().deleteAllRequests();
        GroupRepository.getInstance().removeAllGroups();
    }
}
