/*
 * Gets notification-list status text and a signal after each successful page response.
 */
package app.ui.listeners;

public interface NotificationListener {
    void showMessage(String text);

    void onLoadComplete();
}
