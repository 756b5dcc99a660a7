package app.ui.listeners;

import android.os.Looper;
import android.widget.Toast;

/**
 * Toasts made with the application context. show() may be called from any thread: a toast asked for
 * off the main thread (an HTTP answer) is made and shown on the main looper.
 */
public final class ToastUtils implements Runnable {
    private final Object message;
    private final int duration;

    private ToastUtils(Object message, int duration) {
        this.message = message;
        this.duration = duration;
    }

    public static ToastUtils make(CharSequence text, int duration) {
        return new ToastUtils(text, duration);
    }

    public static ToastUtils make(int resId, int duration) {
        return new ToastUtils(resId, duration);
    }

    public void show() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            run();
        } else {
            BaseApplication.post(this);
        }
    }

    @Override
    public void run() {
        if (message instanceof Integer) {
            Toast.makeText(BaseApplication.getInstance(), (Integer) message, duration).show();
        } else {
            Toast.makeText(BaseApplication.getInstance(), (CharSequence) message, duration).show();
        }
    }
}
