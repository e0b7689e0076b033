/*
 * Stand-in for the app's remote audit server (net/api/ApiService): the 17 POST endpoints under /handler/audit/,
 * the evidence files the app fetches back (GET /files/<id>/<name>) and the update download (GET /download/<name>).
 * JDK HttpServer and Gson only, on 127.0.0.1. Tasks and evidence live in memory, uploaded files in a temp folder;
 * the user, the version, the audit targets and their bills, line items and goods come from seed.json
 * (stubs/server/auditserver/seed.json from the working directory, or the file named by -Daudit.server.seed).
 * Every answer is HTTP 200 with {"code","msg","result"}; code "200" is success, "400"/"404"/"409"/"500" failures.
 */
package auditserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AuditServer implements HttpHandler {
    private static final String[] DOC_NAMES = {"现场巡查记录", "资料登记保存清单", "现场盘点单", "询问笔录"};
    private static final String[] TYPE_LABELS = {"视频", "音频", "图片"}; // auditFileType 1, 2, 3

    static class Task {
        String aaz077, aaz318, bke041 = "1", apa047, apa709, ape008, area, wgms, rwwcrq, aaa027, userId;
        JsonObject target;
        int id, status = 1;
        boolean deleted;
    }

    static class Evidence {
        Task task;
        String id, bke041, type, fileName, createTime;
        File file;
    }

    static class Fail extends RuntimeException {
        final String code;

        Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final JsonObject seed;
    private final JsonObject version;
    private final File dir;
    private final HttpServer server;
    private final List<Task> tasks = new ArrayList<>();
    private final List<Evidence> files = new ArrayList<>();
    private int nextTask = 1;
    private int nextFile = 1;
    private String loginRefusal;
    private Map<String, String> versionCheck;

    private AuditServer(int port) throws IOException {
        String seedPath = System.getProperty("audit.server.seed", "stubs/server/auditserver/seed.json");
        try (Reader r = new InputStreamReader(new FileInputStream(seedPath), StandardCharsets.UTF_8)) {
            seed = gson.fromJson(r, JsonObject.class);
        }
        version = seed.getAsJsonObject("version");
        dir = Files.createTempDirectory("auditserver").toFile();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this);
        server.start();
    }

    /** Starts the server on 127.0.0.1:port (0 = a free port). */
    public static AuditServer start(int port) {
        try {
            return new AuditServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        for (File f : dir.listFiles()) f.delete();
        dir.delete();
    }

    /** Sets the answer of versionIn: "0" no update, "1" optional, "2" forced; log is the dialog text. */
    public synchronized void setVersion(String status, String log) {
        version.addProperty("updateStatus", status);
        version.addProperty("updateLog", log);
    }

    /** Makes every login fail with msg, as the real server refuses a wrong password (null: accept again). */
    public synchronized void refuseLogin(String msg) {
        loginRefusal = msg;
    }

    /** The parameters of the last versionIn call, as the app sent them. */
    public synchronized Map<String, String> lastVersionCheck() {
        return versionCheck;
    }

    public static void main(String[] args) {
        final AuditServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("audit stand-in server at " + s.url());
    }

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/handler/audit/") && "POST".equals(ex.getRequestMethod())) {
            Map<String, Object> env = map("code", "200", "msg", "成功", "result", null);
            try {
                env.put("result", api(path.substring("/handler/audit/".length()), ex));
            } catch (Fail f) {
                env.put("code", f.code);
                env.put("msg", f.getMessage());
            } catch (RuntimeException e) {
                e.printStackTrace();
                env.put("code", "500");
                env.put("msg", "服务器错误");
            }
            send(ex, 200, "application/json; charset=utf-8", gson.toJson(env).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String[] seg = path.split("/");
        Evidence e = seg.length > 2 && seg[1].equals("files") ? evidence(seg[2]) : null;
        if (e != null) {
            sendFile(ex, Files.readAllBytes(e.file.toPath()), e.fileName);
        } else if (path.equals("/download/" + str(version, "file"))) {
            // The update download is a short text naming the seeded version rather than an
            // installable package, though it is served through sendFile like evidence files, so
            // ranges and HEAD still work.
            sendFile(ex, ("stand-in update package " + str(version, "versionName")).getBytes(StandardCharsets.UTF_8), path);
        } else {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private Object api(String name, HttpExchange ex) throws IOException {
        if (name.equals("uploadFile")) return upload(ex);
        Map<String, String> p = form(body(ex));
        switch (name) {
            case "login": return login(p);
            case "versionIn": return checkVersion(p);
            case "queryTargetByType": return targets(p);
            case "getAudit001": return taskList(p, true);
            case "queryDailyAudit": return taskList(p, false);
            case "getAudit002": return auditData(p, "bills");
            case "getAudit003": return auditData(p, "details");
            case "getAudit004": return deleteTasks(p);
            case "getAudit005": return complete(p);
            case "getAudit006": return submit(p);
            case "getAudit007": return tradeNames(p);
            case "getAudit008": return billItems(p);
            case "addDailyAudit": return addTask(p);
            case "evidenceFile": return evidenceFiles(p);
            case "evidenceList": return summary(task(v(p, "aaz077"), v(p, "aaz318"), "404"));
            case "deleteEvidenceFile": return deleteEvidence(p);
            default: throw new Fail("404", "接口不存在");
        }
    }

    // login: paramList is RSA ciphertext (1024-bit key, 128-byte blocks, Base64) that only the real server can read
    private Object login(Map<String, String> p) {
        byte[] b;
        try {
            b = Base64.getDecoder().decode(v(p, "paramList").replaceAll("\\s", ""));
        } catch (IllegalArgumentException e) {
            b = new byte[0];
        }
        // Only the shape of the ciphertext is checked: any Base64 of whole 128-byte blocks, say
        // 256 bytes, logs in as the seeded user whatever username and password it holds. Unlike
        // the real server, it never refuses a wrong password; a refusal comes only from
        // refuseLogin, and then for every login.
        if (b.length == 0 || b.length % 128 != 0) throw new Fail("400", "用户名或密码错误");
        if (loginRefusal != null) throw new Fail("400", loginRefusal);
        return map("data", Collections.singletonList(seed.get("user")));
    }

    // an app at the seeded versionCode or newer needs no update
    private Object checkVersion(Map<String, String> p) {
        versionCheck = p;
        JsonObject v = version.deepCopy();
        v.remove("file");
        if (number(v(p, "curVersionCode"), 0) >= Integer.parseInt(str(version, "versionCode"))) v.addProperty("updateStatus", "0");
        v.addProperty("downloadUrl", url() + "/download/" + str(version, "file"));
        return v;
    }

    private Object targets(Map<String, String> p) {
        List<Object> rows = new ArrayList<>();
        String id = v(p, "id");
        for (JsonElement e : seed.getAsJsonArray("targets")) {
            JsonObject t = e.getAsJsonObject();
            if (eq(p, "aaa027", str(t, "aaa027")) && eq(p, "type", str(t, "type")) && str(t, "name").contains(v(p, "name"))
                    && (str(t, "id").startsWith(id) || str(t, "akb020").startsWith(id)))
                rows.add(map("id", str(t, "id"), "name", str(t, "name"), "akb020", str(t, "akb020")));
        }
        return page(rows, p);
    }

    // getAudit001 (status bz, date, type label, object name) and queryDailyAudit (user only); newest first
    private Object taskList(Map<String, String> p, boolean filtered) {
        List<Object> rows = new ArrayList<>();
        for (int i = tasks.size() - 1; i >= 0; i--) {
            Task t = tasks.get(i);
            if (!t.deleted && eq(p, "aaa027", t.aaa027) && eq(p, "userId", t.userId) && (!filtered
                    || eq(p, "bz", "" + t.status) && eq(p, "apa047", t.apa047) && eq(p, "apa709", t.apa709) && t.ape008.contains(v(p, "ape008"))))
                rows.add(json(t));
        }
        return page(rows, p);
    }

    // bills (002) or line items (003) of the task's target on queryTime, with a visit time in hourTime's [start, end)
    private Object auditData(Map<String, String> p, String kind) {
        Task t = task(v(p, "aaz077"), "", "404");
        Matcher m = Pattern.compile("(\\d{1,2})(?::(\\d{2}))?\\s*-\\s*(\\d{1,2})(?::(\\d{2}))?").matcher(v(p, "hourTime"));
        boolean timed = m.find();
        List<Object> rows = new ArrayList<>();
        for (JsonElement e : arr(t.target, kind)) {
            String at = str(e.getAsJsonObject(), "akc194"); // yyyy-MM-dd HH:mm:ss
            int minute = Integer.parseInt(at.substring(11, 13)) * 60 + Integer.parseInt(at.substring(14, 16));
            if (at.startsWith(v(p, "queryTime")) && (!timed || minute >= minutes(m, 1) && minute < minutes(m, 3))) rows.add(e);
        }
        return page(rows, p);
    }

    private Object deleteTasks(Map<String, String> p) {
        if (!"2".equals(p.get("bke041"))) throw new Fail("400", "参数错误");
        String[] ids = tokens(v(p, "aaz077")), cases = tokens(v(p, "aaz318"));
        if (ids.length == 0 || ids.length != cases.length) throw new Fail("400", "参数错误");
        List<Task> chosen = new ArrayList<>();
        for (int i = 0; i < ids.length; i++) chosen.add(task(ids[i], cases[i], "404"));
        for (Task t : chosen) t.deleted = true;
        return null;
    }

    private Object complete(Map<String, String> p) {
        required(p, "aaz077", "wgms");
        Task t = task(v(p, "aaz077"), v(p, "aaz318"), "409");
        if (t.status != 4) throw new Fail("409", "任务尚未提交");
        t.status = 2;
        t.rwwcrq = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        t.wgms = p.get("wgms");
        return null;
    }

    private Object submit(Map<String, String> p) {
        Task t = task(v(p, "aaz077"), "", "409");
        if (t.status == 2) throw new Fail("409", "任务已完成");
        t.status = 4;
        return null;
    }

    private Object tradeNames(Map<String, String> p) {
        Task t = task(v(p, "aaz077"), "", "404");
        List<Object> goods = new ArrayList<>();
        for (JsonElement g : arr(t.target, "goods")) {
            if (str(g.getAsJsonObject(), "tradeNameId").contains(v(p, "tradeName"))) goods.add(g);
        }
        return map("data", Collections.singletonList(map("tradeList", page(goods, p), "itemList", new ArrayList<>())));
    }

    private Object billItems(Map<String, String> p) {
        Task t = task(v(p, "aaz077"), "", "404");
        return map("data", Collections.singletonList(map("tradeList", map("total", 0, "data", new ArrayList<>()),
                "itemList", arr(t.target, "goods"))));
    }

    private Object addTask(Map<String, String> p) {
        required(p, "aaa027", "bkc001Str", "apa709", "ape008", "bkj007");
        Task t = new Task();
        for (JsonElement e : seed.getAsJsonArray("targets")) {
            JsonObject o = e.getAsJsonObject();
            if (v(p, "aaz010").isEmpty() ? !v(p, "akb020").isEmpty() && v(p, "akb020").equals(str(o, "akb020"))
                    : v(p, "aaz010").equals(str(o, "id"))) t.target = o;
        }
        if (t.target == null && !v(p, "aaz010").isEmpty()) throw new Fail("404", "审核对象不存在");
        t.id = nextTask++;
        t.aaz077 = String.format("K%06d", t.id);
        t.aaz318 = String.format("C%06d", t.id);
        t.aaa027 = p.get("aaa027");
        t.apa047 = p.get("bkc001Str");
        t.apa709 = p.get("apa709");
        t.area = p.get("bke027");
        t.ape008 = p.get("ape008");
        t.wgms = v(p, "bkc002");
        t.userId = p.get("bkj007");
        tasks.add(t);
        return null;
    }

    // evidence (auditFileType 1 video, 2 audio, 3 photo) adds files; printed pages (4) replace the document's pages
    private Object upload(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        List<Object[]> parts = new ArrayList<>();
        multipart(ex, body(ex), p, parts);
        Task t = task(v(p, "bkz102"), v(p, "bkz101"), "409");
        String type = v(p, "auditFileType");
        if (!type.matches("[1-4]")) throw new Fail("400", "文件类型错误");
        if (type.equals("4")) {
            for (Evidence e : new ArrayList<>(files)) {
                if (e.task == t && e.type.equals("4") && e.bke041.equals(v(p, "bke041"))) remove(e);
            }
        } else if (parts.isEmpty()) {
            throw new Fail("400", "没有上传文件");
        }
        for (Object[] part : parts) {
            Evidence e = new Evidence();
            e.id = "E" + nextFile++;
            e.task = t;
            e.bke041 = v(p, "bke041");
            e.type = type;
            e.fileName = (String) part[0];
            e.createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
            e.file = new File(dir, e.id);
            Files.write(e.file.toPath(), (byte[]) part[1]);
            files.add(e);
        }
        return null;
    }

    private Object evidenceFiles(Map<String, String> p) {
        Task t = task(v(p, "aaz077"), v(p, "aaz318"), "404");
        List<Object> rows = new ArrayList<>();
        for (Evidence e : files) {
            if (e.task == t && e.type.equals(v(p, "auditFileType")))
                rows.add(map("id", e.id, "fileUrl", fileUrl(e), "fileName", e.fileName, "createTime", e.createTime,
                        "size", e.file.length(), "auditFileType", e.type, "taskId", t.aaz077));
        }
        return rows;
    }

    private Object deleteEvidence(Map<String, String> p) {
        Evidence e = evidence(v(p, "evidenceId"));
        if (e == null) throw new Fail("404", "文件不存在");
        remove(e);
        return null;
    }

    // one row per evidence type with files: label, number of files, latest upload time
    private List<Object> summary(Task t) {
        List<Object> rows = new ArrayList<>();
        for (int type = 1; type <= 3; type++) {
            int count = 0;
            String latest = null;
            for (Evidence e : files) {
                if (e.task == t && e.type.equals("" + type)) {
                    count++;
                    latest = e.createTime;
                }
            }
            if (count > 0) rows.add(map("auditFileType", TYPE_LABELS[type - 1], "size", count, "createTime", latest));
        }
        return rows;
    }

    private Map<String, Object> json(Task t) {
        List<Object> prints = new ArrayList<>();
        for (int i = 1; i <= 4; i++) {
            String code = ("1".equals(t.bke041) ? "1" : "2") + i;
            List<String> urls = new ArrayList<>();
            for (Evidence e : files) {
                if (e.task == t && e.type.equals("4") && e.bke041.equals(code)) urls.add(url() + fileUrl(e));
            }
            prints.add(map("auditBke041", code, "auditBke041Name", DOC_NAMES[i - 1], "urls", urls));
        }
        return map("aaz077", t.aaz077, "aaz318", t.aaz318, "bke041", t.bke041, "apa047", t.apa047, "apa709", t.apa709,
                "ape008", t.ape008, "aaa027", t.area, "wgms", t.wgms, "rwwcrq", t.rwwcrq, "taskStatus", t.status,
                "id", t.id, "userId", t.userId, "evidence", summary(t), "evidencePrint", prints);
    }

    /** The task with this id (and case id, when given); unknown → 404, deleted → deletedCode. */
    private Task task(String id, String caseId, String deletedCode) {
        for (Task t : tasks) {
            if (t.aaz077.equals(id) && (caseId.isEmpty() || caseId.equals(t.aaz318))) {
                if (t.deleted) throw new Fail(deletedCode, "任务已删除");
                return t;
            }
        }
        throw new Fail("404", "任务不存在");
    }

    /** A live evidence file of a live task, or null. */
    private Evidence evidence(String id) {
        for (Evidence e : files) {
            if (e.id.equals(id)) return e.task.deleted ? null : e;
        }
        return null;
    }

    private void remove(Evidence e) {
        files.remove(e);
        e.file.delete();
    }

    private static String fileUrl(Evidence e) {
        return "/files/" + e.id + "/" + e.fileName;
    }

    private static Map<String, Object> page(List<?> rows, Map<String, String> p) {
        int index = number(v(p, "pageIndex"), 0), size = number(v(p, "pageSize"), 20);
        int from = Math.min(rows.size(), index * size), to = Math.min(rows.size(), from + size);
        return map("data", new ArrayList<>(rows.subList(from, to)), "total", rows.size());
    }

    private static int number(String s, int dflt) {
        return s.matches("\\d+") ? Integer.parseInt(s) : dflt;
    }

    private static int minutes(Matcher m, int group) {
        return Integer.parseInt(m.group(group)) * 60 + (m.group(group + 1) == null ? 0 : Integer.parseInt(m.group(group + 1)));
    }

    private static String[] tokens(String list) {
        return Arrays.stream(list.split(",")).filter(s -> !s.isEmpty()).toArray(String[]::new);
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static String v(Map<String, String> p, String key) {
        return p.get(key) == null ? "" : p.get(key);
    }

    /** An absent or empty field filters nothing. */
    private static boolean eq(Map<String, String> p, String key, String value) {
        return v(p, key).isEmpty() || v(p, key).equals(value);
    }

    private static void required(Map<String, String> p, String... keys) {
        for (String k : keys) {
            if (v(p, k).trim().isEmpty()) throw new Fail("400", "缺少参数" + k);
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonArray arr(JsonObject o, String key) {
        return o != null && o.has(key) ? o.getAsJsonArray(key) : new JsonArray();
    }

    private static byte[] body(HttpExchange ex) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static Map<String, String> form(byte[] body) throws IOException {
        Map<String, String> p = new HashMap<>();
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        return p;
    }

    // multipart/form-data: parts with a filename go to files as {filename, bytes}, the others to fields as text
    private static void multipart(HttpExchange ex, byte[] body, Map<String, String> fields, List<Object[]> files) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")));
        if (!b.find()) throw new Fail("400", "参数错误");
        byte[] all = new byte[body.length + 2];
        all[0] = '\r';
        all[1] = '\n';
        System.arraycopy(body, 0, all, 2, body.length);
        byte[] delim = ("\r\n--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        for (int pos = indexOf(all, delim, 0), next; pos >= 0; pos = next) {
            int start = pos + delim.length + 2;
            next = indexOf(all, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(all, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(all, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(all, headEnd + 4, next);
            Matcher name = Pattern.compile("\\bname=\"([^\"]*)\"").matcher(head), file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (file.find()) files.add(new Object[]{file.group(1), content});
            else if (name.find()) fields.put(name.group(1), new String(content, StandardCharsets.UTF_8));
        }
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    // file answers take "Range: bytes=from-[to]" (MediaPlayer and the video cache ask for ranges)
    private static void sendFile(HttpExchange ex, byte[] b, String name) throws IOException {
        String type = URLConnection.guessContentTypeFromName(name);
        Matcher m = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(String.valueOf(ex.getRequestHeaders().getFirst("Range")));
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (m.find() && Integer.parseInt(m.group(1)) < b.length) {
            int from = Integer.parseInt(m.group(1));
            int to = m.group(2).isEmpty() ? b.length - 1 : Math.min(b.length - 1, Integer.parseInt(m.group(2)));
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + b.length);
            send(ex, 206, type == null ? "application/octet-stream" : type, Arrays.copyOfRange(b, from, to + 1));
        } else {
            send(ex, 200, type == null ? "application/octet-stream" : type, b);
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.getResponseHeaders().set("Content-Length", "" + b.length);
            ex.sendResponseHeaders(status, -1);
        } else {
            ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
            ex.getResponseBody().write(b);
        }
        ex.close();
    }
}
