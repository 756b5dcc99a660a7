/*
 * Adapts a greenrobot EventBus instance to the Poster interface. Most calls forward straight to
 * that bus. postDelayed instead hands the event to a main-thread handler, which posts it back
 * through this dispatcher one second later.
 */
package app.ui.listeners;

import android.os.Handler;
import android.os.Message;

final class Dispatcher implements Poster {


    private final org.greenrobot.eventbus.EventBus origin;
    private final Handler handler;

    Dispatcher(org.greenrobot.eventbus.EventBus bus) {
        origin = bus;
        handler = new MainHandler(this);
    }

    @Override
    public final void post(Object event) {
        origin.post(event);
    }

    @Override
    public final void postSticky(Object event) {
        origin.postSticky(event);
    }

    @Override
    public final void post(Event event) {
        origin.post(event);
    }

    @Override
    public final void postEmpty(int type) {
        origin.post(Event.obtain(type));
    }

    @Override
    public final void register(Object subscriber) {
        origin.register(subscriber);
    }

    @Override
    public final void unregister(Object subscriber) {
        origin.unregister(subscriber);
    }

    @Override
    public final void postDelayed(Event event) {
        // The event type becomes the message's what code and the event becomes its obj, which
        // MainHandler casts back and posts.
        Message message = handler.obtainMessage(event.type, event);
        handler.sendMessageDelayed(message, 1000L);
    }
}
