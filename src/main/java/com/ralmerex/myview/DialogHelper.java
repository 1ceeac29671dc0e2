package com.ralmerex.myview;

import android.app.ProgressDialog;
import android.content.Context;

public class DialogHelper {
    public static ProgressDialog createProgressDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("请稍候...");
        return dialog;
    }
}
