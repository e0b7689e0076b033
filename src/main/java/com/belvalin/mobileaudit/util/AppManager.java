/*
 * Process-wide, lazily created singleton that keeps live activities in registration order so that
 * all of them can be finished together.
 */
package com.belvalin.mobileaudit.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity 管理类：BaseActivity 在 onCreate 时登记、onDestroy 时移除
 */
public class AppManager {

    private static AppManager instance;

    private final List<Activity> activities = new ArrayList<>();

    private AppManager() {
    }

    /**
     * Synchronized so that two threads racing on first use cannot create two instances.
     */
    public static synchronized AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 结束所有登记的 Activity
     */
    public void finishAllActivities() {
        for (Activity activity : activities) {
            activity.finish();
        }
        // The list is cleared after the loop rather than during it, because removing from the
        // ArrayList while iterating it would throw ConcurrentModificationException; later
        // removeActivity calls then find nothing to remove.
        activities.clear();
    }
}
