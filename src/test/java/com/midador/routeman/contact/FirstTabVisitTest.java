/*
 * Logs in, opens the contacts tab for the first time, forces layout, and compares the contact
 * fragment's root view with the map fragment's root view in their shared parent. It asserts the
 * contact screen is visible, drawn above the map or the map is hidden, full height, opaque, and
 * clickable.
 */
package com.midador.routeman.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.PixelFormat;
import android.view.View;
import android.view.ViewGroup;

import com.midador.routeman.activitys.im.ImApp;

import localserver.ShadowInetAddresses;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The first visit to a tab adds its screen over the map without hiding the map: the contacts tab's screen is on top,
 * covers it, is opaque and takes the touches. One sandbox of its own (instrumentedPackages), as a fresh process.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowInetAddresses.class, instrumentedPackages = "com.midador.routeman.contact.FirstTabVisitTest")
public class FirstTabVisitTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void contactsTabCoversTheMap() throws Exception {
        try (ImApp im = new ImApp(tmp.newFolder())) {
            im.login();
            im.tab("contact");
            im.layout();
            View map = im.fragment("mapTileDownloading").getView(), contact = im.fragment("contact").getView();
            ViewGroup content = (ViewGroup) contact.getParent();
            assertTrue(contact.isShown());
            // Passes either when the map is no longer shown or when the contact view is a later
            // child, and so drawn above the map.
            assertTrue(!map.isShown() || content.indexOfChild(contact) > content.indexOfChild(map));
            // Equal height with the parent means the screen covers the whole content area
            // vertically.
            assertEquals(content.getHeight(), contact.getHeight());
            assertEquals(PixelFormat.OPAQUE, contact.getBackground().getOpacity());
            // A clickable root consumes touches, so taps do not fall through to the map beneath.
            assertTrue(contact.isClickable());
        }
    }
}
