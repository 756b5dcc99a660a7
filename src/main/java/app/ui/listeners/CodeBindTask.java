/*
 * Sends the given code as a form field to the URL from BBSUserGeneral.getPhoneUrl and hands the
 * parsed reply to a Poster as event 33554582.
 */
package app.ui.listeners;

import com.dorsalia.elf.model.BBSUserGeneral;
import com.dorsalia.elf.model.User;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.FormBody;

public final class CodeBindTask implements Runnable {
    final String code;
    final Poster callback;

    public CodeBindTask(final String code, final Poster callback) {
        this.code = code;
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            // A null response and an IOException both post the same event with obj1 null, so the
            // receiver can tell failure from success only by obj1.
            Response response = HttpHelper.post(BBSUserGeneral.getPhoneUrl(), new FormBody.Builder().add("code", this.code).build());
            Event event = Event.obtain(33554582);
            if (response != null) {
                event.obj1 = User.parseResultMessage(response.body().string());
            } else {
                event.obj1 = (null);
            }
            this.callback.post(event);
        } catch (IOException ex) {
            ex.printStackTrace();
            Event event = Event.obtain(33554582);
            event.obj1 = (null);
            this.callback.post(event);
        }
    }
}
