/*
 * Tracks live activities through weak references in one shared static list, so that all of them
 * can be finished together, as CrashHandler does after a crash. push, remove and finishAll are
 * synchronized, and each works through findAndClean.
 */
package app.ui.listeners;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity堆栈管理器
 */
public final class ActivityStack {
    /**
     * Weak references keep destroyed activities from being held in memory; cleared entries are
     * pruned on the next scan.
     */
    private static final List<WeakReference<Activity>> activities = new ArrayList<>();

    public static synchronized void push(Activity activity) {
        // Adds only when the activity is not already present, so pushing the same activity twice
        // keeps one entry.
        if (!findAndClean(activity, false, false)) {
            activities.add(new WeakReference<>(activity));
        }
    }

    public static synchronized void remove(Activity activity) {
        findAndClean(activity, true, false);
    }

    public static synchronized void finishAll() {
        findAndClean(null, false, true);
    }

    /**
     * Scans from the end so that removing index i does not shift entries still to be visited. With
     * finishAll, every entry is removed and its activity, if still alive, is finished. Otherwise
     * dead entries are dropped, and an identity match is removed when removePer is set. Returns
     * whether the activity was found.
     */
    private static boolean findAndClean(Activity activity, boolean removePer, boolean finishAll) {
        boolean found = false;

        for (int i = activities.size() - 1; i >= 0; i--) {
            WeakReference<Activity> per = finishAll ? activities.remove(i) : activities.get(i);
            if (finishAll) {
                Activity current = per.get();
                if (current != null) {
                    current.finish();
                }
                continue;
            }

            Activity current;
            if ((per == null) || ((current = per.get()) == null)) {
                activities.remove(i);
                continue;
            }

            if (current == activity) {
                if (removePer) {
                    activities.remove(i);
                }
                found = true;
            }
        }

        return found;
    }
}
