// Stand-in for the page-statistics SDK (resume/pause hooks): nothing is sent.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
