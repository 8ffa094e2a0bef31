/*
 * Keeps mutable connection defaults as statics and a counter, guarded by the class lock, that
 * numbers outgoing requests.
 */
package com.midador.lib.communication.constants;

/**
 * Address of the socket server and defaults for the OSS store. SERVER_IP and SERVER_PORT are
 * defaults that StartActivity replaces with the CONFIG_SETTS "IP"/"PORT" settings; the OSS end
 * point and bucket are defaults for the values the server hands out in its system settings.
 */
public class Server {
    public static String SERVER_IP = "127.0.0.1";

    public static int SERVER_PORT = 8000;

    public static final String OSS_END_POINT = "http://127.0.0.1";

    public static final String OSS_BUCKET_NAME = "routeman";

    private static int reqIdentifyKey = 0;

    /**
     * Next request sequence id. The frame header carries it as a signed 16-bit number, so the
     * ids run from 1 to 32767 and then start over.
     */
    public static synchronized int getReqIdentifyKey() {
        // The first call gives 1, and at 32767 the modulo gives 0 and so the result 1 again, so
        // the id is never 0.
        reqIdentifyKey = reqIdentifyKey % Short.MAX_VALUE + 1;
        return reqIdentifyKey;
    }
}
