/*
 * Feeds TileDownloadHandler.onSuccess a fake response so that it writes the tile into ACache's
 * directory. The test reads the single cache file back and compares only its last four bytes with
 * the tile, since the file may hold more before the data. ShadowSystemClock then moves the clock
 * forward and ACache.get is called again. The test uses that call as the point where an entry past
 * its lifetime is removed.
 */
package com.quaneren.utils.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Bundle;

import com.midador.routeman.tile.TileDownloadHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.message.BasicHeader;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * A downloaded map tile kept in the tile cache for the lifetime its response gave, and gone once
 * that has passed.
 */
@RunWith(RobolectricTestRunner.class)
// Instrumented, so the cache's clock is the test's clock.
@Config(application = android.app.Application.class, instrumentedPackages = "com.quaneren.utils.io")
public class ACacheTest {

    /**
     * The content types passed to the handler; the tile's bytes are not checked against it here.
     */
    private static final String[] MIME = {"image/png"};

    @Test
    public void tileIsKeptForItsMaxAgeThenExpires() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File dir = new File(context.getCacheDir(), "TrafficTileACache");
        byte[] tile = {1, 2, 3, 4};

        ACache cache = ACache.get(context, "TrafficTileACache");
        // The tile server gives the lifetime in milliseconds: 60 s here.
        Header[] headers = {new BasicHeader("geowebcache-max-age", "60000")};
        // The tile is stored under the key passed last.
        new TileDownloadHandler(MIME, null, cache, new Bundle(), "18_1_2").onSuccess(200, headers, tile);

        File[] kept = dir.listFiles();
        assertEquals(1, kept.length);
        byte[] stored = Files.readAllBytes(kept[0].toPath());
        byte[] tail = new byte[tile.length];
        System.arraycopy(stored, stored.length - tile.length, tail, 0, tile.length);
        assertArrayEquals(tile, tail);

        ShadowSystemClock.advanceBy(Duration.ofSeconds(59));
        // After 59 of the 60 s have passed, the entry is still there.
        ACache.get(context, "TrafficTileACache");
        assertEquals(1, dir.listFiles().length);

        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        // 59 s plus 2 s is 61 s, past the 60 s lifetime, so the file is gone.
        ACache.get(context, "TrafficTileACache");
        assertEquals(0, dir.listFiles().length);
    }
}
