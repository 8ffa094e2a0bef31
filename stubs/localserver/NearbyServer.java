// A local replacement of the nearby query of the app's own POI web server (outside code, not part of the app):
// POST <SYS_POI_WEB_SERVER>/rest/nearbyUserAndSharing/query?token=..&southWestLng=..&southWestLat=..&northEastLng=..
// &northEastLat=.. answers {"success":true,"data":{"nearbyUsers":[{"userId","latitude","longitude","gender"}]}} with the
// other users whose last position reported to the socket server lies in the box; an unknown token gets success false.
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class NearbyServer implements HttpHandler {
    private final SocketServer server;

    NearbyServer(SocketServer server) {
        this.server = server;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        ex.getRequestBody().readAllBytes();
        if (!ex.getRequestURI().getPath().endsWith("/rest/nearbyUserAndSharing/query") || !"POST".equals(ex.getRequestMethod())) {
            send(ex, 404, "{\"success\":false,\"message\":\"not found\"}");
            return;
        }
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        for (String part : raw == null ? new String[0] : raw.split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) q.put(part.substring(0, eq), URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
        }
        List<double[]> found;
        try {
            found = server.nearbyUsers(q.get("token"), Double.parseDouble(q.get("southWestLat")), Double.parseDouble(q.get("southWestLng")),
                    Double.parseDouble(q.get("northEastLat")), Double.parseDouble(q.get("northEastLng")));
        } catch (NullPointerException | NumberFormatException e) {
            send(ex, 400, "{\"success\":false,\"message\":\"bad parameters\"}");
            return;
        }
        if (found == null) {
            send(ex, 200, "{\"success\":false,\"message\":\"invalid token\"}");
            return;
        }
        StringBuilder users = new StringBuilder();
        for (double[] u : found) {
            users.append(users.length() == 0 ? "" : ",").append(String.format(java.util.Locale.ROOT,
                    "{\"userId\":%d,\"latitude\":%s,\"longitude\":%s,\"gender\":%d}", (long) u[0], u[1], u[2], (int) u[3]));
        }
        send(ex, 200, "{\"success\":true,\"data\":{\"nearbyUsers\":[" + users + "]}}");
    }

    private static void send(HttpExchange ex, int status, String json) throws IOException {
        byte[] b = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(b);
        }
    }
}
