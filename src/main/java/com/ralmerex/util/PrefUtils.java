/*
 * Static access to one private preferences file named config, which holds string and int settings,
 * saved login fields and an address stored as JSON. Every write uses commit, so the write has
 * finished by the time the call returns.
 */
package com.ralmerex.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.ralmerex.model.Address;

public class PrefUtils {

    /**
     * The file is looked up from the app context on every call, so no preferences handle is kept
     * between calls.
     */
    private static SharedPreferences prefs() {
        return AppUtils.getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        // A key that is absent yields an empty string, never null.
        return prefs().getString(key, "");
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).commit();
    }

    public static int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).commit();
    }

    public static void remove(String key) {
        prefs().edit().remove(key).commit();
    }

    public static String getToken() {
        return getString("access_token");
    }

    public static String getUserId() {
        return getString("userId");
    }

    public static String getRealName() {
        return getString("realName");
    }

    public static Address getAddress() {
        // Reads with a null default, for which Gson returns null, so callers get null when no
        // address has been saved.
        return new Gson().fromJson(prefs().getString("address", null), Address.class);
    }

    public static void saveAddress(Address address) {
        putString("address", new Gson().toJson(address));
    }
}
