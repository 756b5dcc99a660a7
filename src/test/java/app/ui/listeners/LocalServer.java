package app.ui.listeners;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** A local HTTP server for the tests: fixed answers by path, and a record of what arrived. */
public final class LocalServer {
    /** "METHOD path original-host body" of each request, in arrival order. */
    public final List<String> received = new CopyOnWriteArrayList<>();
    /** The Cookie header of each request ("null" when absent), in arrival order. */
    public final List<String> cookies = new CopyOnWriteArrayList<>();
    /** Sent as Set-Cookie with every answer when not null. */
    public volatile String setCookie;
    private final Map<String, byte[]> answers = new ConcurrentHashMap<>();
    private final HttpServer server;

    public LocalServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            received.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                    + exchange.getRequestHeaders().getFirst("X-Original-Host") + " " + body.toString("UTF-8"));
            cookies.add(String.valueOf(exchange.getRequestHeaders().getFirst("Cookie")));
            // As the stand-in server does, so that the app's HTTP cache replays nothing.
            exchange.getResponseHeaders().add("Cache-Control", "no-store");
            if (setCookie != null) {
                exchange.getResponseHeaders().add("Set-Cookie", setCookie);
            }
            byte[] answer = answers.get(exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (answer != null) {
                    out.write(answer);
                }
            }
        });
        server.start();
    }

    public LocalServer answer(String path, byte[] body) {
        answers.put(path, body);
        return this;
    }

    public LocalServer answer(String path, String body) throws IOException {
        return answer(path, body.getBytes("UTF-8"));
    }

    /** The value of the host setting that points the app at this server. */
    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }
}
