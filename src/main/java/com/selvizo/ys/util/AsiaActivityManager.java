/*
 * Singleton list of pushed activities. finishAllActivity finishes each activity that is not
 * already finishing, then clears the list. Each activity stays referenced until that call.
 */
package com.selvizo.ys.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * @documentation Activity管理
 */
public class AsiaActivityManager {

    private static final AsiaActivityManager instance = new AsiaActivityManager();

    private final List<Activity> mActivities = new ArrayList<>();

    public static AsiaActivityManager getInstance() {
        return instance;
    }

    public void pushActivity(Activity activity) {
        mActivities.add(activity);
    }

    public void finishAllActivity() {
        for (Activity activity : mActivities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        mActivities.clear();
    }
}
