package app.ui.listeners;

import com.dorsalia.elf.activity.LoginActivity;
import com.dorsalia.elf.model.BBSNotificationGeneral;
import com.dorsalia.elf.model.User;

/**
 * Runs on the app executor after the notifications were shown: marks them read on the server,
 * then clears the unread count and tells the forum page (event 33554575 with 0).
 */
public final class LogoutTask implements Runnable {
    final LoginActivity activity;

    public LogoutTask(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        String result = HttpHelper.fetchString(BBSNotificationGeneral.getMarkReadUrl());
        if (result != null && User.isResponseOk(result)) {
            User.getInstance().setMode(0);
            Event event = Event.obtain(33554575);
            event.intValue1 = 0;
            EventBus.post(event);
        }
    }
}
