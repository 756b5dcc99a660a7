/*
 * Turns a layout tag name into a View by trying a series of fully qualified class names until one
 * loads, and remembers which name worked. A name beginning with "App." or "Android." has that
 * prefix replaced by each package in the matching list in turn. A dotted name is then tried as
 * written, and a bare name is tried under each widget package. A missing class just moves on to
 * the next candidate, and null means nothing matched.
 */
package app.ui.listeners;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public final class DefaultViewFactory implements ViewFactory {

    /**
     * Tried in order, and the first package that loads wins, e.g. "Button" becomes
     * "android.widget.Button".
     */
    private static final String[] widgetPackages = {"android.widget.", "android.webkit.", "android.view.", "android.support.v7.widget."};

    private static final String[] customPackages = {"com.dorsalia.view.", "com.dorsalia.elf.view.", "com.dorsalia.content.view."};

    /**
     * Maps each tag name to the class name that built it; it is static and concurrent, so all
     * instances and threads share it.
     */
    private static final Map<String, String> nameCache = new ConcurrentHashMap<>();

    @Override
    public final View createView(View parent, String name, LayoutInflater inflater, AttributeSet attrs) {
        View result = null;
        if (name != null) {
            // Detect by cache first
            final String cached = nameCache.get(name);
            if (cached != null) {
                // Passing a null name keeps a cache hit from being stored again.
                result = createNamed(inflater, null, cached, attrs);
            }

            if (result == null) {
                if (name.startsWith("App.")) {
                    result = createWithPrefixes(inflater, name, attrs, "App.", customPackages);
                } else if (name.startsWith("Android.")) {
                    result = createWithPrefixes(inflater, name, attrs, "Android.", widgetPackages);
                }
            }

            // This also runs when a prefixed name found no class, so "App.Foo" is then tried as a
            // literal class name.
            if (result == null && name.contains(".")) {
                result = createNamed(inflater, name, name, attrs);
            } else if (result == null) {
                for (String prefix : widgetPackages) {
                    result = createNamed(inflater, name, prefix + name, attrs);
                    if (result != null) {
                        break;
                    }
                }
            }
        }

        if (AppConfig.debugMode && result == null) {
            AppLogger.logDebug("test_inflate", "inflate fail, name: ", name);
        }
        return result;
    }

    private static View createNamed(LayoutInflater inflater, String name, String viewName, AttributeSet attrs) {
        View result = null;
        try {
            result = InflateHelper.createView(inflater, viewName, attrs);
        } catch (ClassNotFoundException e) {
            // ignored
        }

        // Only successes with a real tag name are cached; ClassNotFoundException is swallowed,
        // while other failures arrive as InflateException and propagate.
        if (result != null && name != null) {
            nameCache.put(name, viewName);
        }

        return result;
    }

    private static View createWithPrefixes(LayoutInflater inflater, String name, AttributeSet attrs, String fromPrefix, String[] targetPrefixes) {
        View result = null;
        for (String prefix : targetPrefixes) {
            result = createNamed(inflater, name, InflateHelper.replacePrefix(fromPrefix, prefix, name), attrs);
            if (result != null) {
                break;
            }
        }
        return result;
    }
}
