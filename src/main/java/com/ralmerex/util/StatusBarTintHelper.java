/*
 * Colors an activity's status bar and reports the system bar sizes to leave around content.
 * Tinting is off until setTintEnabled(true) is called, and it applies only on Android 5.0 and
 * later. The Config object reads framework dimensions through the same activity.
 */
package com.ralmerex.util;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.util.TypedValue;

public class StatusBarTintHelper {
    private final Activity activity;
    /**
     * Starts false, so setTintResource does nothing unless tinting was enabled first.
     */
    private boolean enabled;

    public StatusBarTintHelper(Activity activity) {
        this.activity = activity;
    }

    public void setTintEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTintResource(int colorRes) {
        if (enabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(colorRes));
    }

    public Config getConfig() {
        return new Config();
    }

    public class Config {
        /**
         * Looks up a framework dimension by name. When the platform has no such resource, the
         * identifier is 0 and the inset counts as 0 px.
         */
        private int dimen(String name) {
            Resources r = activity.getResources();
            int id = r.getIdentifier(name, "dimen", "android");
            return id == 0 ? 0 : r.getDimensionPixelSize(id);
        }

        public int getTopInset(boolean withActionBar) {
            TypedValue tv = new TypedValue();
            // The action bar height is added only when it is requested and the theme defines
            // actionBarSize.
            boolean bar = withActionBar && activity.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true);
            // For example, a 63 px status bar plus a resolved 147 px action bar returns 210;
            // without the action bar the result is 63.
            return dimen("status_bar_height") + (bar ? TypedValue.complexToDimensionPixelSize(tv.data, activity.getResources().getDisplayMetrics()) : 0);
        }

        public int getBottomInset() {
            return dimen("navigation_bar_height");
        }
    }
}
