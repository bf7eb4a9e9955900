/*
 * Keeps a static list of activities in the order they were added, each listed once, and finds open
 * pages by their exact runtime class while skipping any that are finishing.
 */
package com.prilero.youshengxiaoshuo.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录正在运行的页面
 */
public class ActivityCollector {

    private static final List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity, Class<?> cls) {
        // The contains check stops an activity from being listed twice when it is added again.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** 页面栈中是否有该类的页面（未结束的） */
    public static boolean isActivityExist(Class<?> cls) {
        for (Activity activity : activities) {
            if (activity.getClass() == cls && !activity.isFinishing()) return true;
        }
        return false;
    }

    /** 最近打开的该类页面，没有时为 null */
    public static <T extends Activity> T getActivity(Class<T> cls) {
        // Walking from the end returns the matching activity that was added last.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (activity.getClass() == cls && !activity.isFinishing()) {
                return cls.cast(activity);
            }
        }
        return null;
    }
}
