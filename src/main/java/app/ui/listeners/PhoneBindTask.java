/*
 * Sends a phone number to the URL from BBSUserGeneral.getCodeUrl and posts the parsed reply to a
 * Poster as event 33554583.
 */
package app.ui.listeners;

import com.dorsalia.elf.model.BBSUserGeneral;
import com.dorsalia.elf.model.User;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.FormBody;

public final class PhoneBindTask implements Runnable {
    final String phone;
    final Poster callback;

    public PhoneBindTask(final String phone, final Poster callback) {
        this.phone = phone;
        this.callback = callback;
    }

    @Override
    public final void run() {
        Response response = HttpHelper.post(BBSUserGeneral.getCodeUrl(), new FormBody.Builder().add("phone", this.phone).build());
        Event event = Event.obtain(33554583);
        // The event is posted on every path after the request. A null response sets obj1 to null,
        // and a failure while reading the body is only printed.
        if (response != null) {
            try {
                event.obj1 = User.parseResultMessage(response.body().string());
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        } else {
            AppLogger.logDebug("test_bind", "reqCode result = null");
            event.obj1 = (null);
        }
        this.callback.post(event);
    }
}
