package app.ui.listeners;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Starts activities; false when nothing can open the intent.
 */
public final class ActivityNavigator {

    public static boolean start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            return false;
        }
    }

    /** Opens the data with the given app. */
    public static boolean openApp(Context context, String packageName, String action, String[] categories, String data) {
        Intent intent = new Intent(action);
        intent.setPackage(packageName);
        if (categories != null) {
            for (String category : categories) {
                intent.addCategory(category);
            }
        }
        if (data != null) {
            intent.setData(Uri.parse(data));
        }
        return start(context, intent);
    }
}
