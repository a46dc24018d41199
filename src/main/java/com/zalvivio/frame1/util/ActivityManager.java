/*
 * Tracks open activities through weak references so the list never keeps them alive. add appends,
 * remove drops the first entry holding the given activity, and kill finishes every activity still
 * reachable, then empties the list.
 */
package com.zalvivio.frame1.util;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 管理Activity
 */
public final class ActivityManager {
    /**
     * A reference whose activity has been collected stays in the list until remove matches it or
     * kill clears the list.
     */
    private final List<WeakReference<Activity>> activities;

    public ActivityManager() {
        this.activities = new ArrayList<>();
    }

    public void add(Activity activity) {
        WeakReference<Activity> ref = new WeakReference<>(activity);
        activities.add(ref);
    }

    private int getIndex(Activity target) {
        int result = -1;
        int size = activities.size();
        for (int i = 0; i < size; i++) {
            Activity activity = activities.get(i).get();
            // Compares by identity, not equals; a null target matches the first reference whose
            // activity has been collected.
            if (activity == target) {
                result = i;
                break;
            }
        }
        return result;
    }

    public void remove(Activity target) {
        int index = getIndex(target);
        if (index >= 0) {
            // Only the first match goes, so an activity added twice leaves one entry behind.
            activities.remove(index);
        }
    }

    /**
     * 全部杀掉Activity
     */
    public void kill() {
        int size = activities.size();
        for (int i = 0; i < size; i++) {
            Activity activity = activities.get(i).get();
            if (activity != null) {
                activity.finish();
            }
        }
        // Cleared after the loop, so references to collected activities go away too.
        activities.clear();
    }
}
