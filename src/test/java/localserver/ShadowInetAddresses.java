/*
 * Replaces InetAddresses.isNumericAddress for the tests that list this class in their @Config
 * shadows. It answers from the form of the string alone, with no lookup.
 */
package localserver;

import android.net.InetAddresses;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host fix for Robolectric: its InetAddresses.isNumericAddress resolves host names, so "localhost" counts as a
 * numeric address there. On a device only an IP literal does, which is what the OSS SDK relies on to send a host
 * name end point (the file store's http://localhost:port) as a CNAME instead of with a null Host header.
 */
@Implements(InetAddresses.class)
public class ShadowInetAddresses {
    @Implementation
    protected static boolean isNumericAddress(String address) {
        // A dotted group of four numbers passes the first pattern. "localhost" has no colon and
        // fails both patterns. "::1" has a colon and only hex digits, colons and dots, so it
        // passes.
        return address.matches("\\d{1,3}(\\.\\d{1,3}){3}") || (address.contains(":") && address.matches("[0-9a-fA-F:.]+"));
    }
}
