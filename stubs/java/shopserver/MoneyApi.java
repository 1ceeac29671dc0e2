// Replacement server, money, bank cards and coupons: balance log (list, detail), withdrawal, bank cards (list, add, edit, delete), the user's coupons, coupons usable for an order.
package shopserver;

import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

import static shopserver.Db.in;
import static shopserver.Db.is;
import static shopserver.Db.num;
import static shopserver.Db.str;
import static shopserver.ShopServer.*;

class MoneyApi {
    static void register(ShopServer s) {
        Db db = s.db;
        s.on("/api/Money/GetList", r -> {
            List<JsonObject> l = db.where("money_log", m -> is(m, "user_id", r.uid("user_id")));
            l.sort(Comparator.comparing((JsonObject m) -> str(m, "create_time")).thenComparing(m -> in(m, "mlog_id")).reversed());
            return code(page(l, r));
        });
        s.on("/api/Money/GetEntity", r -> {
            JsonObject m = db.find("money_log", "mlog_id", r.i("mlog_id"));
            return m == null || !is(m, "user_id", r.uid()) ? new Reply(404, err("记录不存在")) : m;
        });
        s.on("/api/UsersBank/GetList", r -> arr(db.where("banks", b -> is(b, "user_id", r.uid("user_id")))));
        s.on("/api/UsersBank/Add", r -> {
            String msg = check(r);
            if (msg != null) return err(msg);
            int uid = r.uid("user_id");
            JsonObject b = obj("user_id", uid, "is_default", db.where("banks", x -> is(x, "user_id", uid)).isEmpty() ? 1 : 0);
            fill(b, r);
            db.insert("banks", "bank_id", b);
            db.oneDefault("banks", b);
            return ok("添加成功", in(b, "bank_id"));
        });
        s.on("/api/UsersBank/Edit", r -> {
            JsonObject b = db.find("banks", "bank_id", r.i("bank_id"));
            if (b == null || !is(b, "user_id", r.uid("user_id"))) return err("银行卡不存在");
            String msg = check(r);
            if (msg != null) return err(msg);
            fill(b, r);
            db.oneDefault("banks", b);
            return ok("修改成功");
        });
        s.on("/api/UsersBank/Delete", r -> db.t("banks").removeIf(b -> is(b, "bank_id", r.i("bank_id")) && is(b, "user_id", r.uid()))
                ? ok("删除成功") : err("银行卡不存在"));
        s.on("/api/Money/Withdraw", r -> {
            JsonObject b = db.find("banks", "bank_id", r.i("bank_id"));
            double m = r.d("money");
            if (b == null || !is(b, "user_id", r.uid())) return err("请选择银行卡");
            if (m <= 0 || m > num(r.user, "money")) return err(m <= 0 ? "请输入正确的提现金额" : "提现金额不能大于余额");
            log(db, r.user, -m, "提现：" + str(b, "bank_name")).addProperty("ctype", 5);
            return ok("提现申请成功");
        });
        s.on("/api/Coupon/GetList", r -> arr(db.where("coupons", c -> is(c, "user_id", r.uid("user_id")) && is(c, "is_used", r.i("is_used")))));
        s.on("/api/Orders/AvailableCouponList", r -> {
            double amount = r.d("item_amount");
            String today = now().substring(0, 10);
            return arr(db.where("coupons", c -> is(c, "user_id", r.uid("user_id")) && in(c, "is_used") == 0
                    && num(c, "min_amount") <= amount && str(c, "end_time").compareTo(today) >= 0));
        });
    }

    static JsonObject log(Db db, JsonObject user, double delta, String intro) {
        double money = Math.round((num(user, "money") + delta) * 100) / 100.0;
        user.addProperty("money", money);
        return db.insert("money_log", "mlog_id", obj("user_id", in(user, "userId"), "import_money", Math.max(delta, 0), "explode_money", Math.max(-delta, 0),
                "money", money, "intro", intro, "create_time", now(), "ctype", delta >= 0 ? 0 : 4));
    }

    private static String check(Req r) {
        String no = r.s("bank_cardno") == null ? "" : r.s("bank_cardno").replace(" ", "");
        if (!r.has("realname") || !r.has("bank_name")) return "请填写完整的银行卡信息";
        return no.matches("\\d{12,19}") ? null : "银行卡号格式错误";
    }

    private static void fill(JsonObject b, Req r) {
        for (String k : new String[]{"realname", "bank_name", "bank_deposit"}) if (r.s(k) != null) b.addProperty(k, r.s(k));
        b.addProperty("bank_cardno", r.s("bank_cardno").replace(" ", ""));
        if (r.has("is_default")) b.addProperty("is_default", r.i("is_default"));
    }

}
