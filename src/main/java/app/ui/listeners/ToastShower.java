/*
 * Shows toast messages, either from text or from a string resource with short or long length.
 */
package app.ui.listeners;

import android.support.annotation.StringRes;

public interface ToastShower {

    void showMessage(CharSequence message);

    void showShort(@StringRes int message);

    void showLong(@StringRes int message);

}
