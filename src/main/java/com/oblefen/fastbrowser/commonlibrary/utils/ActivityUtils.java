/*
 * Keeps a static list of live activities so other code can finish activities by class or all at
 * once. The callbacks that register installs on the application fill the list: an activity joins
 * it in onActivityCreated and leaves it in onActivityDestroyed, and the other callbacks do
 * nothing. register must run before any activity is created, or those activities never enter the
 * list.
 */
package com.oblefen.fastbrowser.commonlibrary.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's running activities, tracked from the application's lifecycle callbacks.
 */
public class ActivityUtils {
    private static final List<Activity> sActivities = new ArrayList<>();

    public static void register(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                sActivities.add(activity);
            }

            public void onActivityDestroyed(Activity activity) {
                sActivities.remove(activity);
            }

            public void onActivityStarted(Activity activity) {
            }

            public void onActivityResumed(Activity activity) {
            }

            public void onActivityPaused(Activity activity) {
            }

            public void onActivityStopped(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    public static void finishActivity(Class<?> cls) {
        // Iterates over a copy so that a removal by onActivityDestroyed during the loop cannot
        // disturb the iteration.
        for (Activity activity : new ArrayList<>(sActivities)) {
            // The match is on the exact class, so subclasses of cls are not finished.
            if (activity.getClass() == cls) {
                activity.finish();
            }
        }
    }

    public static void finishAllActivities() {
        for (Activity activity : new ArrayList<>(sActivities)) {
            activity.finish();
        }
    }
}
