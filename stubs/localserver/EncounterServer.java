// A local replacement of the app's encounter server (outside code, not part of the app): drivers whose last GPS
// reports (their trips, GPS_REPORT) come within MEET metres of each other have met; each of them gets an ENCOUNTER_NOTIFY from the socket
// server, and the REST call the app then makes (POST <store>/encounter/api/?token=..[&lastEncounterTime=..][&id=..])
// answers {"success":true,"data":[...]} with that user's encounters newer than the given id, newest first.
package localserver;

import com.midador.lib.communication.proto.CotteePbLocation.CoordinateProto;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

final class EncounterServer implements HttpHandler {
    static final double MEET = 500;
    static final long AGAIN = 30 * 60 * 1000L; // the same two users meet again after half an hour

    /** One user's side of a meeting: whom they met, where that one was, how far apart. */
    record Meeting(int id, SocketServer.User user, SocketServer.User met, CoordinateProto at, double meters, long time) {
    }

    private final SocketServer server;
    private final List<Meeting> meetings = new ArrayList<>(); // guarded by server
    private int lastId;

    EncounterServer(SocketServer server) {
        this.server = server;
    }

    /** Called under the server's lock when u reports a GPS position; returns the users who met someone. */
    List<SocketServer.User> located(SocketServer.User u, Collection<SocketServer.User> all) {
        List<SocketServer.User> met = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (SocketServer.User x : all) {
            if (x == u || x.track.isEmpty() || u.track.isEmpty()) continue;
            double m = SocketServer.meters(last(u), last(x));
            if (m > MEET || meetings.stream().anyMatch(k -> k.user() == u && k.met() == x && now - k.time() < AGAIN)) continue;
            meetings.add(new Meeting(++lastId, u, x, last(x), m, now));
            meetings.add(new Meeting(++lastId, x, u, last(u), m, now));
            if (!met.contains(u)) met.add(u);
            met.add(x);
        }
        return met;
    }

    private static CoordinateProto last(SocketServer.User u) {
        return u.track.get(u.track.size() - 1).getPosition();
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String token = param(ex, "token");
        long sinceId = Long.parseLong(param(ex, "id").isEmpty() ? "0" : param(ex, "id"));
        StringBuilder json = new StringBuilder();
        int status = 200;
        synchronized (server) {
            SocketServer.User u = server.byToken(token);
            if (u == null) {
                status = 401;
                json.append("{\"success\":false,\"msg\":\"token无效\",\"data\":[]}");
            } else {
                json.append("{\"success\":true,\"data\":[");
                for (int i = meetings.size() - 1; i >= 0; i--) {
                    Meeting k = meetings.get(i);
                    if (k.user() != u || k.id() <= sinceId) continue;
                    SocketServer.User x = k.met();
                    if (json.charAt(json.length() - 1) == '}') json.append(',');
                    json.append("{\"id\":").append(k.id()).append(",\"userId\":").append(x.id).append(",\"userAvatar\":").append(quote(x.avatar))
                            .append(",\"nickName\":").append(quote(x.nick)).append(",\"distance\":").append(k.meters() / 1000)
                            .append(",\"gender\":").append(x.detail.getGender().getNumber())
                            .append(",\"carBrand\":").append(quote(x.cars.isEmpty() ? "" : x.cars.get(0).getCarBrandId()))
                            .append(",\"carCategory\":").append(quote(x.cars.isEmpty() ? "" : x.cars.get(0).getCarCategoryId()))
                            .append(",\"contactConfirmation\":").append(x.privacy.getIsContactConfirmation())
                            .append(",\"latitude\":").append(k.at().getLatitude()).append(",\"longitude\":").append(k.at().getLongitude())
                            .append(",\"time\":").append(k.time()).append('}');
                }
                json.append("]}");
            }
        }
        byte[] body = json.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private static String param(HttpExchange ex, String name) {
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) for (String p : q.split("&")) if (p.startsWith(name + "="))
            return java.net.URLDecoder.decode(p.substring(name.length() + 1), StandardCharsets.UTF_8);
        return "";
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
