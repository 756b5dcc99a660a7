package app.ui.listeners;

import org.greenrobot.eventbus.EventBus;

/**
 * The bus that WeChat share results travel on, apart from the app's own events.
 */
public final class ShareEventBus {
    private static volatile EventBus instance;

    public static EventBus getInstance() {
        if (instance == null) {
            synchronized (ShareEventBus.class) {
                if (instance == null) {
                    instance = EventBus.builder().build();
                }
            }
        }
        return instance;
    }
}
