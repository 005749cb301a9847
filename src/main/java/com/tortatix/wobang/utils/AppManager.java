/*
 * Keeps one shared stack of activities. getAppManager lazily creates the single instance, and
 * callers push activities with addActivity and take them out with removeActivity.
 */
package com.tortatix.wobang.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * activity 栈管理
 */
public class AppManager {

    private static AppManager instance;
    private final Stack<Activity> activityStack = new Stack<>();

    /**
     * Synchronized so that two threads calling it first cannot create two instances.
     */
    public static synchronized AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        // Removes the first matching entry only; an activity added twice leaves one copy behind.
        activityStack.remove(activity);
    }
}
