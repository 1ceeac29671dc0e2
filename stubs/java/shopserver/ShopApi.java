// Replacement server, shop: own goods (add, edit), employees and departments, shop statistics report, profit shares, shop name and logo (served back under /upload/).
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Base64;

import static shopserver.Db.in;
import static shopserver.Db.is;
import static shopserver.Db.num;
import static shopserver.Db.str;
import static shopserver.ShopServer.*;

class ShopApi {
    static void register(ShopServer s) {
        Db db = s.db;
        s.on("/api/Goods/Add", r -> {
            int pid = 0;
            for (JsonObject g : db.t("goods"))
                for (JsonElement p : g.getAsJsonArray("products")) pid = Math.max(pid, in(p.getAsJsonObject(), "product_id"));
            JsonObject g = obj("user_id", r.uid("user_id"), "cstate", GoodsApi.ON_SALE, "is_reserved", false, "is_promote", false,
                    "reservedendtime", "", "belong_type", 0, "minbuy_num", 1, "create_time", now(), "attrs", new JsonArray(), "images", new JsonArray());
            String msg = saveGoods(db, r, g);
            if (msg != null) return err(msg);
            db.insert("goods", "goods_id", g);
            JsonArray products = new JsonArray();
            products.add(obj("product_id", pid + 1, "goods_id", in(g, "goods_id"), "goods_name", str(g, "goods_name"), "product_sn", str(g, "barcode"),
                    "cprice", num(g, "saleprice"), "store_num", in(g, "store_num"), "supplier_id", in(g, "user_id"), "cate_id", in(g, "cate_id")));
            g.add("products", products);
            return ok("添加成功", str(g, "goods_id"));
        });
        s.on("/api/Goods/Edit", r -> {
            JsonObject g = db.find("goods", "goods_id", r.i("goods_id"));
            if (g == null || !is(g, "user_id", r.uid())) return err("商品不存在");
            String msg = saveGoods(db, r, g);
            return msg == null ? ok("修改成功", str(g, "goods_id")) : err(msg);
        });
        s.on("/api/Users/GetEmployees", r -> {
            int owner = r.uid("user_id");
            JsonArray a = new JsonArray();
            for (JsonObject d : db.where("departments", d -> is(d, "user_id", owner))) {
                JsonArray es = new JsonArray();
                for (JsonObject u : db.where("users", u -> is(u, "owner_id", owner) && is(u, "dept_id", in(d, "dept_id"))))
                    es.add(obj("user_id", str(u, "userId"), "realname", str(u, "realname"), "mobile", str(u, "mobile"),
                            "qq", str(u, "qq"), "email", str(u, "email"), "sex", str(u, "sex")));
                JsonObject o = obj("dept_id", str(d, "dept_id"), "dept_name", str(d, "dept_name"));
                o.add("employees", es);
                a.add(o);
            }
            return a;
        });
        s.on("/api/Users/AddEmployee", r -> {
            int owner = r.uid("owner_id");
            if (!r.has("realname") || !r.has("mobile")) return err("请填写姓名和手机号");
            if (UsersApi.byName(db, r.s("mobile")) != null) return err("该手机号已存在");
            if (r.s("user_pwd") == null || r.s("user_pwd").length() < 6) return err("请输入6~18位的登录密码！");
            String msg = dept(db, r, owner);
            if (msg != null) return err(msg);
            JsonObject u = obj("userName", r.s("mobile"), "password", pwd(r.s("user_pwd")), "owner_id", owner, "lev_name", "员工",
                    "clayer", "3", "money", 0, "create_time", now());
            fill(u, r);
            db.insert("users", "userId", u);
            u.addProperty("mid", str(u, "userId"));
            return ok("添加成功", str(u, "userId"));
        });
        s.on("/api/Users/EditEmployee", r -> {
            JsonObject u = db.find("users", "userId", r.i("user_id"));
            if (u == null || !is(u, "owner_id", r.uid())) return err("员工不存在");
            String msg = dept(db, r, r.uid());
            if (msg != null) return err(msg);
            if (r.has("user_pwd")) {
                if (r.s("user_pwd").length() < 6) return err("请输入6~18位的登录密码！");
                u.addProperty("password", pwd(r.s("user_pwd")));
            }
            fill(u, r);
            return ok("修改成功");
        });
        s.on("/api/Report/GetShopstats", r -> {
            int uid = r.uid("user_id");
            JsonObject o = new JsonObject();
            for (int day = 0; day < 2; day++) {
                String date = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() - day * 86400000L));
                String p = day == 0 ? "today_" : "yestoday_";
                int flow = 0, orders = 0;
                double amount = 0;
                for (JsonObject f : db.where("flows", f -> is(f, "user_id", uid) && str(f, "create_time").startsWith(date))) flow += in(f, "count");
                for (JsonObject x : db.where("orders", x -> is(x, "supplier_id", uid) && str(x, "create_time").startsWith(date) && in(x, "cstate") != OrdersApi.CANCELLED)) {
                    orders++;
                    amount += num(x, "amount");
                }
                o.addProperty(p + "flow", String.valueOf(flow));
                o.addProperty(p + "order", String.valueOf(orders));
                o.addProperty(p + "amount", String.format("%.2f", amount));
            }
            return o;
        });
        s.on("/api/Users/GetAprofit", r -> {
            JsonObject u = db.find("users", "userId", r.uid("user_id"));
            return obj("aprofit_first", num(u, "aprofit_first"), "aprofit_second", num(u, "aprofit_second"), "aprofit_third", num(u, "aprofit_third"));
        });
        s.on("/api/Users/EditAprofit", r -> {
            double a = r.d("aprofit_first"), b = r.d("aprofit_second"), c = r.d("aprofit_third");
            if (a < 0 || b < 0 || c < 0 || a + b + c > 100) return err("分润比例设置错误");
            JsonObject u = db.find("users", "userId", r.uid("user_id"));
            u.addProperty("aprofit_first", a);
            u.addProperty("aprofit_second", b);
            u.addProperty("aprofit_third", c);
            return ok("设置成功");
        });
        s.on("/api/Users/ShopSetting", r -> {
            if (!r.has("shop_name")) return err("请输入店铺名称");
            JsonObject u = db.find("users", "userId", r.uid("user_id"));
            u.addProperty("shopName", r.s("shop_name"));
            if (r.has("logo")) {
                String name = "logo_" + str(u, "userId") + "_" + System.currentTimeMillis() + "." + (r.has("logo_type") ? r.s("logo_type") : "jpg");
                // The logo is kept only as the posted Base64 text in the in-memory uploads table.
                // It is served back by this same server through the /upload/ handler. Because that
                // path does not start with /api/, the logo can be fetched without a token.
                db.t("uploads").add(obj("name", name, "data", r.s("logo")));
                u.addProperty("shopLogo", "http://" + r.host + "/upload/" + name);
            }
            return ok("保存成功", str(u, "shopLogo"));
        });
        s.on("/upload/", r -> {
            JsonObject f = db.find("uploads", "name", r.s("_path").substring("/upload/".length()));
            return f == null ? new Reply(404, err("文件不存在")) : Base64.getDecoder().decode(str(f, "data"));
        });
    }

    private static String saveGoods(Db db, Req r, JsonObject g) {
        if (!r.has("goods_name") || db.find("categories", "cate_id", r.i("cate_id")) == null) return "请填写商品名称并选择分类";
        if (r.d("saleprice") <= 0 || r.i("store_num") < 0) return "请输入正确的价格和库存";
        g.addProperty("goods_name", r.s("goods_name"));
        g.addProperty("cate_id", r.i("cate_id"));
        g.addProperty("saleprice", r.d("saleprice"));
        g.addProperty("store_num", r.i("store_num"));
        g.addProperty("barcode", r.s("barcode"));
        return null;
    }

    private static String dept(Db db, Req r, int owner) {
        return db.where("departments", d -> is(d, "user_id", owner) && is(d, "dept_id", r.i("dept_id"))).isEmpty() ? "请选择部门" : null;
    }

    private static void fill(JsonObject u, Req r) {
        for (String k : new String[]{"realname", "mobile", "sex", "qq", "email"}) if (r.s(k) != null) u.addProperty(k, r.s(k));
        u.addProperty("dept_id", r.i("dept_id"));
    }
}
