// Stand-in for the page-statistics SDK (resume/pause hooks): nothing is sent.
package com.umeng.a;

import android.content.Context;

public class g {
    public static void b(Context context) {
    }

    public static void a(Context context) {
    }
}
