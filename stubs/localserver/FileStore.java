// A local replacement of the app's Aliyun OSS bucket (outside code, not part of the app): a small HTTP server on
// 127.0.0.1 that takes the object PUT, GET, HEAD and DELETE requests of the Aliyun OSS Android SDK, presigned GET
// URLs included, checks them against the short-lived keys that the socket server hands out (GET_TOKEN_INFO), and
// keeps the objects as files in a folder (<folder>/<bucket>/<object key>). Its end point is http://localhost:<port>,
// a host name that the SDK treats as a CNAME bound to one bucket (it sends http://localhost:<port>/<object key>);
// requests to the IP address name the bucket in the path.
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class FileStore {
    /** How long a handed-out key pair stays valid. */
    static final long KEY_LIFETIME_MS = 60 * 60 * 1000L;

    /** A key handed out: secret, security token and the time it expires (epoch ms). */
    public static final class Keys {
        public final String id, secret, securityToken;
        public final long expiration;

        Keys(String id, String secret, String securityToken, long expiration) {
            this.id = id;
            this.secret = secret;
            this.securityToken = securityToken;
            this.expiration = expiration;
        }
    }

    private final HttpServer http;
    private final File folder;
    private final String bucket;
    private final Map<String, Keys> keys = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    public FileStore(int port, File folder, String bucket) throws IOException {
        this.folder = folder;
        this.bucket = bucket;
        folder.mkdirs();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    public String endPoint() {
        int port = http.getAddress().getPort();
        return port == 80 ? "http://localhost" : "http://localhost:" + port;
    }

    public void stop() {
        http.stop(0);
    }

    /** Serves the paths under this prefix with another handler: the app's own HTTP servers share this host. */
    public void route(String prefix, com.sun.net.httpserver.HttpHandler handler) {
        http.createContext(prefix, handler);
    }

    /** New STS-style keys for one client, as the OSS token service would issue them. */
    public Keys issueKeys() {
        Keys k = new Keys("STS." + hex(8), hex(16), hex(24), System.currentTimeMillis() + KEY_LIFETIME_MS);
        keys.put(k.id, k);
        return k;
    }

    /** The bytes of an object, or null when there is none. */
    public byte[] read(String bucket, String key) throws IOException {
        File f = file(bucket, key);
        return f != null && f.isFile() ? Files.readAllBytes(f.toPath()) : null;
    }

    public void write(String bucket, String key, byte[] data) throws IOException {
        File f = file(bucket, key);
        if (f == null) throw new IOException("bad object key " + key);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), data);
    }

    private File file(String bucket, String key) throws IOException {
        File root = new File(folder, bucket).getCanonicalFile();
        File f = new File(root, key).getCanonicalFile();
        return bucket.isEmpty() || key.isEmpty() || !f.getPath().startsWith(root.getPath() + File.separator) ? null : f;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            // Path style (http://127.0.0.1/bucket/key) for an IP address, else the bucket bound to the host name.
            String path = ex.getRequestURI().getRawPath();
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
            String bucket = this.bucket, key = decode(path.substring(1));
            if (host.matches("\\d+\\.\\d+\\.\\d+\\.\\d+")) {
                int slash = path.indexOf('/', 1);
                bucket = decode(slash < 0 ? path.substring(1) : path.substring(1, slash));
                key = slash < 0 ? "" : decode(path.substring(slash + 1));
            }
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            String denied = checkSignature(ex, method, bucket, key, query);
            if (denied != null) {
                error(ex, 403, "AccessDenied", denied);
                return;
            }
            File f = file(bucket, key);
            if (f == null) {
                error(ex, 400, "InvalidObjectName", "The object name is not valid.");
                return;
            }
            // Only whole-object PUT, GET, HEAD and DELETE are served here. Any other method gets
            // 405, including the POST that Aliyun OSS accepts for multipart and append uploads.
            switch (method) {
                case "PUT": {
                    // Only the body is stored here. The upload's Content-Type and x-oss-meta-
                    // headers are dropped, whereas Aliyun OSS keeps them and returns them on later
                    // GET and HEAD requests.
                    byte[] data = ex.getRequestBody().readAllBytes();
                    write(bucket, key, data);
                    ex.getResponseHeaders().set("ETag", etag(data));
                    send(ex, 200, null, new byte[0]);
                    break;
                }
                case "GET":
                case "HEAD": {
                    if (!f.isFile()) {
                        error(ex, 404, "NoSuchKey", "The specified key does not exist.");
                        return;
                    }
                    // The whole object is always sent with 200 and any Range header is ignored,
                    // unlike Aliyun OSS, which answers a range request with 206 and only the
                    // requested bytes.
                    byte[] data = Files.readAllBytes(f.toPath());
                    ex.getResponseHeaders().set("ETag", etag(data));
                    ex.getResponseHeaders().set("Last-Modified", httpDate(new Date(f.lastModified())));
                    // The type is probed from the stored file by the platform, not taken from the
                    // Content-Type given at upload as Aliyun OSS does; when probing finds nothing,
                    // the generic octet-stream type is sent.
                    String type = Files.probeContentType(f.toPath());
                    send(ex, 200, type == null ? "application/octet-stream" : type, method.equals("GET") ? data : null);
                    break;
                }
                case "DELETE":
                    Files.deleteIfExists(f.toPath());
                    send(ex, 204, null, null);
                    break;
                default:
                    error(ex, 405, "MethodNotAllowed", "The specified method is not allowed against this resource.");
            }
        } catch (Exception e) {
            e.printStackTrace();
            error(ex, 500, "InternalError", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    /**
     * OSS signature version 1: HMAC-SHA1 with the key's secret over the verb, Content-MD5, Content-Type, the date
     * (or, in a presigned URL, Expires), the x-oss- headers and the resource. Gives the reason to refuse, or null.
     */
    private String checkSignature(HttpExchange ex, String method, String bucket, String key, Map<String, String> query)
            throws Exception {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        boolean presigned = auth == null;
        String id, signature, date, token;
        if (presigned) {
            id = query.get("OSSAccessKeyId");
            signature = query.get("Signature");
            date = query.get("Expires");
            token = query.get("security-token");
            if (id == null || signature == null || date == null) return "Anonymous access is forbidden for this operation.";
            if (Long.parseLong(date) * 1000 < System.currentTimeMillis()) return "Request has expired.";
        } else {
            if (!auth.startsWith("OSS ") || !auth.contains(":")) return "The authorization header is invalid.";
            id = auth.substring(4, auth.lastIndexOf(':'));
            signature = auth.substring(auth.lastIndexOf(':') + 1);
            date = String.valueOf(ex.getRequestHeaders().getFirst("Date"));
            token = ex.getRequestHeaders().getFirst("x-oss-security-token");
        }
        Keys k = keys.get(id);
        if (k == null) return "The OSS Access Key Id you provided does not exist in our records.";
        if (k.expiration < System.currentTimeMillis()) return "The security token you provided has expired.";
        if (!k.securityToken.equals(token)) return "The security token you provided is invalid.";

        StringBuilder toSign = new StringBuilder(method).append('\n');
        toSign.append(header(ex, "Content-MD5")).append('\n').append(header(ex, "Content-Type")).append('\n');
        toSign.append(date).append('\n');
        TreeMap<String, String> ossHeaders = new TreeMap<>();
        ex.getRequestHeaders().forEach((name, values) -> {
            if (name.toLowerCase(Locale.ROOT).startsWith("x-oss-")) ossHeaders.put(name.toLowerCase(Locale.ROOT), values.get(0).trim());
        });
        ossHeaders.forEach((name, value) -> toSign.append(name).append(':').append(value).append('\n'));
        toSign.append('/').append(bucket).append('/').append(key);
        char sep = '?';
        for (Map.Entry<String, String> q : new TreeMap<>(query).entrySet()) {
            if (q.getKey().equals("security-token") || q.getKey().startsWith("x-oss-") || q.getKey().startsWith("response-")) {
                toSign.append(sep).append(q.getKey());
                if (!q.getValue().isEmpty()) toSign.append('=').append(q.getValue());
                sep = '&';
            }
        }
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(k.secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        String expected = Base64.getEncoder().encodeToString(mac.doFinal(toSign.toString().getBytes(StandardCharsets.UTF_8)));
        return expected.equals(signature) ? null : "The request signature we calculated does not match the signature you provided.";
    }

    private static String header(HttpExchange ex, String name) {
        String v = ex.getRequestHeaders().getFirst(name);
        return v == null ? "" : v;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new TreeMap<>();
        if (raw != null) {
            for (String part : raw.split("&")) {
                int eq = part.indexOf('=');
                if (!part.isEmpty()) q.put(decode(eq < 0 ? part : part.substring(0, eq)), eq < 0 ? "" : decode(part.substring(eq + 1)));
            }
        }
        return q;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    private void error(HttpExchange ex, int status, String code, String message) throws IOException {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error>\n  <Code>" + code + "</Code>\n  <Message>" + message
                + "</Message>\n  <RequestId>" + hex(12) + "</RequestId>\n  <HostId>" + endPoint().substring(7) + "</HostId>\n</Error>\n";
        send(ex, status, "application/xml", xml.getBytes(StandardCharsets.UTF_8));
    }

    private void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("x-oss-request-id", hex(12));
        ex.getResponseHeaders().set("Date", httpDate(new Date()));
        if (contentType != null) ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, body == null || body.length == 0 ? -1 : body.length);
        if (body != null && body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static String etag(byte[] data) throws Exception {
        StringBuilder sb = new StringBuilder("\"");
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) sb.append(String.format("%02X", b));
        return sb.append('"').toString();
    }

    private static String httpDate(Date d) {
        SimpleDateFormat f = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        return f.format(d);
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }
}
