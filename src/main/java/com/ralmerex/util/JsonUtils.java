/*
 * Gson-based parsing of response bodies into model objects and lists. fromJson and the list
 * parsers log errors and return null instead of throwing, so callers must treat null as failure.
 * parseLoginInfo also stores the login fields in PrefUtils, and showErrorMessage toasts the best
 * message it can extract from an error body.
 */
package com.ralmerex.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.ralmerex.model.Address;
import com.ralmerex.model.Bank;
import com.ralmerex.model.Attr;
import com.ralmerex.model.Cart;
import com.ralmerex.model.Category;
import com.ralmerex.model.Complaint;
import com.ralmerex.model.Coupon;
import com.ralmerex.model.Department;
import com.ralmerex.model.LoginInfo;
import com.ralmerex.model.Order;
import com.ralmerex.model.Product;
import com.ralmerex.model.TransactionDetail;

import java.util.List;
import java.util.Map;

public class JsonUtils {
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(Object json, Class<T> cls) {
        try {
            // Any input is turned into a string first, so a body held as a String or as another
            // object goes through the same path.
            return GSON.fromJson(String.valueOf(json), cls);
        } catch (Exception e) {
            AppUtils.log(e.toString());
            return null;
        }
    }

    private static <T> List<T> parseList(String json, Class<T> cls) {
        try {
            JsonElement element = JsonParser.parseString(json);
            // Accepts either a bare array or an object that wraps it: {"data":[…]} and
            // {"rows":[…]} both give the inner array, and data wins when both exist.
            if (element.isJsonObject()) element = element.getAsJsonObject().get(element.getAsJsonObject().has("data") ? "data" : "rows");
            // TypeToken builds List<cls> at run time, so every typed wrapper below shares this one
            // path.
            return GSON.fromJson(element, TypeToken.getParameterized(List.class, cls).getType());
        } catch (Exception e) {
            AppUtils.log(e.toString());
            return null;
        }
    }

    public static List<Address> parseAddressList(String json) {
        return parseList(json, Address.class);
    }

    public static List<Cart> parseCartList(String json) {
        return parseList(json, Cart.class);
    }

    public static List<Coupon> parseCouponList(String json) {
        return parseList(json, Coupon.class);
    }

    public static List<Category> parseCategoryList(String json) {
        return parseList(json, Category.class);
    }

    public static List<Attr> parseAttrs(String json) {
        return parseList(json, Attr.class);
    }

    public static List<Order> parseOrders(String json) {
        return parseList(json, Order.class);
    }

    public static List<Complaint> parseComplaintList(String json) {
        return parseList(json, Complaint.class);
    }

    public static List<Product> parseProductList(String json) {
        return parseList(json, Product.class);
    }

    public static List<TransactionDetail> parseTransactionList(String json) {
        return parseList(json, TransactionDetail.class);
    }

    public static List<Department> parseDepartmentList(String json) {
        return parseList(json, Department.class);
    }

    public static List<Bank> parseBankList(String json) {
        return parseList(json, Bank.class);
    }

    public static LoginInfo parseLoginInfo(String json) {
        // Every top-level primitive field is saved as a string before binding; for example,
        // {"user_id":5} stores "5". Nested objects and arrays are not saved. Unlike fromJson, a
        // body that is not a JSON object throws here.
        for (Map.Entry<String, JsonElement> e : JsonParser.parseString(json).getAsJsonObject().entrySet())
            if (e.getValue().isJsonPrimitive()) PrefUtils.putString(e.getKey(), e.getValue().getAsString());
        return fromJson(json, LoginInfo.class);
    }

    public static void showErrorMessage(String body) {
        String msg = body;
        try {
            JsonObject o = JsonParser.parseString(body).getAsJsonObject();
            // Prefers error_description, then content. A non-JSON body, or one with neither key,
            // falls back to toasting the raw body.
            msg = o.get(o.has("error_description") ? "error_description" : "content").getAsString();
        } catch (Exception e) {
            AppUtils.log(e.toString());
        }
        AppUtils.showToast(msg);
    }
}
