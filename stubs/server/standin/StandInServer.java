package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;

/**
 * A stand-in server, not the real one: it does on this machine the work of the servers the app
 * talks to and that cannot be had here — the forum (forum.example, bbs.forum.example,
 * bbs.community.example, bbs.example), the picture content (cdn.example, content-host.example),
 * the update file and its download (updates.example, downloads.example) and the event upload
 * (app-info.example and the fixed LAN address). The app reaches it through its host setting, so
 * the Host header is ignored and requests are routed by path alone:
 * /client/... and /uploads/... (ForumApi), /content/... (ContentApi), /boost/... and /up_event
 * (AppInfoApi); anything else answers 404. Data files are read from stubs/server/data (or the
 * directory named by the system property standin.data). State lives in memory and starts afresh
 * with each start. One thread answers all requests, so the state needs no locks.
 *
 * Standalone: javac -d target/stub-server stubs/server/standin/*.java
 *             java -cp target/stub-server standin.StandInServer 8080
 */
public final class StandInServer {
    private final HttpServer server;

    private StandInServer(HttpServer server) {
        this.server = server;
    }

    /** Starts the server on the port (0 picks a free one) of this machine. */
    public static StandInServer start(int port) throws IOException {
        Path data = Paths.get(System.getProperty("standin.data", "stubs/server/data"));
        ForumApi forum = new ForumApi(read(data.resolve("forum.json")));
        ContentApi content = new ContentApi(read(data.resolve("content.json")));
        AppInfoApi appInfo = new AppInfoApi(data);
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            try {
                if (path.equals("/client") || path.startsWith("/client/") || path.startsWith("/uploads/")) {
                    forum.handle(ex, path);
                } else if (path.startsWith("/content/")) {
                    content.handle(ex, path);
                } else if (path.startsWith("/boost/") || path.equals("/up_event")) {
                    appInfo.handle(ex, path);
                } else {
                    Http.notFound(ex);
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
                Http.send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        return new StandInServer(server);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> read(Path file) throws IOException {
        return (Map<String, Object>) Json.parse(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in server on port " + server.port());
    }
}
