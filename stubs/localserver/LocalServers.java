// Starts the local replacements of the app's own servers (outside code, not part of the app): the socket server
// on 127.0.0.1:<socketPort> and the OSS-compatible file store on 127.0.0.1:<httpPort>, with the objects in
// <dataDir>/oss and the SMS log (verify codes, invitations) in <dataDir>/sms.log.
package localserver;

import java.io.File;
import java.io.IOException;

public class LocalServers {
    public final FileStore store;
    public final SocketServer server;
    public final File smsLog;

    public LocalServers(int socketPort, int httpPort, File dataDir) throws IOException {
        smsLog = new File(dataDir, "sms.log");
        store = new FileStore(httpPort, new File(dataDir, "oss"), SocketServer.BUCKET);
        server = new SocketServer(socketPort, store, smsLog);
        store.route("/encounter/api/", server.encounters);
        store.route("/poi/", new NearbyServer(server));
        CommentServer comments = new CommentServer(server);
        store.route("/comment/", comments::comment);
        store.route("/notification/", comments::notification);
    }

    public void stop() throws IOException {
        server.stop();
        store.stop();
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 3) {
            System.err.println("usage: java localserver.LocalServers <socketPort> <httpPort> <dataDir>");
            System.exit(2);
        }
        LocalServers s = new LocalServers(Integer.parseInt(args[0]), Integer.parseInt(args[1]), new File(args[2]));
        System.out.println("socket server on 127.0.0.1:" + s.server.port() + ", file store on " + s.store.endPoint()
                + ", verify codes in " + s.smsLog);
        Thread.currentThread().join();
    }
}
