package app.ui.listeners;

final class StartupRunnable implements Runnable {
    @Override public final void run() {
        // Any exception from init or execute is caught so it never escapes run().
        try {
            StartupRequest request = new StartupRequest();
            StartupRequest.init();
            StartupRequestExecutor.execute(request, new StartupCallback(this));
        } catch (Exception e) {
            // failures are logged and not rethrown
            AppLogger.logWarning("test_startup", "Startup request failed: ", e);
        }
    }
}
