// Stand-in for the customer-service chat SDK: login and startChat open nothing and answer 0 (ok).
package cn.xiaoneng.uiapi;

import android.content.Context;

import cn.xiaoneng.coreapi.ChatParamsBody;

public class Ntalker {
    private static final Ntalker INSTANCE = new Ntalker();

    public static Ntalker getInstance() {
        return INSTANCE;
    }

    public int initSDK(Context context, String siteId, String sdkKey) {
        return 0;
    }

    public int login(String userId, String userName, int level) {
        return 0;
    }

    public int startChat(Context context, String settingId, String groupName, String kfUid, String kfName, ChatParamsBody params) {
        return 0;
    }

    public int startChat(Context context, String settingId, String groupName, String kfUid, String kfName, ChatParamsBody params, boolean isSingle) {
        return startChat(context, settingId, groupName, kfUid, kfName, params);
    }
}
