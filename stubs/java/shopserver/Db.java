// The replacement server's in-memory tables, loaded from the seed JSON (one array per table) and the seed's pictures in upload/ beside it; "days_ago" in the seed becomes create_time.
package shopserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class Db {
    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    private String seed;

    public static Db load(String seed) throws Exception {
        Db db = new Db();
        db.seed = seed;
        JsonObject root = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(seed)), "UTF-8")).getAsJsonObject();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        for (Map.Entry<String, JsonElement> e : root.entrySet()) {
            List<JsonObject> rows = db.t(e.getKey());
            for (JsonElement r : e.getValue().getAsJsonArray()) {
                JsonObject o = r.getAsJsonObject();
                if (o.has("days_ago"))
                    o.addProperty("create_time", f.format(new Date(System.currentTimeMillis() - o.remove("days_ago").getAsLong() * 86400000L)));
                rows.add(o);
            }
        }
        try (DirectoryStream<Path> pics = Files.newDirectoryStream(Paths.get(seed).resolveSibling("upload"))) {
            for (Path p : pics)
                db.t("uploads").add(ShopServer.obj("name", p.getFileName().toString(), "data", Base64.getEncoder().encodeToString(Files.readAllBytes(p))));
        }
        return db;
    }

    public void reset() throws Exception {
        tables.clear();
        tables.putAll(load(seed).tables);
    }

    public List<JsonObject> t(String table) {
        return tables.computeIfAbsent(table, k -> new ArrayList<>());
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static int in(JsonObject o, String k) {
        JsonElement e = o.get(k);
        try {
            return e == null || e.isJsonNull() ? 0 : (int) e.getAsDouble();
        } catch (Exception x) {
            return 0;
        }
    }

    static double num(JsonObject o, String k) {
        JsonElement e = o.get(k);
        try {
            return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
        } catch (Exception x) {
            return 0;
        }
    }

    static boolean is(JsonObject o, String k, Object v) {
        String s = str(o, k);
        if (s == null) return false;
        if (v instanceof Number) return in(o, k) == ((Number) v).intValue();
        return s.equals(String.valueOf(v));
    }

    public JsonObject find(String table, String key, Object v) {
        for (JsonObject o : t(table)) if (is(o, key, v)) return o;
        return null;
    }

    public List<JsonObject> where(String table, Predicate<JsonObject> p) {
        return t(table).stream().filter(p).collect(Collectors.toList());
    }

    public JsonObject insert(String table, String key, JsonObject o) {
        int id = 0;
        for (JsonObject r : t(table)) id = Math.max(id, in(r, key));
        o.addProperty(key, id + 1);
        t(table).add(o);
        return o;
    }

    public void oneDefault(String table, JsonObject o) {
        if (in(o, "is_default") == 1)
            for (JsonObject x : t(table)) if (x != o && is(x, "user_id", in(o, "user_id"))) x.addProperty("is_default", 0);
    }
}
