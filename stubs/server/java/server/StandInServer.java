// Stand-in for the app's back end: one small HTTP server (port 80, and 443 with stubs/server/standin.jks) for
// both of its APIs, whatever the host. The engine: parses params, routes by `service` (phonelive API) or by the
// last path segment (tianyuan and admin API), keeps tables in memory seeded from <standin.dir>/seed/*.json
// (standin.dir defaults to stubs/server) and serves uploaded files. Each area adds its routes in its own class,
// listed in AREAS. The JVM reaches it through -Djdk.net.hosts.file=stubs/server/hosts and trusts it through
// -Djavax.net.ssl.trustStore=stubs/server/standin.jks -Djavax.net.ssl.trustStorePassword=standin.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {
    /** The route classes, each with {@code public static void register()}. One line per area. */
    private static final String[] AREAS = {"server.CommonRoutes", "server.LoginRoutes", "server.DashujuRoutes", "server.TeseRoutes", "server.CommunityRoutes", "server.KetangShopRoutes", "server.UserRoutes", "server.UserShopRoutes", "server.LiveShopRoutes", "server.LiveRoutes", "server.HomeRoutes"};

    public static final Gson GSON = new Gson();
    /** Name of the thread that owns the running server; another class loader's copy stops it to take over. */
    private static final String OWNER = "standin-server";
    private static final Pattern SERVICE_PATH = Pattern.compile("(?i)/(api/public/?)?(index\\.php)?");

    private static final Map<String, Route> routes = new HashMap<>();
    private static final Map<String, List<JsonObject>> tables = new HashMap<>();
    /** Per table, the highest numeric id of a deleted row, so insert never gives that id again. */
    private static final Map<String, Long> lastIds = new HashMap<>();
    private static final Map<String, byte[]> uploads = new HashMap<>();
    private static int uploadSeq;
    /** Listening sockets and open connections, closed by stop(). */
    private static final Set<Closeable> open = new HashSet<>();
    private static ExecutorService pool;
    private static Thread owner;

    private StandInServer() {
    }

    // ---------------------------------------------------------------- life cycle

    /**
     * Starts the server on ports 80 and 443 once. Robolectric loads this class again in each sandbox: a
     * later copy stops the earlier one and serves its own routes and data, so a test's calls to the
     * helpers below see what is served. If port 80 is held outside this JVM, the running server answers.
     */
    public static synchronized void start() {
        if (pool != null) {
            return;
        }
        handOver();
        reset();
        if (routes.isEmpty()) {
            for (String area : AREAS) {
                try {
                    Class.forName(area, true, StandInServer.class.getClassLoader()).getMethod("register").invoke(null);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("stand-in area " + area, e);
                }
            }
        }
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-http");
            t.setDaemon(true);
            return t;
        });
        try {
            listen(new ServerSocket(80));
        } catch (BindException e) {
            stop();
            return;
        } catch (IOException e) {
            stop();
            throw new IllegalStateException("stand-in server", e);
        }
        try {
            char[] pass = "standin".toCharArray();
            KeyStore ks = KeyStore.getInstance("JKS");
            try (InputStream in = new FileInputStream(new File(dir(), "standin.jks"))) {
                ks.load(in, pass);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pass);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            listen(ssl.getServerSocketFactory().createServerSocket(443));
        } catch (Exception e) {
            System.err.println("stand-in server: no https: " + e);
        }
        owner = new Thread(() -> {
            try {
                Thread.sleep(Long.MAX_VALUE);
            } catch (InterruptedException e) {
                synchronized (StandInServer.class) {
                    if (owner == Thread.currentThread()) {
                        stop();
                    }
                }
            }
        }, OWNER);
        owner.setDaemon(true);
        owner.start();
    }

    /** Closes the ports and every open connection. */
    public static synchronized void stop() {
        for (Closeable c : open) {
            try {
                c.close();
            } catch (IOException e) {
                // closed already
            }
        }
        open.clear();
        if (pool != null) {
            pool.shutdownNow();
        }
        pool = null;
        Thread o = owner;
        owner = null;
        if (o != null && o != Thread.currentThread()) {
            o.interrupt();
        }
    }

    /** Reloads every table from the seed files and forgets uploads. */
    public static synchronized void reset() {
        tables.clear();
        lastIds.clear();
        uploads.clear();
        File[] files = new File(dir(), "seed").listFiles((d, n) -> n.endsWith(".json"));
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File f : files) {
            try {
                JsonObject seed = JsonParser.parseString(new String(readAll(new FileInputStream(f)),
                        StandardCharsets.UTF_8)).getAsJsonObject();
                for (Map.Entry<String, JsonElement> t : seed.entrySet()) {
                    for (JsonElement row : t.getValue().getAsJsonArray()) {
                        table(t.getKey()).add(row.getAsJsonObject());
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException("stand-in seed " + f, e);
            }
        }
    }

    /** Registers a route under a service name ("Login.userLogin") or a last path segment ("agreement_content"),
     *  case-insensitively; "*.html" answers every key with that ending that has no route of its own. */
    public static synchronized void route(String key, Route r) {
        routes.put(key.toLowerCase(Locale.ROOT), r);
    }

    static File dir() {
        return new File(System.getProperty("standin.dir", "stubs/server"));
    }

    private static void handOver() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (OWNER.equals(t.getName()) && t.isAlive()) {
                t.interrupt();
                try {
                    t.join(5000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    // ---------------------------------------------------------------- HTTP/1.1
    // Plain sockets, not com.sun.net.httpserver: that one reads "GET //lives_goods" (the app's own URLs) as a
    // URI with the authority "lives_goods" and an empty path, and answers 404 before any handler runs.

    private static void listen(ServerSocket server) {
        open.add(server);
        Thread t = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket s = server.accept();
                    synchronized (StandInServer.class) {
                        if (pool == null) {
                            s.close();
                        } else {
                            open.add(s);
                            pool.execute(() -> connection(s));
                        }
                    }
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        }, "standin-accept-" + server.getLocalPort());
        t.setDaemon(true);
        t.start();
    }

    /** Answers the requests of one keep-alive connection. */
    private static void connection(Socket s) {
        try (Socket sock = s; InputStream in = new BufferedInputStream(s.getInputStream())) {
            sock.setSoTimeout(60000);
            OutputStream out = new BufferedOutputStream(sock.getOutputStream());
            for (String line; (line = line(in)) != null && !line.isEmpty(); ) {
                String[] req = line.split(" ");
                Map<String, String> head = new HashMap<>();
                for (String h; (h = line(in)) != null && !h.isEmpty(); ) {
                    int c = h.indexOf(':');
                    if (c > 0) {
                        head.put(h.substring(0, c).trim().toLowerCase(Locale.ROOT), h.substring(c + 1).trim());
                    }
                }
                if ("100-continue".equalsIgnoreCase(head.get("expect"))) {
                    out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                    out.flush();
                }
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                if ("chunked".equalsIgnoreCase(head.get("transfer-encoding"))) {
                    for (int n; (n = Integer.parseInt(line(in).split(";")[0].trim(), 16)) > 0; line(in)) {
                        body.write(read(in, n));
                    }
                    while (!line(in).isEmpty()) {
                        // trailers
                    }
                } else if (head.containsKey("content-length")) {
                    body.write(read(in, Integer.parseInt(head.get("content-length"))));
                }
                Object[] a = answer(req[0], req.length > 1 ? req[1] : "/", head.get("content-type"), body.toByteArray());
                byte[] bytes = (byte[]) a[2];
                boolean close = "close".equalsIgnoreCase(head.get("connection")) || line.endsWith("HTTP/1.0");
                out.write(("HTTP/1.1 " + a[0] + (a[0].equals(200) ? " OK" : " Error") + "\r\nContent-Type: " + a[1]
                        + "\r\nContent-Length: " + bytes.length + (close ? "\r\nConnection: close" : "") + "\r\n\r\n")
                        .getBytes(StandardCharsets.ISO_8859_1));
                if (!"HEAD".equals(req[0])) {
                    out.write(bytes);
                }
                out.flush();
                if (close) {
                    break;
                }
            }
        } catch (Exception e) {
            // the client went away, or stop()
        } finally {
            synchronized (StandInServer.class) {
                open.remove(s);
            }
        }
    }

    private static String line(InputStream in) throws IOException {
        StringBuilder b = new StringBuilder();
        for (int c; (c = in.read()) != '\n'; ) {
            if (c < 0) {
                return b.length() == 0 ? null : b.toString();
            }
            b.append((char) c);
        }
        return b.toString().replaceAll("\r$", "");
    }

    private static byte[] read(InputStream in, int n) throws IOException {
        byte[] b = new byte[n];
        for (int got = 0, r; got < n; got += r) {
            if ((r = in.read(b, got, n - got)) < 0) {
                throw new EOFException();
            }
        }
        return b;
    }

    /** One request's answer: {status, content type, bytes}. */
    private static Object[] answer(String method, String target, String contentType, byte[] raw) {
        int status = 200;
        Object body;
        try {
            target = target.replaceFirst("^[a-zA-Z]+://[^/]*", ""); // absolute form
            int q = target.indexOf('?');
            String path = (q < 0 ? target : target.substring(0, q)).replaceAll("/{2,}", "/");
            Map<String, String> params = new LinkedHashMap<>();
            decodeForm(q < 0 ? null : target.substring(q + 1), params);
            String ct = String.valueOf(contentType).toLowerCase(Locale.ROOT);
            if (ct.startsWith("application/x-www-form-urlencoded")) {
                decodeForm(new String(raw, StandardCharsets.UTF_8), params);
            } else if (ct.startsWith("multipart/form-data")) {
                decodeMultipart(raw, contentType, params);
            }
            String trimmed = path.replaceAll("/+$", "");
            String key = params.get("service") != null && SERVICE_PATH.matcher(path).matches()
                    ? params.get("service") : decode(trimmed.substring(trimmed.lastIndexOf('/') + 1));
            synchronized (StandInServer.class) {
                byte[] file = path.startsWith("/uploads/") ? uploads.get(key) : null;
                if (file != null) {
                    String type = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(file));
                    return new Object[] {200, type == null ? "application/octet-stream" : type, file};
                }
                Route r = routes.get(key.toLowerCase(Locale.ROOT));
                if (r == null && key.lastIndexOf('.') >= 0) {
                    r = routes.get("*" + key.substring(key.lastIndexOf('.')).toLowerCase(Locale.ROOT));
                }
                body = r == null ? reply(404, obj("code", 404, "message", "no route " + key))
                        : r.handle(new Req(method, path, params));
            }
            if (body instanceof Reply) {
                status = ((Reply) body).status;
                body = ((Reply) body).body;
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            body = obj("code", 500, "message", String.valueOf(e));
        }
        String text = body instanceof String ? (String) body : GSON.toJson(body);
        String type = text.trim().startsWith("<") ? "text/html;charset=utf-8" : "application/json;charset=utf-8";
        return new Object[] {status, type, text.getBytes(StandardCharsets.UTF_8)};
    }

    /** Decodes "a=1&b=2" into params; a repeated name ("img[ ]") gets its values joined with ",". */
    private static void decodeForm(String s, Map<String, String> params) {
        if (s == null) {
            return;
        }
        for (String pair : s.split("&")) {
            if (!pair.isEmpty()) {
                int eq = pair.indexOf('=');
                put(params, decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static void put(Map<String, String> params, String name, String value) {
        String old = params.get(name);
        params.put(name, old == null ? value : old + "," + value);
    }

    /** Text parts become params; a file part is kept in memory and its param becomes "/uploads/<name>". */
    private static void decodeMultipart(byte[] raw, String contentType, Map<String, String> params) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType);
        if (!b.find()) {
            return;
        }
        String delim = "--" + b.group(1);
        String s = new String(raw, StandardCharsets.ISO_8859_1); // one char per byte
        int pos = s.indexOf(delim);
        while (pos >= 0 && !s.startsWith("--", pos + delim.length())) {
            int start = pos + delim.length();
            int next = s.indexOf(delim, start);
            if (next < 0) {
                break;
            }
            String part = s.substring(start, next);
            int h = part.indexOf("\r\n\r\n");
            if (h >= 0) {
                String head = new String(part.substring(0, h).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                byte[] content = part.substring(h + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length())
                        .getBytes(StandardCharsets.ISO_8859_1);
                Matcher name = Pattern.compile("(?i)[;\\s]name=\"([^\"]*)\"").matcher(head);
                Matcher file = Pattern.compile("(?i)filename=\"([^\"]*)\"").matcher(head);
                if (name.find() && !file.find()) {
                    put(params, name.group(1), new String(content, StandardCharsets.UTF_8));
                } else if (name.find(0) && content.length > 0) {
                    String stored;
                    synchronized (StandInServer.class) {
                        stored = ++uploadSeq + "_" + file.group(1).replaceAll("[^A-Za-z0-9._-]", "_");
                        uploads.put(stored, content);
                    }
                    put(params, name.group(1), "/uploads/" + stored);
                }
            }
            pos = next;
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        try (InputStream i = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = i.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    // ---------------------------------------------------------------- data

    private static List<JsonObject> table(String name) {
        List<JsonObject> t = tables.get(name);
        if (t == null) {
            t = new ArrayList<>();
            tables.put(name, t);
        }
        return t;
    }

    /** The table's rows: a copy of the list, the row objects themselves are live. */
    public static synchronized List<JsonObject> rows(String table) {
        return new ArrayList<>(table(table));
    }

    /** Rows whose fields equal the request's params, for each named field whose param is non-empty. */
    public static synchronized List<JsonObject> where(String table, Req req, String... fields) {
        List<JsonObject> out = new ArrayList<>();
        next:
        for (JsonObject row : table(table)) {
            for (String f : fields) {
                if (!req.p(f).isEmpty() && !req.p(f).equals(str(row, f))) {
                    continue next;
                }
            }
            out.add(row);
        }
        return out;
    }

    /** The first row whose field equals value, or null. */
    public static synchronized JsonObject find(String table, String field, String value) {
        for (JsonObject row : table(table)) {
            if (row.has(field) && str(row, field).equals(value)) {
                return row;
            }
        }
        return null;
    }

    /** Appends the row, giving it an id (past every numeric id the table holds or held) and an addtime (unix
     *  seconds) when missing. */
    public static synchronized JsonObject insert(String table, JsonObject row) {
        if (!row.has("id")) {
            long max = lastIds.getOrDefault(table, 0L);
            for (JsonObject r : table(table)) {
                try {
                    max = Math.max(max, Long.parseLong(str(r, "id")));
                } catch (NumberFormatException e) {
                    // not numeric
                }
            }
            row.addProperty("id", String.valueOf(max + 1));
        }
        if (!row.has("addtime")) {
            row.addProperty("addtime", String.valueOf(System.currentTimeMillis() / 1000));
        }
        table(table).add(row);
        return row;
    }

    /** Removes every row whose field equals value; true when any was removed. */
    public static synchronized boolean delete(String table, String field, String value) {
        boolean any = false;
        for (Iterator<JsonObject> it = table(table).iterator(); it.hasNext(); ) {
            JsonObject row = it.next();
            if (row.has(field) && str(row, field).equals(value)) {
                lastIds.merge(table, str(row, "id").matches("\\d+") ? Long.parseLong(str(row, "id")) : 0L, Math::max);
                it.remove();
                any = true;
            }
        }
        return any;
    }

    /** One page of list: page (or p, 1-based, 0 counts as 1) of num (or limit, or pagesize; default 10) rows. */
    public static List<JsonObject> page(List<JsonObject> list, Req req) {
        int page = Math.max(1, req.i("page", req.i("p", 1)));
        int num = req.i("num", req.i("limit", req.i("pagesize", 10)));
        num = num > 0 ? num : 10;
        int from = (int) Math.min(list.size(), (long) (page - 1) * num);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + num)));
    }

    /** A field's value as a string ("" when absent or null; a non-primitive as its JSON text). */
    public static String str(JsonObject row, String field) {
        JsonElement e = row.get(field);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** A JSON object from name/value pairs: obj("msg", "ok", "id", 3). */
    public static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.add(String.valueOf(kv[i]), GSON.toJsonTree(kv[i + 1]));
        }
        return o;
    }

    // ---------------------------------------------------------------- answers

    /** Tianyuan / admin API success: {"code":200,"message":"成功","data":data}. */
    public static JsonObject ty(Object data) {
        return obj("code", 200, "message", "成功", "data", data);
    }

    public static JsonObject tyFail(int code, String message) {
        return obj("code", code, "message", message, "data", new JsonArray());
    }

    /** Phonelive API success: {"ret":200,"data":{"code":0,"msg":"","info":[...]}}; a single info is wrapped. */
    public static JsonObject pl(Object info) {
        JsonElement e = GSON.toJsonTree(info);
        JsonArray arr = new JsonArray();
        if (e.isJsonArray()) {
            arr = e.getAsJsonArray();
        } else if (!e.isJsonNull()) {
            arr.add(e);
        }
        return obj("ret", 200, "data", obj("code", 0, "msg", "", "info", arr));
    }

    public static JsonObject plFail(int code, String msg) {
        return obj("ret", 200, "data", obj("code", code, "msg", msg, "info", new JsonArray()));
    }

    /** An answer with another HTTP status than 200. */
    public static Object reply(int status, Object body) {
        return new Reply(status, body);
    }

    private static final class Reply {
        final int status;
        final Object body;

        Reply(int status, Object body) {
            this.status = status;
            this.body = body;
        }
    }
}
