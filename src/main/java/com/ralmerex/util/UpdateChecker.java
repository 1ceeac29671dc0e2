/*
 * Asks a version endpoint for the latest build, compares its versionCode with the installed one
 * and reports the outcome through UpdateListener. The listener is the context itself, so only a
 * context that implements the interface can run checkUpdate. The result arrives later, in the HTTP
 * callback.
 */
package com.ralmerex.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.google.gson.JsonObject;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class UpdateChecker {

    public interface UpdateListener {
        void onUpdateFound(String url, int state);

        void onNoUpdate();

        void onCheckFailed();
    }

    private final Context context;

    public UpdateChecker(Context context) {
        this.context = context;
    }

    /**
     * Looks up the app's own package; a checked failure is rethrown unchecked so callers need no
     * try block.
     */
    private PackageInfo packageInfo() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public String getVersionName() {
        return packageInfo().versionName;
    }

    public void checkUpdate() {
        // The cast happens up front, so a context that does not implement UpdateListener fails
        // here with ClassCastException before any request is sent.
        final UpdateListener listener = (UpdateListener) context;
        new FinalHttp().get("https://www.mall.example/Home/GetVersion", PrefUtils.getToken(), null, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                JsonObject v = JsonUtils.fromJson(t, JsonObject.class);
                // A response that JsonUtils cannot turn into an object counts as a failed check.
                if (v == null) listener.onCheckFailed();
                else if (v.get("versionCode").getAsInt() > packageInfo().versionCode)
                    listener.onUpdateFound(v.get("url").getAsString(), v.get("state").getAsInt());
                else listener.onNoUpdate();
            }

            @Override
            public void onFailure(int errorNo, Object strMsg) {
                listener.onCheckFailed();
            }
        });
    }
}
