/*
 * Stand-in for the app's backend server (the real service can't be had here): a small HTTP server
 * on the JDK's com.sun.net.httpserver, bound to 127.0.0.1, that answers every path WSHttpIml
 * requests from an in-memory store. Content that only the real service's staff would make
 * (articles, help, the agreement, certified accounts with their comments, the current version, a
 * seed account) comes from data.json beside this file; picture.png serves the pictures it names.
 * SMS codes are written to the log.
 *
 * Run: mvn -B -q compile exec:java@server   (port: -Dweishang.port, default 8089)
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.logging.Logger;

public class StandInServer {
    private static final Logger LOG = Logger.getLogger("StandInServer");
    private static final Gson GSON = new Gson();
    /** The application fields that edit_data / recheck store and creditview / creditedit answer. */
    static final String[] APPLICANT_FIELDS = {"proposer", "gender", "mobile", "mobile_backup", "phone", "email",
            "address", "issuing", "card_num", "card_start", "forever", "card_end", "card_src", "card_src_down", "hcard_src"};
    /** Fields without which an application can't be submitted for review. */
    static final int ARTICLE_PAGE = 5;
    static final String[] REQUIRED_FIELDS = {"proposer", "mobile", "card_num", "card_src", "card_src_down", "hcard_src"};

    static class User {
        String id, mobile, password, name, avatar = "";
        long lastComment;
    }

    static class Application {
        int id;
        String userId, account, creditType, status, certifiedTime = "";
        Map<String, String> fields = new LinkedHashMap<String, String>();
        List<String> scope = new ArrayList<String>();
        String scopeTitle;
        List<String> attach = new ArrayList<String>();
        List<Comment> comments = new ArrayList<Comment>();
    }

    static class Comment {
        String id, userId, userName, avatar, content, postTime, level, replyTo;
        Set<String> supporters = new HashSet<String>();
        List<Comment> replies = new ArrayList<Comment>();
    }

    static class Notice {
        String id, content, createTime;
        boolean read;
    }

    private final HttpServer http;
    private final String base;
    private final byte[] picture;
    private final SecureRandom random = new SecureRandom();
    private final JsonObject data;
    final Map<String, User> users = new LinkedHashMap<String, User>();
    final Map<String, User> tokens = new HashMap<String, User>();
    final Map<String, String> codes = new HashMap<String, String>();
    final Set<String> verifiedRetrieve = new HashSet<String>();
    final Map<Integer, Application> applications = new LinkedHashMap<Integer, Application>();
    final Map<String, List<Notice>> notices = new HashMap<String, List<Notice>>();
    final Map<String, String> attachUrls = new HashMap<String, String>();
    final Map<String, byte[]> files = new HashMap<String, byte[]>();
    final List<Map<String, String>> feedbacks = new ArrayList<Map<String, String>>();
    final List<Map<String, String>> reports = new ArrayList<Map<String, String>>();
    int installs, starts;
    private int nextId = 100;

    public StandInServer(int port) throws IOException {
        InputStream in = StandInServer.class.getResourceAsStream("data.json");
        if (in == null) {
            in = new java.io.FileInputStream("stubs/backend/data.json");
        }
        data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        in.close();
        in = StandInServer.class.getResourceAsStream("picture.png");
        picture = readAll(in != null ? in : new java.io.FileInputStream("stubs/backend/picture.png"));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newFixedThreadPool(4));
        seed();
    }

    public String getBaseUrl() {
        return base;
    }

    public StandInServer start() {
        http.start();
        LOG.info("stand-in server at " + base);
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        new StandInServer(Integer.getInteger("weishang.port", 8089)).start();
    }

    // ------------------------------------------------------------------ seed data

    private void seed() {
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            User user = newUser(str(u, "mobile"), str(u, "password"));
            user.name = str(u, "name");
            for (JsonElement n : u.getAsJsonArray("notices")) {
                addNotice(user, n.getAsString());
            }
        }
        for (JsonElement e : data.getAsJsonArray("applications")) {
            JsonObject a = e.getAsJsonObject();
            User owner = users.get(str(a, "owner"));
            Application app = newApplication(owner, str(a, "account"), str(a, "credit_type"));
            app.status = str(a, "status");
            app.certifiedTime = str(a, "certified_time");
            for (Map.Entry<String, JsonElement> f : a.getAsJsonObject("fields").entrySet()) {
                app.fields.put(f.getKey(), f.getValue().getAsString());
            }
            for (JsonElement s : a.getAsJsonArray("scope")) {
                app.scope.add(s.getAsString());
            }
            if (a.has("comments")) {
                for (JsonElement c : a.getAsJsonArray("comments")) {
                    JsonObject co = c.getAsJsonObject();
                    Comment comment = newComment(str(co, "user_name"), "", str(co, "content"), str(co, "post_time"));
                    comment.level = str(co, "level");
                    for (JsonElement r : co.getAsJsonArray("replies")) {
                        JsonObject ro = r.getAsJsonObject();
                        Comment reply = newComment(str(ro, "user_name"), "", str(ro, "content"), str(ro, "post_time"));
                        reply.replyTo = comment.userName;
                        comment.replies.add(reply);
                    }
                    app.comments.add(comment);
                }
            }
        }
    }

    // ------------------------------------------------------------------ HTTP plumbing

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            Map<String, String> p = new HashMap<String, String>();
            Map<String, byte[]> uploads = new HashMap<String, byte[]>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), p, uploads);
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8), p);
            }
            if (path.startsWith("cert/")) {   // the app's picture base: cert/ + the dateurl of an upload
                path = path.substring(5).replaceFirst("^/+", "");
            }
            if (path.startsWith("uploads/")) {
                byte[] file = files.get(path);
                if (file == null && (path.startsWith("uploads/article_") || path.startsWith("uploads/seed_"))) {
                    file = picture;   // the pictures that data.json names
                }
                send(ex, file == null ? 404 : 200, file == null ? new byte[0] : file, "image/jpeg");
                return;
            }
            Object answer;
            synchronized (this) {
                answer = route(path, p, uploads);
            }
            if (answer == null) {
                send(ex, 404, "{}".getBytes(StandardCharsets.UTF_8), "application/json");
            } else if (answer instanceof Integer) {
                send(ex, (Integer) answer, "{}".getBytes(StandardCharsets.UTF_8), "application/json");
            } else {
                String json = GSON.toJson(answer);
                LOG.fine(path + " -> " + json);
                send(ex, 200, json.getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, new byte[0], "text/plain");
        }
    }

    private static void send(HttpExchange ex, int code, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
                into.put(key, value);
            }
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Map<String, String> fields, Map<String, byte[]> uploads) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length + 2;
            int next = indexOf(body, delimiter, start);
            if (next < 0) break;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, next - 2);
            String name = between(headers, "name=\"", "\"");
            if (headers.contains("filename=\"")) {
                uploads.put(name, content);
            } else {
                fields.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static String between(String s, String from, String to) {
        int a = s.indexOf(from) + from.length();
        return s.substring(a, s.indexOf(to, a));
    }

    // ------------------------------------------------------------------ answers

    static Map<String, Object> ok(String msg) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("status", true);
        m.put("msg", msg);
        return m;
    }

    static Map<String, Object> ok(String msg, Object data) {
        Map<String, Object> m = ok(msg);
        m.put("data", data);
        return m;
    }

    static Map<String, Object> fail(String code) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("status", false);
        m.put("msg", code);
        return m;
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private Object route(String path, Map<String, String> p, Map<String, byte[]> uploads) {
        User user = tokens.get(p.get("token"));
        switch (path) {
            // ---- accounts
            case "user/register_send_code":
                if (!isMobile(p.get("M"))) return fail("1004");
                if (users.containsKey(p.get("M"))) return fail("1010");
                return sendCode("register:" + p.get("M"));
            case "user_2_0/check_code":
                return codeMatches("register:" + p.get("M"), p.get("V")) ? ok("") : fail("1012");
            case "User_2_0/register": {
                if (users.containsKey(p.get("M"))) return fail("1010");
                if (!codeMatches("register:" + p.get("M"), p.get("V"))) return fail("1012");
                if (!isPassword(p.get("P"))) return fail("1005");
                codes.remove("register:" + p.get("M"));
                User u = newUser(p.get("M"), p.get("P"));
                addNotice(u, "欢迎注册诚信微商联盟");
                return session(u, "userName");
            }
            case "user_2_0/agreement":
                return ok("", map("agreement", data.get("agreement").getAsString()));
            case "user_2_0/login": {
                User u = users.get(p.get("M"));
                if (u == null) return fail("1001");
                if (!u.password.equals(p.get("P"))) return fail("1002");
                return session(u, "user_name");
            }
            case "user/amend":
                if (user == null) return fail("0000");
                if (!user.password.equals(p.get("old"))) return fail("1020");
                if (!isPassword(p.get("new"))) return fail("1005");
                user.password = p.get("new");
                return ok("修改成功");
            case "retrieve/get_mobile_code":
                if (!users.containsKey(p.get("M"))) return fail("1001");
                return sendCode("retrieve:" + p.get("M"));
            case "retrieve_2_0/check_code":
                for (Map.Entry<String, String> c : codes.entrySet()) {
                    if (c.getKey().startsWith("retrieve:") && c.getValue().equals(p.get("V"))) {
                        verifiedRetrieve.add(c.getKey().substring(9));
                        return ok("");
                    }
                }
                return fail("1012");
            case "retrieve_2_0": {
                User u = users.get(p.get("M"));
                if (u == null || !u.id.equals(p.get("U"))) return fail("1001");
                if (!verifiedRetrieve.remove(p.get("M"))) return fail("1012");
                if (!isPassword(p.get("N"))) return fail("1005");
                u.password = p.get("N");
                return session(u, "user_name");
            }
            case "retrieve": {
                User u = users.get(p.get("M"));
                if (u == null) return fail("1001");
                if (!codeMatches("retrieve:" + p.get("M"), p.get("V"))) return fail("1012");
                if (!isPassword(p.get("N"))) return fail("1005");
                codes.remove("retrieve:" + p.get("M"));
                u.password = p.get("N");
                return session(u, "userName");
            }
            case "attach/avatar": {
                if (user == null || !uploads.containsKey("file")) return 401;
                return map("status", true, "msg", "", "url", url(store(uploads.get("file"), "avatar")));
            }
            case "user_2_0/avatar":
                if (user == null) return fail("0000");
                user.avatar = p.get("avatar");
                return ok("修改成功");
            // ---- certification applications
            case "my/go_apply": {
                if (user == null) return fail("0000");
                String account = p.get("account");
                if (account == null || account.trim().isEmpty()) return fail("1014");
                for (Application a : applications.values()) {
                    if (a.account.equals(account) && !"1".equals(a.status)) return fail("1015");
                }
                Application app = newApplication(user, account, p.get("credit_type"));
                app.fields.put("mobile", user.mobile);
                return map("status", true, "msg", "", "id", app.id, "mobile", user.mobile);
            }
            case "my_2_0/edit_data":
            case "my_2_0/recheck": {
                Application app = ownApplication(user, p.get("id"));
                if (app == null) return fail(user == null ? "0000" : "16");
                if ("2".equals(app.status) || "4".equals(app.status)) return fail("16");
                for (String f : APPLICANT_FIELDS) {
                    if (p.containsKey(f)) app.fields.put(f, p.get(f));
                }
                if (p.get("scope") != null) {
                    app.scope = new ArrayList<String>();
                    for (String s : p.get("scope").split(",")) {
                        if (!s.isEmpty()) app.scope.add(s);
                    }
                }
                if (p.containsKey("scope_title")) app.scopeTitle = p.get("scope_title");
                if (p.containsKey("credit_attach")) {
                    app.attach = new ArrayList<String>();
                    for (String s : p.get("credit_attach").split(",")) {
                        if (!s.isEmpty()) app.attach.add(s);
                    }
                }
                if (path.endsWith("edit_data")) {
                    app.status = "3";
                    return ok("保存成功", map("credit_id", String.valueOf(app.id)));
                }
                for (String f : REQUIRED_FIELDS) {
                    if (isEmpty(app.fields.get(f))) return fail("2");
                }
                app.status = "4";
                addNotice(user, "您的认证申请（" + app.account + "）已提交，等待审核");
                return ok("提交申请成功", map("credit_id", String.valueOf(app.id)));
            }
            case "my_2_0/apply": {
                if (user == null) return fail("0000");
                List<Object> rows = new ArrayList<Object>();
                for (Application a : applications.values()) {
                    if (a.userId.equals(user.id)) {
                        rows.add(map("id", String.valueOf(a.id), "account", a.account, "credit_type", name("account_types", a.creditType),
                                "prompt", prompt(a), "status_type", a.status, "integrality", String.valueOf(integrality(a))));
                    }
                }
                Collections.reverse(rows);
                return ok("", map("count", rows.size(), "credit", page(rows, p.get("pa"), p.get("li"))));
            }
            case "my/creditview": {
                Application a = ownApplication(user, p.get("id"));
                if (a == null) return fail("0000");
                Map<String, Object> applicant = applicant(a);   // this record is shown as is: texts, not codes
                applicant.put("gender", "1".equals(a.fields.get("gender")) ? "男" : "2".equals(a.fields.get("gender")) ? "女" : "");
                applicant.put("hold_card_src", url(a.fields.get("hcard_src")));
                applicant.put("card_src", url(a.fields.get("card_src")));
                applicant.put("card_src_down", url(a.fields.get("card_src_down")));
                Map<String, Object> credit = credit(a);
                credit.put("account_type", name("account_types", a.creditType));
                return ok("", map("applicant", applicant, "credit", credit, "scope", scope(a), "attach", attach(a)));
            }
            case "my/creditedit":
            case "my_2_0/creditedit": {
                Application a = ownApplication(user, p.get("id"));
                if (a == null) return fail("0000");
                Map<String, Object> applicant = applicant(a);
                applicant.put("credit_id", String.valueOf(a.id));
                applicant.put("hold_card_src", a.fields.get("hcard_src"));
                applicant.put("card_src_img", photoUrl(a.fields.get("card_src")));   // none for a photo never uploaded
                applicant.put("card_src_down_img", photoUrl(a.fields.get("card_src_down")));
                applicant.put("hold_card_src_img", photoUrl(a.fields.get("hcard_src")));
                return ok("", map("applicant", applicant, "credit", credit(a), "scope", scope(a), "attach", attach(a)));
            }
            case "my_2_0/delete_apply": {
                Application a = ownApplication(user, p.get("id"));
                if (a == null || "2".equals(a.status) || "4".equals(a.status)) return fail("3");
                applications.remove(a.id);
                return ok("删除申请成功");
            }
            case "my_2_0/mobile_code":
                if (user == null) return fail("0000");
                if (!isMobile(p.get("mobile"))) return fail("1004");
                return sendCode("mobile:" + p.get("mobile"));
            case "my_2_0/check_code":
                if (user == null) return fail("0000");
                if (!codeMatches("mobile:" + p.get("mobile"), p.get("code"))) return fail("1012");
                codes.remove("mobile:" + p.get("mobile"));
                return ok("验证成功");
            case "attach/credit": {
                if (user == null || !uploads.containsKey("file")) return map("errors", 1, "msg", "0000");
                String dateurl = store(uploads.get("file"), "credit");
                String id = String.valueOf(nextId++);
                attachUrls.put(id, dateurl);
                return map("errors", 0, "attach_id", id, "url", base + dateurl.substring(1), "dateurl", dateurl, "msg", "");
            }
            case "attach/report": {
                if (!uploads.containsKey("file")) return map("errors", 1, "attach_id", 0);
                String dateurl = store(uploads.get("file"), "report");
                int id = nextId++;
                attachUrls.put(String.valueOf(id), dateurl);
                return map("errors", 0, "attach_id", id, "url", base + dateurl.substring(1), "dateurl", dateurl);
            }
            case "report": {
                if (isEmpty(p.get("ACC")) || isEmpty(p.get("C"))) return fail("2");
                if (certified(p.get("ACC")) == null) return fail("6010");
                if (p.get("C").length() >= 300) return fail("6011");
                reports.add(copy(p, "ACC", "RT", "C", "M", "attach"));
                return ok("举报成功");
            }
            // ---- search, credit records and comments
            case "search/index":
            case "search_2_0/index": {
                if (isEmpty(p.get("K"))) return fail("3001");
                Application a = certified(p.get("K"));
                if (a == null) return fail("3002");
                int[] counts = counts(a);
                int all = Math.max(1, counts[0]);
                return ok("", map("account", a.account, "credit_id", String.valueOf(a.id), "credit_type", a.creditType,
                        "create_time", a.certifiedTime, "file_number", "WS" + a.id, "comment_num", String.valueOf(counts[0]),
                        "good_comment", String.valueOf(counts[1] * 100 / all), "great_comment", String.valueOf(counts[2] * 100 / all),
                        "bad_comment", String.valueOf(counts[3] * 100 / all), "scope", scopeText(a),
                        "credit_src", url(a.fields.get("card_src")),
                        "organizers", map("proposer", a.fields.get("proposer"), "mobile", a.fields.get("mobile"))));
            }
            case "credit/get_top": {
                List<Application> list = new ArrayList<Application>();
                for (Application a : applications.values()) {
                    if ("2".equals(a.status)) list.add(a);
                }
                Collections.sort(list, (x, y) -> y.certifiedTime.compareTo(x.certifiedTime));
                List<Object> rows = new ArrayList<Object>();
                for (Application a : list.subList(0, Math.min(10, list.size()))) {
                    rows.add(map("account", a.account));
                }
                return ok("", rows);
            }
            case "comment/get_comment": {
                Application a = certified(p.get("K"));
                if (a == null) return fail("3002");
                List<Object> rows = new ArrayList<Object>();
                for (int i = a.comments.size() - 1; i >= 0; i--) {
                    rows.add(commentJson(a, a.comments.get(i), p.get("token")));
                }
                int[] counts = counts(a);
                int limit = parse(p.get("Li"), 10);
                return ok("", map("page", p.get("Pa"), "pagenum", String.valueOf(pages(rows.size(), limit)),
                        "total_conut", String.valueOf(rows.size()),
                        "credit", map("comment_num", String.valueOf(counts[0]), "good_comment", String.valueOf(counts[1]),
                                "great_comment", String.valueOf(counts[2]), "bad_comment", String.valueOf(counts[3])),
                        "comment", page(rows, p.get("Pa"), p.get("Li"))));
            }
            case "comment_2_0/comment": {
                if (user == null) return fail("0000");
                Application a = certifiedById(p.get("crid"));
                if (a == null || a.userId.equals(user.id)) return fail("3011");   // nor on one's own
                if (isEmpty(p.get("comment")) || !"123".contains(String.valueOf(p.get("level")))) return fail("2");
                if (System.currentTimeMillis() - user.lastComment < 30000) return fail("3012");
                user.lastComment = System.currentTimeMillis();
                Comment c = newComment(user.name, user.avatar, p.get("comment"), now());
                c.userId = user.id;
                c.level = p.get("level");
                a.comments.add(c);
                return ok("", map("id", c.id, "comment", c.content, "user_name", c.userName, "level", c.level,
                        "post_time", c.postTime, "avatar", c.avatar, "user_id", c.userId, "crid", String.valueOf(a.id)));
            }
            case "comment_2_0/reply": {
                if (user == null) return fail("0000");
                Application a = certifiedById(p.get("crid"));
                Comment parent = a == null ? null : findComment(a, p.get("cid"));
                if (parent == null) return fail("3013");
                if (isEmpty(p.get("comment"))) return fail("2");
                Comment answered = parent;   // ouid: the id of the comment or the reply that is answered
                for (Comment other : parent.replies) {
                    if (other.id.equals(p.get("ouid"))) answered = other;
                }
                Comment r = newComment(user.name, user.avatar, p.get("comment"), now());
                r.userId = user.id;
                r.replyTo = answered.userName;
                parent.replies.add(r);
                return ok("", map("id", r.id, "comment", r.content, "user_name", r.userName, "post_time", r.postTime,
                        "avatar", r.avatar, "user_id", r.userId, "crid", String.valueOf(a.id), "cid", parent.id,
                        "rep_id", p.get("ouid"), "rep_name", r.replyTo));
            }
            case "comment/remove_comment": {
                Application a = certifiedById(p.get("crid"));
                if (user == null || a == null) return fail("0000");
                for (Iterator<Comment> it = a.comments.iterator(); it.hasNext(); ) {
                    Comment c = it.next();
                    if (c.id.equals(p.get("cid"))) {
                        if (!user.id.equals(c.userId)) return fail("3013");
                        it.remove();
                        return ok("删除成功");
                    }
                    for (Iterator<Comment> rt = c.replies.iterator(); rt.hasNext(); ) {
                        Comment r = rt.next();
                        if (r.id.equals(p.get("cid"))) {
                            if (!user.id.equals(r.userId)) return fail("3013");
                            rt.remove();
                            return ok("删除成功");
                        }
                    }
                }
                return fail("3002");
            }
            case "comment/support": {
                Application a = certifiedById(p.get("crid"));
                Comment c = a == null ? null : findComment(a, p.get("cid"));
                if (c == null) return fail("3021");
                String who = p.get("token") == null ? "" : p.get("token");
                if (!c.supporters.add(who)) return fail("3020");
                return ok("", map("support_num", String.valueOf(c.supporters.size())));
            }
            // ---- system messages
            case "my/notice": {
                if (user == null) return fail("0000");
                List<Notice> list = notices.get(user.id);
                List<Object> rows = new ArrayList<Object>();
                for (int i = list.size() - 1; i >= 0; i--) {
                    rows.add(list.get(i));
                }
                List<Object> shown = page(rows, p.get("P"), p.get("Li"));
                List<Object> out = new ArrayList<Object>();
                for (Object o : shown) {
                    Notice n = (Notice) o;
                    n.read = true;
                    out.add(map("id", n.id, "content", n.content, "create_time", n.createTime));
                }
                int limit = parse(p.get("Li"), 10);
                return ok("", map("pagenum", String.valueOf(pages(rows.size(), limit)), "notice_list", out));
            }
            case "my_2_0/delete_notice": {
                if (user == null) return fail("0000");
                for (Iterator<Notice> it = notices.get(user.id).iterator(); it.hasNext(); ) {
                    if (it.next().id.equals(p.get("id"))) {
                        it.remove();
                        return ok("删除成功");
                    }
                }
                return fail("3002");
            }
            case "my_2_0/unread_notice": {
                if (user == null) return fail("0000");
                int unread = 0;
                for (Notice n : notices.get(user.id)) {
                    if (!n.read) unread++;
                }
                return ok("", map("unread", String.valueOf(unread)));
            }
            // ---- articles, help and the rest
            case "article/top":
                return ok("", articles(5, "id", "title", "view_times"));
            case "article/reco":
            case "article/banner":
                return ok("", articles(4, "id", "title", "pic", "view_times"));
            case "article/lists": {
                // The news list is paged ARTICLE_PAGE to a page; Li caps how many of that page come back
                // (the app asks the last page for only the rest).
                List<Object> all = articles(Integer.MAX_VALUE, "id", "title", "summary", "pic", "view_times", "release_time");
                List<Object> rows = page(all, p.get("Pa"), String.valueOf(ARTICLE_PAGE));
                rows = rows.subList(0, Math.min(rows.size(), Math.max(0, parse(p.get("Li"), ARTICLE_PAGE))));
                return ok("", map("page", p.get("Pa"), "pagenum", String.valueOf(pages(all.size(), ARTICLE_PAGE)),
                        "total_conut", String.valueOf(all.size()), "list", rows));
            }
            case "article/view": {
                for (JsonElement e : data.getAsJsonArray("articles")) {
                    JsonObject a = e.getAsJsonObject();
                    if (str(a, "id").equals(p.get("id"))) {
                        a.addProperty("view_times", String.valueOf(parse(str(a, "view_times"), 0) + 1));
                        Map<String, Object> m = article(a, "title", "release_time", "summary", "pic", "view_times", "content");
                        m.put("share", base + "article/view?id=" + str(a, "id"));
                        return ok("", m);
                    }
                }
                return fail("3002");
            }
            case "article/related": {
                List<JsonObject> list = new ArrayList<JsonObject>();
                for (JsonElement e : data.getAsJsonArray("articles")) list.add(e.getAsJsonObject());
                Collections.sort(list, (x, y) -> parse(str(y, "view_times"), 0) - parse(str(x, "view_times"), 0));
                List<Object> rows = new ArrayList<Object>();
                for (JsonObject a : list.subList(0, 3)) rows.add(pick(a, "id", "title"));
                return ok("", rows);
            }
            case "center/hot_issue":
            case "center/common_problems": {
                List<Object> rows = new ArrayList<Object>();
                for (JsonElement e : data.getAsJsonArray("help")) {
                    JsonObject h = e.getAsJsonObject();
                    if (path.endsWith("hot_issue") == h.get("hot").getAsBoolean()) rows.add(pick(h, "id", "title"));
                }
                return ok("", rows);
            }
            case "center/answer":
                for (JsonElement e : data.getAsJsonArray("help")) {
                    JsonObject h = e.getAsJsonObject();
                    if (str(h, "id").equals(p.get("id"))) return ok("", pick(h, "title", "content"));
                }
                return fail("3002");
            case "center/feedback":
                if (isEmpty(p.get("C")) || p.get("C").length() > 500) return fail("6002");
                feedbacks.add(copy(p, "V", "M", "C", "T"));
                return ok("反馈成功");
            case "index/update": {
                String current = data.get("version").getAsString();
                if (compareVersions(current, p.get("version")) > 0) {
                    return map("status", true, "type", 1, "url", base + "uploads/app-" + current + ".apk", "version", current);
                }
                return fail("已是最新版本");
            }
            case "index/start":
                starts++;
                return ok("");
            case "installed":
                installs++;
                return ok("");
            default:
                return null;
        }
    }

    // ------------------------------------------------------------------ store helpers

    private User newUser(String mobile, String password) {
        User u = new User();
        u.id = String.valueOf(nextId++);
        u.mobile = mobile;
        u.password = password;
        u.name = "用户" + mobile.substring(mobile.length() - 4);
        users.put(mobile, u);
        notices.put(u.id, new ArrayList<Notice>());
        return u;
    }

    private Map<String, Object> session(User u, String nameKey) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u);
        Map<String, Object> m = ok("");
        m.put("token", token);
        m.put("data", map("user_id", u.id, nameKey, u.name, "avatar", u.avatar));
        return m;
    }

    private Map<String, Object> sendCode(String key) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(key, code);
        LOG.info("SMS " + key + " code " + code);
        return ok("短信已发送");
    }

    private boolean codeMatches(String key, String code) {
        return code != null && code.equals(codes.get(key));
    }

    private void addNotice(User u, String content) {
        Notice n = new Notice();
        n.id = String.valueOf(nextId++);
        n.content = content;
        n.createTime = String.valueOf(System.currentTimeMillis() / 1000);
        notices.get(u.id).add(n);
    }

    private Application newApplication(User owner, String account, String creditType) {
        Application a = new Application();
        a.id = nextId++;
        a.userId = owner.id;
        a.account = account;
        a.creditType = creditType == null ? "0" : creditType;
        a.status = "3";
        applications.put(a.id, a);
        return a;
    }

    private Application ownApplication(User user, String id) {
        Application a = id == null || user == null ? null : applications.get(parse(id, -1));
        return a != null && a.userId.equals(user.id) ? a : null;
    }

    private Application certified(String account) {
        for (Application a : applications.values()) {
            if ("2".equals(a.status) && a.account.equals(account)) return a;
        }
        return null;
    }

    private Application certifiedById(String id) {
        Application a = id == null ? null : applications.get(parse(id, -1));
        return a != null && "2".equals(a.status) ? a : null;
    }

    private Comment newComment(String name, String avatar, String content, String postTime) {
        Comment c = new Comment();
        c.id = String.valueOf(nextId++);
        c.userId = "";
        c.userName = name;
        c.avatar = avatar;
        c.content = content;
        c.postTime = postTime;
        return c;
    }

    private static Comment findComment(Application a, String id) {
        for (Comment c : a.comments) {
            if (c.id.equals(id)) return c;
        }
        return null;
    }

    /** all, good, middle, bad */
    private static int[] counts(Application a) {
        int[] counts = new int[4];
        for (Comment c : a.comments) {
            counts[0]++;
            counts[parse(c.level, 1)]++;
        }
        return counts;
    }

    private Map<String, Object> commentJson(Application a, Comment c, String token) {
        List<Object> replies = new ArrayList<Object>();
        for (Comment r : c.replies) {
            replies.add(map("id", r.id, "pid", c.id, "credit_id", String.valueOf(a.id), "user_id", r.userId,
                    "user_name", r.userName, "avatar", r.avatar, "content", r.content, "post_time", r.postTime, "rep_name", r.replyTo));
        }
        return map("id", c.id, "credit_id", String.valueOf(a.id), "user_id", c.userId, "user_name", c.userName,
                "avatar", c.avatar, "content", c.content, "post_time", c.postTime, "comment_level", c.level,
                "support_num", String.valueOf(c.supporters.size()),
                "support_status", c.supporters.contains(token == null ? "" : token) ? "1" : "0", "reply", replies);
    }

    private Map<String, Object> applicant(Application a) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (String f : APPLICANT_FIELDS) {
            String v = a.fields.get(f);
            m.put(f, v == null ? "" : v);
        }
        // the app sends gender 1 (男) / 2 (女) and reads it back as 0 / 1
        int gender = parse(a.fields.get("gender"), 0);
        m.put("gender", gender > 0 ? String.valueOf(gender - 1) : "");
        m.put("card_validity_start", a.fields.get("card_start"));
        m.put("card_validity_end", "1".equals(a.fields.get("forever")) ? "长期" : a.fields.get("card_end"));
        return m;
    }

    private Map<String, Object> credit(Application a) {
        return map("id", String.valueOf(a.id), "credit_type", a.creditType, "account_type", a.creditType,
                "account", a.account, "credit_src", url(a.fields.get("card_src")));
    }

    private List<Object> scope(Application a) {
        List<Object> rows = new ArrayList<Object>();
        for (String type : a.scope) {
            rows.add(map("type", type, "title", "0".equals(type) ? a.scopeTitle : name("scopes", type)));
        }
        return rows;
    }

    /** A code ("0", "5") as the name at that index of a list in data.json ("scopes", "account_types"). */
    private String name(String list, String code) {
        JsonArray names = data.getAsJsonArray(list);
        int i = parse(code, -1);
        return i >= 0 && i < names.size() ? names.get(i).getAsString() : code;
    }

    private String scopeText(Application a) {
        StringBuilder sb = new StringBuilder();
        for (Object o : scope(a)) {
            if (sb.length() > 0) sb.append("、");
            sb.append(((Map<?, ?>) o).get("title"));
        }
        return sb.toString();
    }

    private List<Object> attach(Application a) {
        List<Object> rows = new ArrayList<Object>();
        for (String id : a.attach) {
            String path = attachUrls.get(id);
            rows.add(map("id", id, "path", path, "path_img", url(path)));
        }
        return rows;
    }

    private static String prompt(Application a) {
        switch (a.status) {
            case "1": return "认证未通过，请修改后重新提交";
            case "2": return "认证已生效";
            case "4": return "资料已提交，等待审核";
            default: return "资料完成" + integrality(a) + "%";
        }
    }

    private static int integrality(Application a) {
        int filled = 0;
        for (String f : REQUIRED_FIELDS) {
            if (!isEmpty(a.fields.get(f))) filled++;
        }
        return filled * 100 / REQUIRED_FIELDS.length;
    }

    /** A stored path such as "/uploads/3.jpg" as a full URL of this server; a full URL stays. */
    private String url(String path) {
        if (isEmpty(path) || path.startsWith("http")) return path == null ? "" : path;
        return base + (path.startsWith("/") ? path.substring(1) : path);
    }

    private String photoUrl(String path) {
        return isEmpty(path) ? null : url(path);
    }

    private String store(byte[] file, String kind) {
        String path = "uploads/" + kind + "_" + (nextId++) + ".jpg";
        files.put(path, file);
        return "/" + path;
    }

    private List<Object> articles(int max, String... keys) {
        List<Object> rows = new ArrayList<Object>();
        for (JsonElement e : data.getAsJsonArray("articles")) {
            if (rows.size() == max) break;
            rows.add(article(e.getAsJsonObject(), keys));
        }
        return rows;
    }

    /** The article's keys, its picture as a full URL of this server. */
    private Map<String, Object> article(JsonObject a, String... keys) {
        Map<String, Object> m = pick(a, keys);
        if (m.containsKey("pic")) m.put("pic", base + "uploads/" + m.get("pic"));
        return m;
    }

    private static Map<String, Object> pick(JsonObject o, String... keys) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (String k : keys) m.put(k, str(o, k));
        return m;
    }

    private static Map<String, String> copy(Map<String, String> p, String... keys) {
        Map<String, String> m = new LinkedHashMap<String, String>();
        for (String k : keys) m.put(k, p.get(k));
        return m;
    }

    static int pages(int total, int perPage) {
        return (total + perPage - 1) / perPage;
    }

    /** One page (1-based) of rows. */
    static List<Object> page(List<Object> rows, String page, String limit) {
        int li = Math.max(1, parse(limit, 10));
        int from = (Math.max(1, parse(page, 1)) - 1) * li;
        return from >= rows.size() ? new ArrayList<Object>() : new ArrayList<Object>(rows.subList(from, Math.min(rows.size(), from + li)));
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = (b == null ? "0" : b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = parse(i < x.length ? x[i] : "0", 0) - parse(i < y.length ? y[i] : "0", 0);
            if (d != 0) return d;
        }
        return 0;
    }

    private static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static int parse(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    static boolean isMobile(String s) {
        return s != null && s.matches("1\\d{10}");
    }

    static boolean isPassword(String s) {
        return s != null && s.length() >= 6 && s.length() <= 20;
    }
}
