// Stand-in for the share SDK's settings: the progress dialog it would show while sharing.
package com.umeng.socialize;

import android.app.Dialog;

public class Config {
    public static Dialog dialog;
}
