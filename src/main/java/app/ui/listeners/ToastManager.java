/*
 * Lazy singleton that shows toasts through ToastUtils, passing 0 as the second argument for short
 * and plain messages and 1 for long ones.
 */
package app.ui.listeners;

import android.support.annotation.StringRes;

public final class ToastManager implements ToastShower {

    private static ToastManager instance;

    private ToastManager() {

    }

    /**
     * synchronized, so threads racing on the first call still get one shared instance.
     */
    public static synchronized ToastManager getInstance() {
        if (instance == null) { // 如果没有创建对象，重新创建
            instance = new ToastManager();
        }
        return instance;
    }

    @Override
    public final void showShort(@StringRes int message) {
        ToastUtils.make(message, 0).show();
    }

    @Override
    public final void showMessage(CharSequence message) {
        ToastUtils.make(message, 0).show();
    }

    @Override
    public final void showLong(@StringRes int message) {
        ToastUtils.make(message, 1).show();
    }
}
