/*
 * Fetches a URL as a string and logs the result under a debug tag; nothing else reads it.
 */
package app.ui.listeners;

final class NotifyLogRunnable implements Runnable {
    final BbsNotificationActivity activity;
    final String text;

    NotifyLogRunnable(BbsNotificationActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    /**
     * Runs on the thread the caller chose; HttpHelper.fetchString does the network fetch.
     */
    @Override public final void run() {
        String result = HttpHelper.fetchString(text);
        AppLogger.logDebug("test_notify", "result = " + result);
    }
}
