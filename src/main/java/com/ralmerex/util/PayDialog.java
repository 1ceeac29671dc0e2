/*
 * Untitled dialog that shows the given view and docks its window to the bottom of the screen.
 */
package com.ralmerex.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

public class PayDialog extends Dialog {

    public PayDialog(Context context, View view) {
        super(context);
        // The title feature is removed before setContentView, because Android rejects window
        // features requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
        getWindow().setGravity(Gravity.BOTTOM);
    }
}
