package app.ui.listeners;

import android.widget.Toast;

/**
 * Toasts made with the application context.
 */
public final class ToastUtils {

    public static Toast make(CharSequence text, int duration) {
        return Toast.makeText(BaseApplication.getInstance(), text, duration);
    }

    public static Toast make(int resId, int duration) {
        return Toast.makeText(BaseApplication.getInstance(), resId, duration);
    }
}
