/*
 * Back-key callback; LoadingKeyListener calls it after closing a LoadingDialog.
 */
package app.ui.listeners;

public interface BackPressListener {
    void onBackPressed();
}
