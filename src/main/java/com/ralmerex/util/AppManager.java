/*
 * Single static registry of live activities. Every finish path removes the activity from the list
 * and then calls finish() on it.
 */
package com.ralmerex.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class AppManager {
    private static final AppManager INSTANCE = new AppManager();
    private final List<Activity> activities = new ArrayList<Activity>();

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        // Finishing activities are pruned first, walking backwards so that removals don't shift
        // the indexes still to be visited.
        for (int i = activities.size() - 1; i >= 0; i--)
            if (activities.get(i).isFinishing()) activities.remove(i);
        activities.add(activity);
    }

    public void finishActivity(Activity activity) {
        activities.remove(activity);
        activity.finish();
    }

    public void finishActivity(Class<?> cls) {
        // Iterates a copy, because finishActivity removes entries from the live list.
        for (Activity a : new ArrayList<Activity>(activities))
            if (a.getClass() == cls) finishActivity(a);
    }

    public void backTo(Class<?> cls) {
        // Finishes activities from the newest down until one of class cls is on top; if none
        // matches, all of them are finished.
        for (int i = activities.size() - 1; i >= 0 && activities.get(i).getClass() != cls; i--)
            finishActivity(activities.get(i));
    }

    public void finishAllActivity() {
        for (Activity a : new ArrayList<Activity>(activities)) finishActivity(a);
    }
}
