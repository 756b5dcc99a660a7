package app.ui.listeners;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Posts delayed events through the given {@link Poster} on the main thread.
 */
final class MainHandler extends Handler {

    private final Poster poster;

    MainHandler(Poster poster) {
        super(Looper.getMainLooper());
        this.poster = poster;
    }

    @Override
    public final void handleMessage(Message msg) {
        // msg.obj must be an Event; it goes back through poster.post(Event).
        poster.post((Event) msg.obj);
    }
}
