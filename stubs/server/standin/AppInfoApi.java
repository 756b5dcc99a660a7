package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in server: the update file of updates.example (/boost/qq.apk.json, read from
 * data/qq.apk.json), the file it names from downloads.example (/boost/{name}, read from data/; a
 * placeholder, not a real APK; HEAD gives its Content-Length), and the event upload of
 * app-info.example and of the fixed LAN address (/up_event: POST keeps the events, GET lists
 * every event received so far).
 */
final class AppInfoApi {
    private final Path dataDir;
    private final List<Object> events = new ArrayList<>();

    AppInfoApi(Path dataDir) {
        this.dataDir = dataDir;
    }

    @SuppressWarnings("unchecked")
    void handle(HttpExchange ex, String path) throws IOException {
        if (path.equals("/up_event")) {
            if (ex.getRequestMethod().equals("POST")) {
                String body = new String(Http.body(ex), StandardCharsets.UTF_8);
                Object posted;
                try {
                    posted = Json.parse(body);
                } catch (RuntimeException e) {
                    posted = body;
                }
                if (posted instanceof List) {
                    events.addAll((List<Object>) posted);
                } else {
                    events.add(posted);
                }
                Http.json(ex, Http.obj("code", 0, "msg", "ok"));
            } else {
                Http.json(ex, events);
            }
            return;
        }
        byte[] update = Files.readAllBytes(dataDir.resolve("qq.apk.json"));
        if (path.equals("/boost/qq.apk.json")) {
            Http.send(ex, 200, "application/json; charset=utf-8", update);
            return;
        }
        String name = (String) ((Map<String, Object>) Json.parse(new String(update, StandardCharsets.UTF_8))).get("name");
        if (path.equals("/boost/" + name)) {
            Http.send(ex, 200, "application/vnd.android.package-archive", Files.readAllBytes(dataDir.resolve(name)));
        } else {
            Http.notFound(ex);
        }
    }
}
