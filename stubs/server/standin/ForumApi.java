package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;

/**
 * Part of the stand-in server: the forum API of forum.example and its bbs.* hosts (paths under
 * /client/) and the forum uploads (/uploads/{name}, an "@!..." suffix ignored). State is kept in
 * memory: users, sessions by the "sid" cookie, categories, topics, posts and notifications,
 * seeded from data/forum.json. Lists take {start}/{stop} with stop inclusive and answer
 * {"code":0,"msg":"","data":{...}}; actions answer {"code":0|1,"msg":...}.
 */
final class ForumApi {
    static final class User {
        int uid;
        String openid, username, picture, signature = "", phone = "", deviceToken = "";
        boolean admin;
        long bannedUntil;
    }

    static final class Session {
        int uid;
        String phone, code;
    }

    static final class Topic {
        int tid, cid, uid, viewcount;
        String title, state = "pending";
        long timestamp, lastposttime;
        boolean pinned, locked, deleted;
    }

    static final class Post {
        int pid, tid, uid, toPid, cPid, index;
        String content;
        long timestamp;
        List<String> pics = new ArrayList<>();
        boolean deleted;
    }

    static final class Notice {
        int toUid, type, fromUid, tid, postPid, rPid, pos;
        long time;
        boolean read;
    }

    /** Routes for a signed-in user, and those for an admin only. */
    private static final Set<String> LOGIN = new HashSet<>(Arrays.asList("/topic/create", "/post/create",
            "/user/notification/markread", "/user/unread", "/user/set/nickname", "/user/set/avatar", "/user/code",
            "/user/set/phone", "/topic/remove/#"));
    private static final Set<String> ADMIN = new HashSet<>(Arrays.asList("/user/ban/#/#", "/post/remove/#",
            "/topic/verify/#", "/topic/edit/title/#"));

    private final String base;
    private final String smsCode;
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final List<Map<String, Object>> categories = new ArrayList<>();
    private final List<Topic> topics = new ArrayList<>();
    private final List<Post> posts = new ArrayList<>();
    private final List<Notice> notices = new ArrayList<>();
    private final Map<String, byte[]> uploads = new HashMap<>();

    @SuppressWarnings("unchecked")
    ForumApi(Map<String, Object> data) throws IOException {
        base = (String) data.get("base");
        smsCode = (String) data.get("smsCode");
        for (Object o : (List<Object>) data.get("users")) {
            Map<String, Object> m = (Map<String, Object>) o;
            User u = new User();
            u.uid = num(m, "uid");
            u.openid = (String) m.get("openid");
            u.username = (String) m.get("username");
            u.picture = seedImage((String) m.get("picture"));
            u.signature = (String) m.get("signature");
            u.phone = (String) m.get("phone");
            u.admin = Boolean.TRUE.equals(m.get("admin"));
            users.put(u.uid, u);
        }
        for (Object o : (List<Object>) data.get("categories")) {
            Map<String, Object> m = (Map<String, Object>) o;
            m.put("icon", seedImage((String) m.get("icon")));
            categories.add(m);
        }
        for (Object o : (List<Object>) data.get("topics")) {
            Map<String, Object> m = (Map<String, Object>) o;
            Topic t = new Topic();
            t.tid = num(m, "tid");
            t.cid = num(m, "cid");
            t.uid = num(m, "uid");
            t.title = (String) m.get("title");
            t.pinned = Boolean.TRUE.equals(m.get("pinned"));
            t.state = (String) m.get("state");
            t.viewcount = num(m, "viewcount");
            topics.add(t);
        }
        for (Object o : (List<Object>) data.get("posts")) {
            Map<String, Object> m = (Map<String, Object>) o;
            List<String> pics = new ArrayList<>();
            for (Object pic : (List<Object>) m.getOrDefault("pics", Collections.emptyList())) pics.add(seedImage((String) pic));
            Topic t = topic(num(m, "tid"));
            long time = ((Number) m.get("time")).longValue();
            if (t.timestamp == 0) t.timestamp = time;
            addPost(t, users.get(num(m, "uid")), num(m, "pid"), m.containsKey("toPid") ? num(m, "toPid") : 0,
                    m.containsKey("cPid") ? num(m, "cPid") : 0, (String) m.get("content"), pics, time);
        }
    }

    void handle(HttpExchange ex, String path) throws IOException {
        if (path.startsWith("/uploads/")) {
            byte[] image = uploads.get(path.substring("/uploads/".length()).replaceAll("@?!.*$", ""));
            if (image == null) {
                Http.notFound(ex);
            } else {
                Http.send(ex, 200, path.contains(".png") ? "image/png" : path.contains(".gif") ? "image/gif" : "image/jpeg", image);
            }
            return;
        }
        // The route is the path after /client with each number replaced by "#".
        String[] seg = path.substring("/client".length()).replaceAll("^/|/$", "").split("/");
        StringBuilder sb = new StringBuilder();
        for (String s : seg) sb.append('/').append(s.matches("\\d+") ? "#" : s);
        String route = sb.toString();
        Map<String, List<Http.Part>> f = Http.fields(ex);
        String sid = cookie(ex);
        Session session = sessions.get(sid);
        User me = session == null ? null : users.get(session.uid);
        long now = System.currentTimeMillis();
        Object answer;
        if (me == null && (LOGIN.contains(route) || ADMIN.contains(route))) {
            Http.json(ex, fail("未登录"));
            return;
        }
        if (ADMIN.contains(route) && !me.admin) {
            Http.json(ex, fail("无权限"));
            return;
        }
        switch (route) {
            case "/": // session check
                answer = me == null ? fail("未登录") : ok("ok", null);
                break;
            case "/signup": {
                String openid = Http.field(f, "openid");
                if (openid == null || openid.isEmpty()) {
                    answer = fail("openid is missing");
                    break;
                }
                User u = byOpenid(openid);
                if (u == null) {
                    u = new User();
                    u.uid = users.keySet().stream().max(Integer::compare).orElse(0) + 1;
                    u.openid = openid;
                    u.username = Http.field(f, "username");
                    u.picture = Http.field(f, "avatar");
                    users.put(u.uid, u);
                }
                startSession(ex, u);
                answer = ok("", null);
                break;
            }
            case "/login": {
                User u = byOpenid(Http.field(f, "openid"));
                if (u == null) {
                    answer = fail("用户不存在");
                    break;
                }
                startSession(ex, u);
                answer = ok("", Http.obj("uid", "" + u.uid, "username", u.username, "picture", u.picture, "phone", u.phone));
                break;
            }
            case "/logout":
                sessions.remove(sid);
                ex.getResponseHeaders().add("Set-Cookie", "sid=; Path=/; Max-Age=0");
                answer = ok("", null);
                break;
            case "/category": {
                if (me != null && Http.field(f, "token") != null) me.deviceToken = Http.field(f, "token");
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> c : categories) {
                    int cid = num(c, "cid");
                    Map<String, Object> item = new LinkedHashMap<>(c);
                    item.put("cid", "" + cid);
                    item.put("topic_count", "" + topics.stream().filter(t -> t.cid == cid && visible(t)).count());
                    item.put("post_count", "" + posts.stream().filter(p -> !p.deleted && topic(p.tid).cid == cid && visible(topic(p.tid))).count());
                    list.add(item);
                }
                answer = list(me, Http.obj("category", list, "unread", unread(me)));
                break;
            }
            case "/category/#/#/#": {
                int cid = Integer.parseInt(seg[1]);
                boolean pending = "1".equals(Http.field(f, "pending"));
                List<Topic> set = new ArrayList<>();
                for (Topic t : topics) {
                    if (t.cid == cid && !t.deleted && (pending ? t.state.equals("pending") : !t.state.equals("rejected"))) set.add(t);
                }
                if (pending && (me == null || !me.admin)) set.clear();
                set.sort(Comparator.comparing((Topic t) -> !t.pinned).thenComparing(t -> -t.lastposttime));
                List<Object> page = window(set, seg[2], seg[3], this::topicJson);
                long pendingCount = topics.stream().filter(t -> t.cid == cid && !t.deleted && t.state.equals("pending")).count();
                answer = list(me, Http.obj("topics", page, "topic_count", "" + set.size(),
                        "nextStart", "" + (Integer.parseInt(seg[2]) + page.size()), "topic_pending_count", "" + pendingCount,
                        "count", 0, "sx", "", "ssx", "", "psx", "", "suffix", ""));
                break;
            }
            case "/topic/#/#/#": {
                Topic t = topic(Integer.parseInt(seg[1]));
                List<Post> set = t == null || t.deleted ? Collections.<Post>emptyList() : topLevel(t);
                if (t != null && seg[2].equals("0")) t.viewcount++;
                List<Object> page = window(set, seg[2], seg[3], this::postJson);
                answer = list(me, Http.obj("posts", page, "postcount", "" + set.size(),
                        "nextStart", "" + (Integer.parseInt(seg[2]) + page.size()), "uid", t == null ? "" : "" + t.uid,
                        "title", t == null ? "" : t.title, "sx", "", "psx", "", "ssx", "", "suffix", ""));
                break;
            }
            case "/post/#/#/#": {
                Post main = post(Integer.parseInt(seg[1]));
                List<Post> set = main == null ? Collections.<Post>emptyList() : children(main);
                List<Object> page = window(set, seg[2], seg[3], this::replyJson);
                answer = list(me, Http.obj("main", main == null ? null : postJson(main), "replys", page,
                        "replyCount", "" + set.size(), "nextStart", "" + (Integer.parseInt(seg[2]) + page.size()),
                        "sx", "", "psx", "", "ssx", ""));
                break;
            }
            case "/topic/create":
            case "/post/create": {
                if (me.bannedUntil > now) {
                    answer = fail("您已被禁言");
                    break;
                }
                List<String> pics = new ArrayList<>();
                for (Http.Part pic : f.getOrDefault("pic", Collections.<Http.Part>emptyList())) pics.add(save(pic));
                if (route.equals("/topic/create")) {
                    Topic t = new Topic();
                    t.tid = topics.stream().mapToInt(x -> x.tid).max().orElse(0) + 1;
                    t.cid = Integer.parseInt(Http.field(f, "cid"));
                    t.uid = me.uid;
                    t.title = Http.field(f, "title");
                    t.timestamp = now;
                    topics.add(t);
                    addPost(t, me, 0, 0, 0, Http.field(f, "content"), pics, now);
                    answer = ok("发表成功", Http.obj("tid", "" + t.tid));
                    break;
                }
                Topic t = topic(Integer.parseInt(Http.field(f, "tid")));
                if (t == null || t.deleted) {
                    answer = fail("帖子不存在");
                    break;
                }
                Post p = addPost(t, me, 0, parseId(Http.field(f, "toPid")), parseId(Http.field(f, "cPid")),
                        Http.field(f, "content"), pics, now);
                Map<String, Object> data = replyJson(p);
                data.putAll(Http.obj("sx", "", "psx", "", "ssx", ""));
                answer = ok("回复成功", data);
                break;
            }
            case "/user/notification/#/#": {
                List<Notice> mine = new ArrayList<>();
                for (Notice n : notices) {
                    if (me != null && n.toUid == me.uid) mine.add(0, n);
                }
                answer = list(null, Http.obj("count", mine.size(), "notifications", window(mine, seg[2], seg[3], this::noticeJson),
                        "user", me == null ? null : userJson(me)));
                break;
            }
            case "/user/notification/markread":
                for (Notice n : notices) {
                    if (n.toUid == me.uid) n.read = true;
                }
                answer = ok("", null);
                break;
            case "/user/unread":
                answer = ok("", Http.obj("unread", unread(me)));
                break;
            case "/user/topics/#/#": {
                List<Topic> mine = new ArrayList<>();
                for (Topic t : topics) {
                    if (me != null && t.uid == me.uid && !t.deleted) mine.add(0, t);
                }
                List<Object> page = window(mine, seg[2], seg[3], this::topicJson);
                answer = list(me, Http.obj("topics", page, "count", mine.size(),
                        "nextStart", "" + (Integer.parseInt(seg[2]) + page.size()), "topic_count", "" + mine.size(),
                        "sx", "", "psx", ""));
                break;
            }
            case "/user/set/nickname": {
                String name = Http.field(f, "username");
                if (name == null || name.trim().isEmpty()) {
                    answer = fail("昵称不能为空");
                    break;
                }
                me.username = name.trim();
                answer = ok("", null);
                break;
            }
            case "/user/set/avatar":
                if (!f.containsKey("pic")) {
                    answer = fail("没有图片");
                    break;
                }
                me.picture = save(f.get("pic").get(0));
                answer = ok("", Http.obj("url", me.picture));
                break;
            case "/user/code": {
                String phone = Http.field(f, "phone");
                if (phone == null || !phone.matches("1\\d{10}")) {
                    answer = fail("手机号格式错误");
                    break;
                }
                session.phone = phone;
                session.code = smsCode;
                answer = ok("验证码已发送", null);
                break;
            }
            case "/user/set/phone":
                if (session.code == null || !session.code.equals(Http.field(f, "code"))) {
                    answer = fail("验证码错误");
                    break;
                }
                me.phone = session.phone;
                answer = ok("", null);
                break;
            case "/user/ban/#/#": {
                User u = users.get(Integer.parseInt(seg[2]));
                if (u == null) {
                    answer = fail("用户不存在");
                    break;
                }
                long seconds = Long.parseLong(seg[3]);
                u.bannedUntil = seconds == 0 ? Long.MAX_VALUE : now + seconds * 1000;
                answer = ok("", null);
                break;
            }
            case "/topic/remove/#": {
                Topic t = topic(Integer.parseInt(seg[2]));
                if (t == null || !(me.admin || t.uid == me.uid)) {
                    answer = fail("无权限");
                    break;
                }
                t.deleted = true;
                if (t.uid != me.uid) notify(t.uid, 0, me.uid, t.tid, mainPid(t), 0, 0, now);
                answer = ok("", null);
                break;
            }
            case "/post/remove/#": {
                Post p = post(Integer.parseInt(seg[2]));
                if (p == null) {
                    answer = fail("帖子不存在");
                    break;
                }
                p.deleted = true;
                for (Post child : posts) {
                    if (child.toPid == p.pid) child.deleted = true;
                }
                answer = ok("", null);
                break;
            }
            case "/topic/verify/#": {
                String tids = Http.field(f, "tids");
                for (String tid : tids == null ? new String[0] : tids.split(",")) {
                    Topic t = tid.trim().isEmpty() ? null : topic(Integer.parseInt(tid.trim()));
                    if (t != null) t.state = seg[2].equals("1") ? "approved" : "rejected";
                }
                answer = ok("", null);
                break;
            }
            case "/topic/edit/title/#": {
                Topic t = topic(Integer.parseInt(seg[3]));
                String title = Http.field(f, "title");
                if (t == null || title == null || title.isEmpty()) {
                    answer = fail("标题不能为空");
                    break;
                }
                t.title = title;
                answer = ok("", null);
                break;
            }
            default:
                Http.notFound(ex);
                return;
        }
        Http.json(ex, answer);
    }

    /**
     * Adds a post. Without toPid it is a top-level post of the topic (index = next) and tells the
     * topic owner (type 1); with toPid it is a reply under that top-level post, cPid naming the
     * reply it answers, and tells the author of cPid, else of toPid (type 2).
     */
    private Post addPost(Topic t, User author, int pid, int toPid, int cPid, String content, List<String> pics, long time) {
        Post p = new Post();
        p.pid = pid != 0 ? pid : posts.stream().mapToInt(x -> x.pid).max().orElse(0) + 1;
        p.tid = t.tid;
        p.uid = author.uid;
        p.content = content == null ? "" : content;
        p.pics = pics;
        p.timestamp = time;
        Post target = post(toPid);
        if (target != null && target.toPid != 0) target = post(target.toPid);
        t.lastposttime = time;
        if (target == null) {
            p.index = (int) posts.stream().filter(x -> x.tid == t.tid && x.toPid == 0).count();
            if (p.index > 0) notify(t.uid, 1, author.uid, t.tid, mainPid(t), p.pid, topLevel(t).size(), time);
        } else {
            p.toPid = target.pid;
            p.cPid = cPid;
            p.index = children(target).size();
            Post answered = post(cPid) != null ? post(cPid) : target;
            notify(answered.uid, 2, author.uid, t.tid, answered.pid, p.pid, p.index, time);
        }
        posts.add(p);
        return p;
    }

    private void notify(int toUid, int type, int fromUid, int tid, int postPid, int rPid, int pos, long time) {
        if (toUid == fromUid) return;
        Notice n = new Notice();
        n.toUid = toUid;
        n.type = type;
        n.fromUid = fromUid;
        n.tid = tid;
        n.postPid = postPid;
        n.rPid = rPid;
        n.pos = pos;
        n.time = time;
        notices.add(n);
    }

    private Map<String, Object> topicJson(Topic t) {
        List<Post> top = topLevel(t);
        Post main = top.isEmpty() ? null : top.get(0);
        Post last = posts.stream().filter(p -> p.tid == t.tid && !p.deleted).reduce((a, b) -> b).orElse(main);
        String cateName = "";
        for (Map<String, Object> c : categories) {
            if (num(c, "cid") == t.cid) cateName = (String) c.get("name");
        }
        return Http.obj("tid", "" + t.tid, "cid", "" + t.cid, "title", t.title, "content", main == null ? "" : main.content,
                "timestamp", "" + t.timestamp, "lastposttime", "" + t.lastposttime, "viewcount", "" + t.viewcount,
                "postcount", "" + top.size(), "pinned", t.pinned, "locked", t.locked, "deleted", t.deleted, "pass", false,
                "cateName", cateName, "thumb", main == null ? "" : String.join(",", main.pics),
                "thumbLen", "" + (main == null ? 0 : main.pics.size()),
                "teaser", Http.obj("content", last == null ? "" : last.content), "user", userJson(users.get(t.uid)));
    }

    private Map<String, Object> postJson(Post p) {
        List<Object> firstReplies = new ArrayList<>();
        List<Post> children = children(p);
        for (Post c : children.subList(0, Math.min(3, children.size()))) {
            firstReplies.add(Http.obj("content", c.content, "user", userJson(users.get(c.uid)), "parent", parentJson(c)));
        }
        return Http.obj("pid", "" + p.pid, "toPid", "" + p.toPid, "index", p.index,
                "title", p.toPid == 0 && p.index == 0 ? topic(p.tid).title : "", "content", p.content,
                "timestamp", "" + p.timestamp, "replies", "" + children.size(), "upvotes", 0, "downvotes", 0,
                "pics", String.join(",", p.pics), "picLen", "" + p.pics.size(), "user", userJson(users.get(p.uid)),
                "reply", firstReplies);
    }

    private Map<String, Object> replyJson(Post p) {
        Map<String, Object> json = postJson(p);
        json.put("parent", parentJson(p));
        json.put("cPid", p.cPid == 0 ? "" : "" + p.cPid);
        return json;
    }

    private Object parentJson(Post p) {
        Post answered = post(p.cPid);
        return answered == null ? null : Http.obj("username", users.get(answered.uid).username, "uid", "" + answered.uid);
    }

    private Map<String, Object> noticeJson(Notice n) {
        User from = users.get(n.fromUid);
        Post post = post(n.postPid);
        Object rPost = n.type == 0
                ? Http.obj("pid", "0", "toPid", "0", "content", "帖子已被删除", "timestamp", "" + n.time, "user", userJson(from))
                : postJson(post(n.rPid));
        return Http.obj("type", n.type, "pos", n.pos, "user", userJson(from), "topic", topicJson(topic(n.tid)),
                "post", post == null ? null : postJson(post), "rPost", rPost);
    }

    private static Map<String, Object> userJson(User u) {
        return Http.obj("uid", "" + u.uid, "username", u.username, "picture", u.picture, "signature", u.signature);
    }

    /** List envelope; "user" (flags, phone, unread) is added when someone is signed in. */
    private Map<String, Object> list(User me, Map<String, Object> data) {
        if (me != null && !data.containsKey("user")) {
            data.put("user", Http.obj("isAdmin", me.admin, "isBanned", me.bannedUntil > System.currentTimeMillis(),
                    "phone", me.phone, "unread", unread(me)));
        }
        return Http.obj("code", 0, "msg", "", "data", data);
    }

    private static Map<String, Object> ok(String msg, Object data) {
        Map<String, Object> answer = Http.obj("code", 0, "msg", msg);
        if (data != null) answer.put("data", data);
        return answer;
    }

    private static Map<String, Object> fail(String msg) {
        return Http.obj("code", 1, "msg", msg);
    }

    /** Items start..stop (stop inclusive) of the list, as JSON. */
    private static <T> List<Object> window(List<T> list, String start, String stop, Function<T, Object> json) {
        List<Object> page = new ArrayList<>();
        for (int i = Integer.parseInt(start); i <= Integer.parseInt(stop) && i < list.size(); i++) page.add(json.apply(list.get(i)));
        return page;
    }

    private boolean visible(Topic t) {
        return !t.deleted && !t.state.equals("rejected");
    }

    private int unread(User me) {
        return me == null ? 0 : (int) notices.stream().filter(n -> n.toUid == me.uid && !n.read).count();
    }

    private List<Post> topLevel(Topic t) {
        List<Post> list = new ArrayList<>();
        for (Post p : posts) {
            if (p.tid == t.tid && p.toPid == 0 && !p.deleted) list.add(p);
        }
        list.sort(Comparator.comparingInt(p -> p.index));
        return list;
    }

    private List<Post> children(Post parent) {
        List<Post> list = new ArrayList<>();
        for (Post p : posts) {
            if (p.toPid == parent.pid && !p.deleted) list.add(p);
        }
        list.sort(Comparator.comparingLong(p -> p.timestamp));
        return list;
    }

    private int mainPid(Topic t) {
        List<Post> top = topLevel(t);
        return top.isEmpty() ? 0 : top.get(0).pid;
    }

    private Topic topic(int tid) {
        return topics.stream().filter(t -> t.tid == tid).findFirst().orElse(null);
    }

    private Post post(int pid) {
        return posts.stream().filter(p -> p.pid == pid).findFirst().orElse(null);
    }

    private User byOpenid(String openid) {
        return users.values().stream().filter(u -> u.openid.equals(openid)).findFirst().orElse(null);
    }

    private void startSession(HttpExchange ex, User u) {
        String sid = UUID.randomUUID().toString();
        Session s = new Session();
        s.uid = u.uid;
        sessions.put(sid, s);
        ex.getResponseHeaders().add("Set-Cookie", "sid=" + sid + "; Path=/; Max-Age=2592000; HttpOnly");
    }

    private static String cookie(HttpExchange ex) {
        for (String header : ex.getRequestHeaders().getOrDefault("Cookie", Collections.<String>emptyList())) {
            for (String c : header.split(";\\s*")) {
                if (c.startsWith("sid=")) return c.substring(4);
            }
        }
        return null;
    }

    /** Keeps an uploaded file and gives its absolute URL. */
    private String save(Http.Part part) {
        String name = part.fileName == null ? "" : part.fileName;
        String ext = name.lastIndexOf('.') < 0 ? ".jpg" : name.substring(name.lastIndexOf('.')).toLowerCase();
        String stored = "upload-" + (uploads.size() + 1) + ext;
        uploads.put(stored, part.data);
        return base + "/uploads/" + stored;
    }

    /** A seeded "/uploads/name" gets a generated image; the absolute URL is returned. */
    private String seedImage(String path) throws IOException {
        String name = path.substring("/uploads/".length());
        boolean png = name.endsWith(".png");
        uploads.put(name, ContentApi.image(name, png ? "png" : "jpeg", png ? 120 : 480, png ? 120 : 640));
        return base + path;
    }

    private static int parseId(String id) {
        return id == null || id.isEmpty() ? 0 : Integer.parseInt(id);
    }

    private static int num(Map<String, Object> map, String key) {
        return ((Number) map.get(key)).intValue();
    }
}
