package standin;

import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Part of the stand-in server: the content API of cdn.example and content-host.example. The list
 * files (wallpaper categories and pages, avatar albums and pages, mixed albums, picture sets) are
 * built from data/content.json; every image path those lists name answers with a generated
 * one-colour image, also with a "!thumb"-style suffix. Any other path answers 404.
 *
 * Picture ids and paths follow from the data: picture n (from 1) on page p of category fid has
 * id fid*1000 + p*100 + n and path images/{fid}/{id}.jpg (avatars/... for avatar albums); set s
 * has qqset/{s}/card.jpg and qqset/{s}/avatar.jpg.
 */
final class ContentApi {
    private static final Pattern LIST =
            Pattern.compile("/content/(?:test-)?json/(images|avatars|mixed|qqset)/(lc|li|feature|set)-(\\d+)(?:-(\\d+))?\\.json");

    private final Map<String, Object> data;
    private final Set<String> imagePaths = new HashSet<>();

    @SuppressWarnings("unchecked")
    ContentApi(Map<String, Object> data) {
        this.data = data;
        for (String kind : new String[] {"images", "avatars"}) {
            for (Object sort : list(kind)) {
                Map<String, Object> s = (Map<String, Object>) sort;
                for (int page = 0; page < num(s, "pages"); page++) {
                    for (Map<String, Object> picture : pictures(kind, s, page)) imagePaths.add((String) picture.get("in"));
                }
            }
        }
        for (int page = 0; page < list("qqset").size(); page++) {
            for (Map<String, Object> set : sets(page)) {
                imagePaths.add("qqset/" + set.get("card"));
                imagePaths.add("qqset/" + set.get("avatar"));
            }
        }
    }

    void handle(HttpExchange ex, String path) throws IOException {
        if (path.startsWith("/content/img/")) {
            String name = path.substring("/content/img/".length());
            int cut = name.indexOf('!');
            String suffix = "";
            if (cut >= 0) {
                suffix = name.substring(cut);
                name = name.substring(0, cut > 0 && name.charAt(cut - 1) == '@' ? cut - 1 : cut);
            }
            if (!imagePaths.contains(name)) {
                Http.notFound(ex);
                return;
            }
            boolean small = suffix.contains("thumb") || suffix.contains("avatar");
            image(ex, name, small ? 200 : 480, small ? 200 : 800);
            return;
        }
        Matcher m = LIST.matcher(path);
        Object answer = null;
        if (m.matches()) {
            int page = Integer.parseInt(m.group(3));
            String kind = m.group(1) + "/" + m.group(2);
            if (m.group(4) != null) {
                if (kind.equals("images/li") || kind.equals("avatars/li")) answer = pictureList(m.group(1), page, Integer.parseInt(m.group(4)));
            } else if (page == 0 && kind.equals("images/lc")) {
                answer = wallpaperSorts();
            } else if (page == 0 && kind.equals("avatars/lc")) {
                answer = avatarSorts();
            } else if (kind.equals("mixed/feature")) {
                answer = mixedAlbums(page);
            } else if (kind.equals("qqset/set")) {
                answer = pictureSets(page);
            }
        }
        if (answer == null) {
            Http.notFound(ex);
        } else {
            Http.json(ex, answer);
        }
    }

    /** E1: wallpaper categories. */
    private Object wallpaperSorts() {
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> s : sorts("images")) {
            items.add(Http.obj("id", s.get("id"), "ti", s.get("ti"), "col", s.get("col"),
                    "in", pictures("images", s, 0).get(0).get("in")));
        }
        return envelope(items, "bu", data.get("bu"), "tp", data.get("tp"));
    }

    /** E3: avatar albums, each with the pictures of its first page. */
    private Object avatarSorts() {
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> s : sorts("avatars")) {
            items.add(Http.obj("id", s.get("id"), "ti", s.get("ti"), "col", s.get("col"),
                    "imgs", pictures("avatars", s, 0)));
        }
        return envelope(items, "bu", data.get("bu"), "tp", data.get("tp"), "pp", data.get("pp"));
    }

    /** E2 and E4: one page of a wallpaper or avatar category. */
    private Object pictureList(String kind, int fid, int page) {
        for (Map<String, Object> s : sorts(kind)) {
            if (num(s, "id") == fid && page < num(s, "pages")) {
                return envelope(pictures(kind, s, page), "bu", data.get("bu"), "tp", data.get("tp"),
                        "pp", data.get("pp"), "cp", page, "mp", num(s, "pages") - 1);
            }
        }
        return null;
    }

    /** E5: one page of mixed albums; prefix, tp and pp are indexed by the album type. */
    @SuppressWarnings("unchecked")
    private Object mixedAlbums(int page) {
        List<Object> pages = list("mixed");
        if (page >= pages.size()) return null;
        List<Object> items = new ArrayList<>();
        for (Object album : (List<Object>) pages.get(page)) {
            Map<String, Object> a = (Map<String, Object>) album;
            String kind = num(a, "type") == 0 ? "images" : "avatars";
            List<Object> imgs = new ArrayList<>();
            for (Map<String, Object> s : sorts(kind)) {
                if (num(s, "id") != num(a, "fid")) continue;
                int rank = 0;
                for (Map<String, Object> p : pictures(kind, s, 0).subList(0, num(a, "count"))) {
                    imgs.add(Http.obj("id", p.get("id"), "aid", p.get("aid"), "fid", p.get("aid"), "rank", ++rank,
                            "name", ((String) p.get("in")).substring(kind.length() + 1)));
                }
            }
            items.add(Http.obj("id", a.get("id"), "type", a.get("type"), "cp", page, "mp", pages.size() - 1,
                    "title", a.get("title"), "remark", a.get("remark"), "imgs", imgs));
        }
        String bu = (String) data.get("bu");
        return envelope(items, "prefix", Arrays.asList(bu + "images/", bu + "avatars/"),
                "tp", Arrays.asList(data.get("tp"), data.get("tp")), "pp", Arrays.asList(data.get("pp"), data.get("pp")));
    }

    /** E6: one page of picture sets (a card and an avatar each). */
    private Object pictureSets(int page) {
        List<Object> pages = list("qqset");
        if (page >= pages.size()) return null;
        return envelope(sets(page), "bu", data.get("bu") + "qqset/", "tp", data.get("tp"),
                "pp", data.get("full"), "ap", data.get("ap"), "cp", page, "mp", pages.size() - 1);
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> sets(int page) {
        List<Map<String, Object>> sets = new ArrayList<>();
        for (Object set : (List<Object>) list("qqset").get(page)) {
            Map<String, Object> s = Http.obj();
            s.putAll((Map<String, Object>) set);
            s.put("card", s.get("id") + "/card.jpg");
            s.put("avatar", s.get("id") + "/avatar.jpg");
            sets.add(s);
        }
        return sets;
    }

    private List<Map<String, Object>> pictures(String kind, Map<String, Object> sort, int page) {
        List<Map<String, Object>> pictures = new ArrayList<>();
        int fid = num(sort, "id");
        for (int n = 1; n <= num(sort, "perPage"); n++) {
            int id = fid * 1000 + page * 100 + n;
            pictures.add(Http.obj("id", id, "aid", fid, "t", kind.equals("images") ? 1 : 2,
                    "in", kind + "/" + fid + "/" + id + ".jpg"));
        }
        return pictures;
    }

    private static Object envelope(Object items, Object... extras) {
        Map<String, Object> answer = Http.obj("error", 0, "msg", "ok");
        answer.putAll(Http.obj(extras));
        answer.put("data", items);
        return answer;
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> sorts(String kind) {
        return (List<Map<String, Object>>) (List<?>) list(kind);
    }

    @SuppressWarnings("unchecked")
    private List<Object> list(String key) {
        return (List<Object>) data.get(key);
    }

    private static int num(Map<String, Object> map, String key) {
        return ((Number) map.get(key)).intValue();
    }

    /** Answers a generated one-colour image of w x h; the name picks the colour and the format. */
    static void image(HttpExchange ex, String name, int w, int h) throws IOException {
        String format = name.endsWith(".png") ? "png" : name.endsWith(".gif") ? "gif" : "jpeg";
        Http.send(ex, 200, "image/" + format, image(name, format, w, h));
    }

    static byte[] image(String name, String format, int w, int h) throws IOException {
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        int[] pixels = ((DataBufferInt) image.getRaster().getDataBuffer()).getData();
        Arrays.fill(pixels, Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.45f, 0.9f));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, format, out);
        return out.toByteArray();
    }
}
