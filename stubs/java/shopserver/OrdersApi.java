// Replacement server, cart, orders and pay: cart add/list/edit/delete, available coupons, order create (goods, own payment, recharge), the five order lists, detail, cancel/delete/receive/deliver/ship/after-sales, offline/balance/Alipay/WeChat pay requests.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import static shopserver.Db.in;
import static shopserver.Db.is;
import static shopserver.Db.num;
import static shopserver.Db.str;
import static shopserver.ShopServer.*;

class OrdersApi {
    static final int UNPAID = 0, UNSHIPPED = 1, SHIPPED = 2, DONE = 3, CANCELLED = 4;
    private static final String[][] LISTS = {{"GetMyPage", "user_id"}, {"GetShopPage", "supplier_id"},
            {"GetDistributorPage", "distributor_id"}, {"GetSalesPage", "sales_id"}, {"GetStoreInAreaPage", "store_id"}};
    private static final String[] PARTIES = {"user_id", "supplier_id", "distributor_id", "sales_id", "store_id"};

    static void register(ShopServer s) {
        Db db = s.db;
        s.on("/api/Cart/Add", r -> {
            int uid = r.uid("user_id"), nums = r.i("nums");
            JsonObject p = product(db, r.i("goods_id"), r.i("product_id"));
            if (p == null) return err("商品不存在");
            if (nums <= 0 || nums > in(p, "store_num")) return err("商品库存不足，添加购物车失败");
            for (JsonObject c : db.t("carts"))
                if (is(c, "user_id", uid) && is(c, "product_id", r.i("product_id")) && is(c, "goods_id", r.i("goods_id"))) {
                    c.addProperty("nums", in(c, "nums") + nums);
                    return ok("添加购物车成功");
                }
            db.insert("carts", "cart_id", obj("user_id", uid, "goods_id", r.i("goods_id"), "product_id", r.i("product_id"),
                    "product_sn", r.s("product_sn"), "goods_name", r.s("goods_name"), "cprice", r.d("cprice"), "nums", nums,
                    "store_num", in(p, "store_num"), "is_reserved", r.i("is_reserved")));
            return ok("添加购物车成功");
        });
        s.on("/api/Cart/GetList", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject c : db.where("carts", c -> is(c, "user_id", r.uid("user_id")))) {
                JsonObject v = c.deepCopy(), p = product(db, in(c, "goods_id"), in(c, "product_id"));
                if (p != null) for (String k : new String[]{"goods_image", "cost_price", "supplier_id", "cate_id"}) v.add(k, p.get(k));
                v.addProperty("store_num", p == null ? 0 : Math.max(0, in(p, "store_num") - in(c, "nums")));
                a.add(v);
            }
            return a;
        });
        s.on("/api/Cart/Edit", r -> {
            JsonObject c = db.find("carts", "cart_id", r.i("cart_id"));
            JsonObject p = c == null || !is(c, "user_id", r.uid()) ? null : product(db, in(c, "goods_id"), in(c, "product_id"));
            if (p == null) return err("购物车商品不存在");
            if (r.i("nums") <= 0 || r.i("nums") > in(p, "store_num")) return err("商品库存不足");
            c.addProperty("nums", r.i("nums"));
            return ok("修改成功");
        });
        s.on("/api/Cart/Delete", r -> db.t("carts").removeIf(c -> is(c, "cart_id", r.i("cart_id")) && is(c, "user_id", r.uid()))
                ? ok("删除成功") : err("购物车商品不存在"));
        s.on("/api/Orders/AvailableCouponList", r -> {
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            return arr(db.where("coupons", c -> is(c, "user_id", r.uid("user_id")) && in(c, "is_used") == 0
                    && num(c, "min_amount") <= r.d("item_amount") && str(c, "end_time").compareTo(today) >= 0));
        });
        s.on("/api/Orders/Add", r -> r.has("itemlist") ? addGoodsOrder(db, r) : addMoneyOrder(db, r, "pay", r.s("Intro")));
        s.on("/api/Orders/Recharge", r -> addMoneyOrder(db, r, "recharge", "充值"));
        for (String[] l : LISTS)
            s.on("/api/Orders/" + l[0], r -> {
                int uid = r.uid("user_id");
                List<JsonObject> rows = db.where("orders", o -> "goods".equals(str(o, "order_type")) && is(o, l[1], uid)
                        && (!r.has("cstate") || is(o, "cstate", r.i("cstate"))));
                rows.sort(Comparator.comparing((JsonObject o) -> str(o, "create_time")).reversed());
                JsonArray a = page(rows, r), out = new JsonArray();
                for (JsonElement e : a) out.add(row(e.getAsJsonObject()));
                return out;
            });
        s.on("/api/Orders/GetEntity", r -> {
            JsonObject o = order(db, r, "order_id");
            return o == null ? new Reply(404, err("订单不存在")) : row(o);
        });
        s.on("/api/Orders/Cancel", r -> {
            JsonObject o = order(db, r, "order_id");
            if (o == null || in(o, "cstate") != UNPAID) return err("该订单不能取消");
            o.addProperty("cstate", CANCELLED);
            for (JsonElement e : o.getAsJsonArray("items")) stock(db, e.getAsJsonObject(), 1);
            return ok("订单已取消");
        });
        s.on("/api/Orders/Delete", r -> {
            JsonObject o = order(db, r, "order_id");
            if (o == null || in(o, "cstate") < DONE) return err("该订单不能删除");
            db.t("orders").remove(o);
            return ok("订单已删除");
        });
        s.on("/api/Orders/Received", r -> {
            JsonObject o = order(db, r, "order_id");
            if (o == null || in(o, "cstate") != SHIPPED || !is(o, "user_id", r.uid("user_id"))) return err("确认收货失败");
            o.addProperty("cstate", DONE);
            JsonObject seller = db.find("users", "userId", in(o, "supplier_id"));
            if (seller != null) MoneyApi.log(db, seller, num(o, "amount"), "订单收入：" + str(o, "order_sn"));
            return ok("确认收货成功");
        });
        s.on("/api/Orders/SuppliesDelivery", r -> {
            JsonObject o = order(db, r, "orderid");
            if (o == null || in(o, "cstate") != UNSHIPPED || is(o, "user_id", r.uid("user_id"))) return err("订单发货失败！");
            o.addProperty("cstate", SHIPPED);
            o.addProperty("ship_time", now());
            return ok("发货成功");
        });
        s.on("/api/Orders/ApplyShip", r -> {
            JsonObject o = order(db, r, "order_id");
            if (o == null || in(o, "cstate") != UNSHIPPED || item(o, r.i("item_id")) == null) return err("该订单不能申请发货");
            if (!r.has("ship_name") || !r.has("ship_mobile") || !r.has("ship_addr")) return err("请填写完整的收货信息");
            for (String k : new String[]{"ship_time", "ship_name", "ship_area", "ship_addr", "ship_zip", "ship_mobile"})
                if (r.s(k) != null) o.addProperty(k, r.s(k));
            o.addProperty("cstate", SHIPPED);
            return ok("申请发货成功");
        });
        s.on("/api/Orders/Aftersales", r -> {
            JsonObject o = order(db, r, "order_id");
            JsonObject it = o == null ? null : item(o, r.i("item_id"));
            if (it == null || in(o, "cstate") < UNSHIPPED || in(o, "cstate") > DONE) return err("该订单不能申请售后");
            if (in(it, "aftersale") == 1) return err("该商品已申请售后");
            if (!r.has("content")) return err("请填写售后说明");
            it.addProperty("aftersale", 1);
            db.insert("aftersales", "as_id", obj("user_id", r.uid("user_id"), "order_id", in(o, "order_id"), "item_id", in(it, "item_id"),
                    "ctype", r.i("ctype"), "content", r.s("content"), "state", 0, "create_time", now()));
            return ok("售后申请已提交");
        });
        s.on("/api/Orders/UpdatePayMent", r -> {
            JsonObject o = payable(db, r);
            if (o == null || !"goods".equals(str(o, "order_type"))) return err("该订单不支持线下支付");
            o.addProperty("cstate", UNSHIPPED);
            o.addProperty("pay_type", "offline");
            return ok("已选择线下支付");
        });
        s.on("/api/Orders/MoneyPay", r -> {
            JsonObject o = payable(db, r);
            if (o == null || "recharge".equals(str(o, "order_type"))) return err("该订单不能使用余额支付");
            JsonObject u = r.user;
            if (str(u, "cash_pwd") == null) return err("请先设置支付密码");
            if (!r.has("cash_pwd") || !str(u, "cash_pwd").equals(pwd(r.s("cash_pwd")))) return err("支付密码错误");
            double amount = num(o, "amount");
            if (num(u, "money") < amount) return err("余额不足");
            MoneyApi.log(db, u, -amount, "订单付款：" + str(o, "order_sn"));
            o.addProperty("cstate", "goods".equals(str(o, "order_type")) ? UNSHIPPED : DONE);
            o.addProperty("pay_type", "money");
            return ok("付款成功");
        });
        s.on("/api/Orders/AlipaySign", r -> {
            JsonObject o = payable(db, r);
            if (o == null) return err("该订单不能支付");
            String spec = "partner=\"shop\"&seller_id=\"shop\"&out_trade_no=\"" + str(o, "order_sn") + "\"&subject=\"订单" + str(o, "order_sn")
                    + "\"&body=\"" + str(o, "order_type") + "\"&total_fee=\"" + num(o, "amount") + "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"";
            o.addProperty("pay_type", "alipay");
            // Alipay's mobile pay expects the order string to carry an RSA signature made with the
            // merchant's private key, but here sign is only a Base64 SHA-256 digest of spec, with
            // no key involved.
            return obj("orderSpec", spec, "sign", Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(spec.getBytes("UTF-8"))));
        });
        s.on("/api/Orders/WeiXinPay", r -> {
            JsonObject o = payable(db, r);
            if (o == null) return err("该订单不能支付");
            String prepay = "wx" + UUID.randomUUID().toString().replace("-", ""), nonce = UUID.randomUUID().toString().substring(0, 16);
            String ts = String.valueOf(System.currentTimeMillis() / 1000);
            o.addProperty("prepay_id", prepay);
            o.addProperty("pay_type", "weixin");
            // WeChat Pay builds this MD5 over the sorted fields followed by "&key=" and the
            // merchant's API key, but this string ends at timestamp, so no key goes into the sign.
            String sign = md5("appid=wx_shop&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=1900000109&prepayid=" + prepay + "&timestamp=" + ts).toUpperCase(Locale.ROOT);
            return obj("appid", "wx_shop", "partnerid", "1900000109", "prepayid", prepay, "noncestr", nonce, "timestamp", ts, "package", "Sign=WXPay", "sign", sign);
        });
    }

    static JsonObject product(Db db, int goodsId, int productId) {
        JsonObject g = db.find("goods", "goods_id", goodsId);
        if (g == null) return null;
        for (JsonElement e : g.getAsJsonArray("products")) if (is(e.getAsJsonObject(), "product_id", productId)) return e.getAsJsonObject();
        return null;
    }

    private static void stock(Db db, JsonObject item, int sign) {
        JsonObject g = db.find("goods", "goods_id", in(item, "goods_id")), p = product(db, in(item, "goods_id"), in(item, "product_id"));
        if (p == null) return;
        p.addProperty("store_num", in(p, "store_num") + sign * in(item, "nums"));
        g.addProperty("store_num", in(g, "store_num") + sign * in(item, "nums"));
    }

    private static JsonObject order(Db db, Req r, String key) {
        JsonObject o = db.find("orders", "order_id", r.i(key));
        if (o == null) return null;
        for (String k : PARTIES) if (is(o, k, r.uid())) return o;
        return null;
    }

    private static JsonObject payable(Db db, Req r) {
        JsonObject o = db.find("orders", "order_id", r.i("orderId"));
        return o != null && is(o, "user_id", r.uid()) && in(o, "cstate") == UNPAID ? o : null;
    }

    private static JsonObject item(JsonObject o, int itemId) {
        for (JsonElement e : o.getAsJsonArray("items")) if (is(e.getAsJsonObject(), "item_id", itemId)) return e.getAsJsonObject();
        return null;
    }

    static JsonObject row(JsonObject o) {
        JsonObject v = o.deepCopy();
        JsonArray items = o.getAsJsonArray("items");
        int nums = 0;
        for (JsonElement e : items) nums += in(e.getAsJsonObject(), "nums");
        if (items.size() > 0)
            for (String k : new String[]{"item_id", "goods_id", "product_id", "goods_name", "goods_image", "price"}) v.add(k, items.get(0).getAsJsonObject().get(k));
        v.addProperty("nums", nums);
        return v;
    }

    private static JsonObject newOrder(Db db, int uid, String type, double amount) {
        JsonObject o = obj("order_sn", "", "user_id", uid, "supplier_id", 0, "distributor_id", 0, "sales_id", 0, "store_id", 0,
                "order_type", type, "cstate", UNPAID, "amount", amount, "create_time", now(), "items", new JsonArray());
        db.insert("orders", "order_id", o);
        o.addProperty("order_sn", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + in(o, "order_id"));
        return o;
    }

    private static Object addMoneyOrder(Db db, Req r, String type, String intro) {
        double money = r.d("Money");
        if (money <= 0) return err("请输入正确的金额");
        JsonObject o = newOrder(db, r.uid("userId"), type, money);
        o.addProperty("intro", intro);
        return ok("订单提交成功", in(o, "order_id"));
    }

    private static Object addGoodsOrder(Db db, Req r) {
        JsonArray list = JsonParser.parseString(r.s("itemlist")).getAsJsonArray();
        if (list.size() == 0) return err("请选择商品");
        for (JsonElement e : list) {
            JsonObject i = e.getAsJsonObject(), p = product(db, in(i, "goods_id"), in(i, "product_id"));
            if (p == null) return err("商品不存在");
            if (in(i, "nums") <= 0 || in(i, "nums") > in(p, "store_num")) return err("商品库存不足：" + str(i, "product_name"));
        }
        int uid = r.uid("user_id");
        double total = 0;
        for (JsonElement e : list) total += num(e.getAsJsonObject(), "cprice") * in(e.getAsJsonObject(), "nums");
        double pmt = 0;
        if (r.has("mcpn_code_list"))
            for (JsonElement e : JsonParser.parseString(r.s("mcpn_code_list")).getAsJsonArray()) {
                JsonObject c = db.find("coupons", "mcpn_code", str(e.getAsJsonObject(), "mcpn_code"));
                if (c == null || !is(c, "user_id", uid) || in(c, "is_used") == 1) return err("优惠券不可用");
                c.addProperty("is_used", 1);
                pmt += num(c, "pmt_moeny");
            }
        JsonObject o = newOrder(db, uid, "goods", Math.max(0, total - pmt) + r.d("shipping_cost"));
        o.addProperty("supplier_id", in(list.get(0).getAsJsonObject(), "supplier_id"));
        o.addProperty("sales_id", in(db.find("goods", "goods_id", in(list.get(0).getAsJsonObject(), "goods_id")), "user_id"));
        o.addProperty("item_amount", total);
        o.addProperty("pmt_amount", pmt);
        for (String k : new String[]{"ordermode", "intro", "shipping_cost", "is_delivery", "ship_name", "ship_area", "ship_addr", "ship_zip", "ship_mobile"})
            if (r.s(k) != null) o.addProperty(k, r.s(k));
        int next = 0;
        for (JsonObject x : db.t("orders")) for (JsonElement e : x.getAsJsonArray("items")) next = Math.max(next, in(e.getAsJsonObject(), "item_id"));
        for (JsonElement e : list) {
            JsonObject i = e.getAsJsonObject(), g = db.find("goods", "goods_id", in(i, "goods_id"));
            JsonObject it = obj("item_id", ++next, "order_id", in(o, "order_id"), "goods_id", in(i, "goods_id"), "product_id", in(i, "product_id"),
                    "product_sn", str(i, "product_sn"), "goods_name", str(g, "goods_name"), "goods_image", str(g, "img_default"),
                    "price", num(i, "cprice"), "nums", in(i, "nums"));
            o.getAsJsonArray("items").add(it);
            stock(db, it, -1);
        }
        if (r.i("ordermode") == 1)
            for (JsonElement e : list) db.t("carts").removeIf(c -> is(c, "user_id", uid) && is(c, "product_id", in(e.getAsJsonObject(), "product_id")));
        return ok("订单提交成功", in(o, "order_id"));
    }
}
