// Replacement shop API server (JDK HttpServer + Gson): data in memory from stubs/seed.json, any host, bearer token on /api/..., endpoints in the *Api files.
package shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

public class ShopServer {
    public interface Api {
        Object call(Req r) throws Exception;
    }

    public static class Reply {
        final int status;
        final Object body;

        public Reply(int status, Object body) {
            this.status = status;
            this.body = body;
        }
    }

    public static class Req {
        public final Map<String, String> p;
        public final JsonObject user;
        public final String host;
        final Db db;

        Req(Map<String, String> p, JsonObject user, String host, Db db) {
            this.p = p;
            this.user = user;
            this.host = host;
            this.db = db;
        }

        public String s(String k) {
            return p.get(k);
        }

        public boolean has(String k) {
            return p.get(k) != null && !p.get(k).isEmpty();
        }

        public int i(String k) {
            try {
                return (int) Double.parseDouble(p.get(k).trim());
            } catch (Exception e) {
                return 0;
            }
        }

        public double d(String k) {
            try {
                return Double.parseDouble(p.get(k).trim());
            } catch (Exception e) {
                return 0;
            }
        }

        public int uid() {
            return user.get("userId").getAsInt();
        }

        public int uid(String k) {
            return has(k) ? i(k) : uid();
        }
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    public final Db db;
    private final Map<String, Api> apis = new HashMap<>();
    private final Set<String> open = new HashSet<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private HttpServer http;

    public ShopServer(Db db) {
        this.db = db;
        UsersApi.register(this);
        GoodsApi.register(this);
        OrdersApi.register(this);
        MoneyApi.register(this);
        ShopApi.register(this);
        NotifyApi.register(this);
    }

    void on(String path, Api api) {
        apis.put(path.toLowerCase(Locale.ROOT), api);
    }

    void open(String path, Api api) {
        on(path, api);
        open.add(path.toLowerCase(Locale.ROOT));
    }

    /**
     * Issued tokens are never removed or expired in this stub. Each one stays valid until the
     * process stops, and a restart forgets all of them.
     */
    synchronized String issueToken(int userId) {
        String t = java.util.UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, userId);
        return t;
    }

    public static ShopServer start(int port) throws Exception {
        return start(port, System.getProperty("shop.seed", "stubs/seed.json"));
    }

    public static ShopServer start(int port, String seed) throws Exception {
        ShopServer s = new ShopServer(Db.load(seed));
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.http.createContext("/", s::handle);
        s.http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "shopserver");
            t.setDaemon(true);
            return t;
        }));
        s.http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws Exception {
        ShopServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("shop server on http://127.0.0.1:" + s.port());
    }

    private void handle(HttpExchange ex) {
        int status = 200;
        Object body;
        try {
            String path = ex.getRequestURI().getRawPath().toLowerCase(Locale.ROOT);
            Map<String, String> p = new LinkedHashMap<>();
            parse(ex.getRequestURI().getRawQuery(), p);
            parse(new String(readAll(ex.getRequestBody()), "UTF-8"), p);
            synchronized (this) {
                Api api = apis.get(path.startsWith("/upload/") ? "/upload/" : path);
                p.put("_path", path);
                JsonObject user = null;
                String auth = ex.getRequestHeaders().getFirst("Authorization");
                if (auth != null && auth.startsWith("Bearer ")) {
                    Integer id = tokens.get(auth.substring(7).trim());
                    if (id != null) user = db.find("users", "userId", id);
                }
                if (api == null) {
                    status = 404;
                    body = err("没有找到该接口");
                } else if (user == null && path.startsWith("/api/") && !open.contains(path)) {
                    status = 401;
                    body = obj("Message", "Authorization has been denied for this request.");
                } else {
                    body = api.call(new Req(p, user, ex.getRequestHeaders().getFirst("Host"), db));
                }
            }
        } catch (Exception e) {
            status = 500;
            body = err(String.valueOf(e));
        }
        if (body instanceof Reply) {
            status = ((Reply) body).status;
            body = ((Reply) body).body;
        }
        try {
            byte[] out = body instanceof byte[] ? (byte[]) body
                    : (body instanceof JsonElement ? GSON.toJson((JsonElement) body) : String.valueOf(body)).getBytes("UTF-8");
            // Every byte[] body is labelled image/jpeg in this stub, whatever it holds. That
            // covers the /Home/Appdload reply and logos saved with any logo_type.
            ex.getResponseHeaders().set("Content-Type", body instanceof byte[] ? "image/jpeg" : "application/json; charset=utf-8");
            ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } catch (Exception ignored) {
        }
        ex.close();
    }

    private static void parse(String q, Map<String, String> p) throws Exception {
        if (q == null || q.isEmpty()) return;
        for (String kv : q.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) bo.write(b, 0, n);
        return bo.toByteArray();
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    static JsonObject ok(String content) {
        return ok(content, null);
    }

    static JsonObject ok(String content, Object data) {
        return obj("type", "Success", "content", content, "data", data == null ? null : String.valueOf(data));
    }

    static JsonObject err(String content) {
        return obj("type", "Error", "content", content, "data", null);
    }

    static final int CODE_OK = 200;

    static JsonObject code(JsonElement data) {
        JsonObject o = obj("code", CODE_OK, "message", "");
        o.add("data", data);
        return o;
    }

    static JsonObject codeErr(String message) {
        return obj("code", 400, "message", message);
    }

    static JsonArray arr(List<JsonObject> l) {
        JsonArray a = new JsonArray();
        l.forEach(a::add);
        return a;
    }

    static JsonArray page(List<JsonObject> l, Req r) {
        int size = r.has("page_size") ? Math.max(1, r.i("page_size")) : 15;
        int from = (Math.max(1, r.has("page_index") ? r.i("page_index") : 1) - 1) * size;
        return arr(l.subList(Math.min(from, l.size()), Math.min(from + size, l.size())));
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static String pwd(String given) {
        return given.matches("[0-9a-fA-F]{32}") ? given.toLowerCase(Locale.ROOT) : md5(given);
    }
}
