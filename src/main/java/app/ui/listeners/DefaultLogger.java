/*
 * Default Logger that sends each message to LogUtil.debug under the tag test_okhttp.
 */
package app.ui.listeners;

final class DefaultLogger implements Logger {
    @Override
    public final void log(String message) {
        LogUtil.debug("test_okhttp", message);
    }
}
