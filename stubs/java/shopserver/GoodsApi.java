// Replacement server, goods and categories: category tree, goods lists with filters/sorting, detail, search attributes, own stock (delete, on/off shelf), complaints, favourites, share check.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.List;

import static shopserver.Db.in;
import static shopserver.Db.is;
import static shopserver.Db.num;
import static shopserver.Db.str;
import static shopserver.ShopServer.*;

class GoodsApi {
    static final int ON_SALE = 3, OFF_SHELF = 4, DELETED = 0;

    static void register(ShopServer s) {
        Db db = s.db;
        s.on("/api/Category/GetList", r -> tree(db, 0));
        s.on("/api/Goods/GetList", r -> list(db, r, r.i("cate_id")));
        s.on("/api/Goods/GetNavigateList", r -> list(db, r, r.i("cate")));
        s.on("/api/Goods/GetEntity", r -> {
            JsonObject g = r.has("goods_id") ? db.find("goods", "goods_id", r.i("goods_id")) : db.find("goods", "barcode", r.s("barcode"));
            return g == null ? new Reply(404, err("查询不到该商品")) : reserveLeft(g);
        });
        s.on("/api/Goods/GetSearchAttrs", r -> {
            int c = r.i("cate_id"), p = parent(db, c);
            return arr(db.where("attrs", a -> is(a, "cate_id", c) || is(a, "cate_id", p)));
        });
        s.on("/api/Goods/GetStores", r -> {
            int uid = r.uid("user_id"), c = r.i("cate_id");
            List<JsonObject> l = db.where("goods", g -> is(g, "user_id", uid) && in(g, "cstate") != DELETED
                    && inCate(db, g, c) && (!r.has("goods_name") || str(g, "goods_name").contains(r.s("goods_name"))));
            return code(page(l, r));
        });
        s.on("/api/Goods/Delete", r -> {
            JsonObject g = db.find("goods", "goods_id", r.i("goods_id"));
            if (g == null || !is(g, "user_id", r.uid("user_id")) || in(g, "cstate") == DELETED) return codeErr("商品不存在");
            if (g.get("is_reserved").getAsBoolean()) return codeErr("商品处在待定状态下，无法删除");
            g.addProperty("cstate", DELETED);
            return code(null);
        });
        s.on("/api/Goods/UpdateCstate", r -> {
            JsonObject g = db.find("goods", "goods_id", r.i("goods_id"));
            if (g == null || !is(g, "user_id", r.uid()) || in(g, "cstate") == DELETED) return codeErr("商品不存在");
            boolean off = in(g, "cstate") == ON_SALE;
            g.addProperty("cstate", off ? OFF_SHELF : ON_SALE);
            return code(obj("pstate", off ? 0 : 1));
        });
        s.on("/api/GoodsComplaints/Add", r -> {
            if (db.find("goods", "goods_id", r.i("goods_id")) == null) return err("商品不存在");
            if (r.i("ctype") == 3 && !r.has("intro")) return err("请输入投诉内容");
            db.insert("complaints", "complaint_id", obj("user_id", r.uid("user_id"), "supplier_id", r.i("supplier_id"),
                    "goods_id", r.i("goods_id"), "ctype", r.i("ctype"), "intro", r.s("intro"), "create_time", now()));
            return ok("投诉提交成功");
        });
        s.on("/api/GoodsComplaints/GetTtls", r -> {
            JsonArray a = new JsonArray();
            for (int t = 0; t < 4; t++) {
                int ct = t;
                int n = db.where("complaints", c -> is(c, "goods_id", r.i("goods_id")) && is(c, "ctype", ct)).size();
                if (n > 0) a.add(obj("ctype", ct, "ttl", n));
            }
            return a;
        });
        s.on("/api/Favorite/AddFromJson", r -> {
            int uid = r.uid("user_id");
            if (db.find("goods", "goods_id", r.i("goods_id")) == null) return err("商品不存在");
            if (!db.where("favorites", f -> is(f, "user_id", uid) && is(f, "product_id", r.i("product_id")) && is(f, "goods_id", r.i("goods_id"))).isEmpty())
                return err("已收藏过该商品");
            db.insert("favorites", "fav_id", obj("user_id", uid, "goods_id", r.i("goods_id"), "product_id", r.i("product_id"),
                    "product_sn", r.s("product_sn"), "goods_name", r.s("goods_name"), "cprice", r.d("cprice"), "create_time", now()));
            return ok("收藏成功");
        });
        s.on("/api/Subscribe/VerifyShare", r -> {
            int uid = r.uid("user_id"), gid = r.i("goods_id");
            JsonObject g = db.find("goods", "goods_id", gid);
            if (g == null) return err("商品不存在");
            return is(g, "user_id", uid) || !db.where("subscribes", x -> is(x, "user_id", uid) && is(x, "goods_id", gid)).isEmpty()
                    ? ok("可以分享") : err("请先代理该商品");
        });
    }

    static JsonObject reserveLeft(JsonObject g) throws Exception {
        String end = str(g, "reservedendtime");
        if (end.length() < 19) return g;
        long left = Math.max(0, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(end).getTime() - System.currentTimeMillis()) / 1000;
        JsonObject o = g.deepCopy();
        o.addProperty("reservedendtime", left / 3600 + ":" + left / 60 % 60 + ":" + left % 60);
        return o;
    }

    static JsonArray tree(Db db, int parent) {
        JsonArray a = new JsonArray();
        for (JsonObject c : db.where("categories", c -> is(c, "parent_id", parent))) {
            JsonObject o = c.deepCopy();
            o.add("children", tree(db, in(c, "cate_id")));
            a.add(o);
        }
        return a;
    }

    static int parent(Db db, int cate) {
        JsonObject c = db.find("categories", "cate_id", cate);
        return c == null ? -1 : in(c, "parent_id");
    }

    static boolean inCate(Db db, JsonObject g, int cate) {
        return cate <= 0 || in(g, "cate_id") == cate || parent(db, in(g, "cate_id")) == cate;
    }

    private static JsonArray list(Db db, Req r, int cate) {
        List<JsonObject> l = db.where("goods", g -> in(g, "cstate") == ON_SALE && inCate(db, g, cate)
                && (!r.has("goods_name") || str(g, "goods_name").contains(r.s("goods_name")))
                && (r.i("only_pltself") != 1 || in(g, "belong_type") == 1)
                && (r.i("only_notreserved") != 1 || !g.get("is_reserved").getAsBoolean())
                && (!r.has("PriceMin") || num(g, "saleprice") >= r.d("PriceMin"))
                && (!r.has("PriceMax") || num(g, "saleprice") <= r.d("PriceMax"))
                && attrs(g, r.s("attrs")));
        String by = r.has("sortfield") ? r.s("sortfield") : "price";
        sort(l, r.s("orderby"), "ctime".equals(by) ? "create_time" : "saleprice");
        sort(l, r.s("ctime_orderby"), "create_time");
        sort(l, r.s("starlev_orderby"), "starlev");
        sort(l, r.s("lfprice_orderby"), "lfprice");
        return page(l, r);
    }

    private static void sort(List<JsonObject> l, String dir, String field) {
        if (dir == null || dir.isEmpty()) return;
        Comparator<JsonObject> c = "create_time".equals(field) ? Comparator.comparing(g -> str(g, field)) : Comparator.comparingDouble(g -> num(g, field));
        l.sort("asc".equalsIgnoreCase(dir) ? c : c.reversed());
    }

    private static boolean attrs(JsonObject g, String attrs) {
        if (attrs == null || attrs.isEmpty()) return true;
        for (String t : attrs.split(",")) {
            String[] p = t.split("-");
            boolean hit = false;
            for (JsonElement e : g.getAsJsonArray("attrs")) {
                JsonObject v = e.getAsJsonObject();
                if (p.length == 2) hit |= is(v, "attrval_id", Integer.parseInt(p[1]));
                else if (p.length == 4 && is(v, "attr_id", Integer.parseInt(p[0]))) {
                    double x = num(v, "attr_value"), min = Double.parseDouble(p[2]), max = Double.parseDouble(p[3]);
                    hit |= (min == 0 || x >= min) && (max == 0 || x <= max);
                }
            }
            if (!hit) return false;
        }
        return true;
    }
}
