// Stand-in for com.yc.yclibrary.YcActivityUtils (yclibrary, unserved): a stack of open activities.
package com.yc.yclibrary;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class YcActivityUtils {
    private static final List<Activity> sActivities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        if (!sActivities.contains(activity)) sActivities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        sActivities.remove(activity);
    }

    /** Finishes the activity added last. */
    public static void finishActivity() {
        if (!sActivities.isEmpty()) finishActivity(sActivities.get(sActivities.size() - 1));
    }

    public static void finishActivity(Activity activity) {
        if (activity == null) return;
        sActivities.remove(activity);
        if (!activity.isFinishing()) activity.finish();
    }

    public static void finishActivity(Class<?> cls) {
        for (Activity a : new ArrayList<>(sActivities)) {
            if (a.getClass().equals(cls)) finishActivity(a);
        }
    }

    public static void finishAllActivity() {
        for (Activity a : new ArrayList<>(sActivities)) finishActivity(a);
        sActivities.clear();
    }
}
