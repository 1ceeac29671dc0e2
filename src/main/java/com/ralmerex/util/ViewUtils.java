/*
 * Detaches a view from its parent ViewGroup, for example before adding it somewhere else; does
 * nothing when there is no such parent.
 */
package com.ralmerex.util;

import android.view.View;
import android.view.ViewGroup;

public class ViewUtils {

    public static void removeFromParent(View view) {
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
    }
}
