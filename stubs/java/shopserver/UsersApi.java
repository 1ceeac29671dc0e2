// Replacement server, users and auth: /token, SMS codes, invite codes, register, password reset, user info/edit, passwords, addresses, favourites, subscriptions, distributors, app version (table "versions") and its download.
package shopserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;
import java.util.Random;
import java.util.stream.Collectors;

import static shopserver.Db.in;
import static shopserver.Db.is;
import static shopserver.Db.str;
import static shopserver.ShopServer.*;

class UsersApi {
    private static final Random RANDOM = new Random();
    /**
     * This array is never filled, so /Home/Appdload always returns the same 50000 zero bytes.
     */
    static final byte[] APK = new byte[50000];

    static void register(ShopServer s) {
        Db db = s.db;
        s.open("/token", r -> {
            if (!"password".equals(r.s("grant_type")))
                return new Reply(400, obj("error", "unsupported_grant_type", "error_description", "不支持的授权方式"));
            JsonObject u = byName(db, r.s("username"));
            if (u == null || !r.has("password") || !str(u, "password").equalsIgnoreCase(pwd(r.s("password"))))
                return new Reply(400, obj("error", "invalid_grant", "error_description", "用户名或密码错误"));
            // The reply promises expiry after 86399 seconds, but this stub never expires the token
            // it issues.
            JsonObject o = obj("access_token", s.issueToken(in(u, "userId")), "token_type", "bearer", "expires_in", 86399,
                    "userId", str(u, "userId"));
            for (String k : new String[]{"userName", "lev_name", "realName", "mobile", "clayer", "mid", "shopName"})
                o.addProperty(k, str(u, k.equals("realName") ? "realname" : k));
            return o;
        });
        s.open("/api/Smsverify/SendVerifyCode", r -> {
            String target = r.has("user_name") ? r.s("user_name") : r.s("mobile");
            if (target == null || target.isEmpty()) return err("请输入手机号码");
            if (r.has("user_name") && byName(db, target) == null) return err("该用户不存在");
            if (!r.has("user_name") && byName(db, target) != null) return err("该手机号已注册");
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            db.t("sms").removeIf(o -> is(o, "target", target));
            db.t("sms").add(obj("target", target, "code", code, "create_time", now()));
            // The reply says the code was sent, but this stub only prints it to standard output.
            // The code has to be read from there before Register or ForgetPassword can use it.
            System.out.println("verify code for " + target + ": " + code);
            return ok("验证码已发送");
        });
        s.open("/api/Users/CheckInviteCode", r -> {
            JsonObject c = db.find("invite_codes", "invite_code", r.s("invite_code"));
            if (c == null) return err("邀请码不存在");
            return in(c, "is_used") == 1 ? err("邀请码已被使用") : ok("邀请码验证成功");
        });
        s.open("/api/Users/Register", r -> {
            String mobile = r.s("mobile");
            if (!r.has("mobile") || byName(db, mobile) != null) return err("该手机号已注册");
            if (!verify(db, mobile, r.s("verifycode"))) return err("验证码错误");
            JsonObject c = db.find("invite_codes", "invite_code", r.s("invite_code"));
            if (c == null || in(c, "is_used") == 1) return err("邀请码无效");
            String pw = r.s("user_pwd");
            if (pw == null || pw.length() < 6) return err("请输入6~18位的登录密码！");
            c.addProperty("is_used", 1);
            JsonObject u = db.insert("users", "userId", obj("userName", mobile, "mobile", mobile, "password", pwd(pw),
                    "realname", "", "lev_name", "会员", "clayer", "2", "money", 0, "owner_id", 0, "inviter_id", in(c, "user_id"),
                    "province", r.s("province"), "city", r.s("city"), "county", r.s("county"), "create_time", now()));
            u.addProperty("mid", str(u, "userId"));
            return ok("成功注册", str(u, "userId"));
        });
        s.open("/api/Users/ForgetPassword", r -> {
            JsonObject u = byName(db, r.s("user_name"));
            if (u == null) return err("该用户不存在");
            if (!verify(db, r.s("user_name"), r.s("verifycode"))) return err("验证码错误");
            String pw = r.s("user_pwd");
            if (pw == null || pw.length() < 6 || pw.length() > 18) return err("请输入6~18位的新密码");
            u.addProperty("password", pwd(pw));
            return ok("密码修改成功");
        });
        s.open("/Home/GetVersion", r -> {
            JsonObject v = db.t("versions").isEmpty() ? obj("versionCode", 0, "state", 0) : db.t("versions").get(0).deepCopy();
            v.addProperty("url", "http://" + r.host + "/Home/Appdload");
            return v;
        });
        s.open("/Home/Appdload", r -> APK);
        s.on("/api/Users/GetUserInfo", r -> {
            JsonObject u = db.find("users", "userId", r.has("UserId") ? r.i("UserId") : r.uid());
            if (u == null) return codeErr("用户不存在");
            JsonObject v = view(u);
            JsonObject o = code(v.deepCopy());
            v.entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
            return o;
        });
        s.on("/api/Users/Edit", r -> {
            JsonObject j = JsonParser.parseString(r.s("Json")).getAsJsonObject();
            JsonObject u = db.find("users", "userId", j.has("userId") ? in(j, "userId") : r.uid());
            if (u == null) return err("用户不存在");
            for (String k : new String[]{"userName", "province", "city", "county", "addr", "qq", "wxInfo", "email", "companyName", "mobile", "birthday", "idcard", "sex", "realname", "markup"})
                if (j.has(k)) u.add(k, j.get(k));
            return ok("修改成功");
        });
        s.on("/api/UsersAddr/GetList", r -> arr(db.where("addresses", a -> is(a, "user_id", r.uid("user_id")))));
        s.on("/api/UsersAddr/Add", r -> {
            if (!r.has("realname") || !r.has("mobile") || !r.has("addr")) return err("请填写完整的收货地址");
            int uid = r.uid("user_id");
            JsonObject a = obj("user_id", uid);
            fill(a, r);
            if (db.where("addresses", x -> is(x, "user_id", uid)).isEmpty()) a.addProperty("is_default", 1);
            db.insert("addresses", "addr_id", a);
            db.oneDefault("addresses", a);
            return ok("添加成功", in(a, "addr_id"));
        });
        s.on("/api/UsersAddr/Edit", r -> {
            JsonObject a = db.find("addresses", "addr_id", r.i("addr_id"));
            if (a == null) return err("地址不存在");
            fill(a, r);
            db.oneDefault("addresses", a);
            return ok("修改成功");
        });
        s.on("/api/UsersAddr/Delete", r -> db.t("addresses").removeIf(a -> is(a, "addr_id", r.i("addr_id"))) ? ok("删除成功") : err("地址不存在"));
        s.on("/api/Users/ModifyPassword", r -> setPwd(r, "password"));
        s.on("/api/Users/SetPayPassword", r -> setPwd(r, "cash_pwd"));
        s.on("/api/Favorite/GetList", r -> arr(db.where("favorites", f -> is(f, "user_id", r.uid("user_id")))));
        s.on("/api/Subscribe/GetList", r -> arr(db.where("goods", g -> in(g, "cstate") != 0).stream().map(g -> obj("goods_id", in(g, "goods_id"),
                "goods_name", str(g, "goods_name"), "is_subscribe", subscribed(db, r.uid(), in(g, "goods_id")) ? 1 : 0)).collect(Collectors.toList())));
        s.on("/api/Subscribe/Edit", r -> {
            db.t("subscribes").removeIf(x -> is(x, "user_id", r.uid()) && is(x, "goods_id", r.i("goods_id")));
            if (r.i("is_subscribe") == 1) db.t("subscribes").add(obj("user_id", r.uid(), "goods_id", r.i("goods_id")));
            return ok(r.i("is_subscribe") == 1 ? "代理成功" : "已取消代理");
        });
        s.on("/api/Users/GetInviteCodes", r -> arr(db.where("invite_codes", c -> is(c, "user_id", r.uid("user_id")))));
        s.on("/api/Users/AddInviteCode", r -> {
            String c = String.format("INV%06d", RANDOM.nextInt(1000000));
            if (db.find("invite_codes", "invite_code", c) != null) return err("请重试");
            db.t("invite_codes").add(obj("invite_code", c, "user_id", r.uid(), "is_used", 0));
            return ok("邀请码已生成", c);
        });
        s.on("/api/Users/GetDistros", r -> {
            List<JsonObject> l = db.where("users", u -> is(u, "inviter_id", r.uid("user_id"))).stream().map(UsersApi::view).collect(Collectors.toList());
            return r.has("page_index") ? page(l, r) : arr(l);
        });
    }

    private static JsonObject setPwd(Req r, String key) {
        if (r.s("user_pwd") == null || !str(r.user, "password").equalsIgnoreCase(pwd(r.s("user_pwd")))) return err("登录密码错误");
        if (!r.has("new_pwd")) return err("请输入新密码");
        r.user.addProperty(key, pwd(r.s("new_pwd")));
        return ok("密码设置成功");
    }

    private static boolean subscribed(Db db, int uid, int goodsId) {
        return !db.where("subscribes", x -> is(x, "user_id", uid) && is(x, "goods_id", goodsId)).isEmpty();
    }

    static JsonObject byName(Db db, String name) {
        if (name == null) return null;
        for (JsonObject u : db.t("users")) if (name.equals(str(u, "userName")) || name.equals(str(u, "mobile"))) return u;
        return null;
    }

    static JsonObject view(JsonObject u) {
        JsonObject v = u.deepCopy();
        v.remove("password");
        v.remove("cash_pwd");
        return v;
    }

    private static boolean verify(Db db, String target, String code) {
        JsonObject c = db.find("sms", "target", target);
        if (c == null || code == null || !code.equals(str(c, "code"))) return false;
        db.t("sms").remove(c);
        return true;
    }

    private static void fill(JsonObject a, Req r) {
        for (String k : new String[]{"realname", "mobile", "province", "city", "area", "addr", "zip", "create_time"})
            if (r.s(k) != null) a.addProperty(k, r.s(k));
        if (r.has("is_default")) a.addProperty("is_default", r.i("is_default"));
    }

}
