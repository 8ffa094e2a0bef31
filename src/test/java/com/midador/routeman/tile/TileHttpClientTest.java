/*
 * Starts an HttpServer on loopback and checks that TileHttpClient.getRequest sends a GET, puts its
 * parameter map into the query, and returns the reply body.
 */
package com.midador.routeman.tile;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

/** The geocoder's request: a GET with its query in the URL. */
@RunWith(RobolectricTestRunner.class)
public class TileHttpClientTest {

    @Test
    public void getRequestArrivesAsGetWithItsQuery() throws Exception {
        // Port 0 lets the system choose a free port, which is read back when the URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String[] seen = new String[1];
        server.createContext("/geocoder", exchange -> {
            // The handler records the method and the query in one string, which is checked after
            // the call returns.
            seen[0] = exchange.getRequestMethod() + " " + exchange.getRequestURI().getQuery();
            byte[] body = "{}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String result = TileHttpClient.getRequest("http://127.0.0.1:" + server.getAddress().getPort() + "/geocoder",
                    Collections.singletonMap("location", "39.9,116.4"));
            // The expected result is the two-byte body "{}" followed by a newline.
            assertEquals("{}\n", result);
            assertEquals("GET location=39.9,116.4", seen[0]);
        } finally {
            // Stopping in finally with no delay frees the port even when an assertion fails.
            server.stop(0);
        }
    }
}
