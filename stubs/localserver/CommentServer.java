// A local replacement of the JSON endpoints of the app's comment and notification servers that its Java calls
// (outside code, not part of the app), served on the file store's host under /comment/ and /notification/, where the
// socket server's system settings point the app: a like on someone's post (addLikeNoftificationForMobile, with the
// liker's session token and the post as articleId) becomes a notification for the post's owner, who is told over the
// socket (COMMENT_NOTIFY); the notification summary (notify/getNotificationSummaryForMobile) counts a user's
// notifications and names the avatar of the latest notifier. Answers are {"sc":0,...}, or a non-zero sc when refused.
package localserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CommentServer {
    private final SocketServer server;
    /** user id -> the users whose likes notify them, oldest first */
    private final Map<Integer, List<SocketServer.User>> notifications = new HashMap<>();

    public CommentServer(SocketServer server) {
        this.server = server;
    }

    /** /comment/addLikeNoftificationForMobile?token=..&articleId=<post id> */
    public void comment(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        if (!ex.getRequestURI().getPath().endsWith("/addLikeNoftificationForMobile")) {
            answer(ex, 404, null);
            return;
        }
        SocketServer.User u = server.userByToken(q.get("token"));
        int owner = 0;
        try {
            owner = server.postOwner(Integer.parseInt(q.getOrDefault("articleId", "")));
        } catch (NumberFormatException e) {
            // no such post
        }
        if (u == null || owner == 0) {
            answer(ex, 1, null);
            return;
        }
        if (owner != u.id) {
            synchronized (notifications) {
                notifications.computeIfAbsent(owner, k -> new ArrayList<>()).add(u);
            }
            server.commentNotify(owner);
        }
        answer(ex, 0, null);
    }

    /** /notification/notify/getNotificationSummaryForMobile?token=.. */
    public void notification(HttpExchange ex) throws IOException {
        if (!ex.getRequestURI().getPath().endsWith("/notify/getNotificationSummaryForMobile")) {
            answer(ex, 404, null);
            return;
        }
        SocketServer.User u = server.userByToken(query(ex.getRequestURI().getRawQuery()).get("token"));
        if (u == null) {
            answer(ex, 1, null);
            return;
        }
        List<SocketServer.User> from;
        synchronized (notifications) {
            from = new ArrayList<>(notifications.getOrDefault(u.id, new ArrayList<>()));
        }
        Map<String, Object> data = new HashMap<>();
        data.put("count", from.size());
        data.put("userAvatar", from.isEmpty() ? "" : from.get(from.size() - 1).avatar);
        answer(ex, 0, new JSONObject(data));
    }

    /** A 404 for a path these servers don't have; else 200 with {"sc":sc} and the data, if any. */
    private static void answer(HttpExchange ex, int sc, JSONObject data) throws IOException {
        JSONObject o = new JSONObject();
        try {
            o.put("sc", sc);
            if (data != null) o.put("data", data);
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
        byte[] body = o.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(sc == 404 ? 404 : 200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) for (String kv : raw.split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0) q.put(kv.substring(0, eq), URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return q;
    }
}
