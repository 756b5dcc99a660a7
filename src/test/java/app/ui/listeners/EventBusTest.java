package app.ui.listeners;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EventBusTest {

    public static class Screen {
        final List<Integer> received = new ArrayList<>();

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void handleEvent(Event event) {
            received.add(event.type);
        }
    }

    /** A background task's event reaches the screen that obtained the poster, until it releases it. */
    @Test
    public void posterDeliversToItsScreenUntilReleased() throws Exception {
        EventBus.init(Executors.newSingleThreadExecutor());
        Screen screen = new Screen();
        Poster poster = EventBus.obtainPoster(screen);

        postInBackground(poster, 0x200004B);
        assertEquals(1, screen.received.size());
        assertEquals(0x200004B, (int) screen.received.get(0));

        EventBus.release(poster, screen);
        postInBackground(poster, 0x200004B);
        assertEquals(1, screen.received.size());
    }

    private static void postInBackground(final Poster poster, final int type) throws InterruptedException {
        Thread task = new Thread(new Runnable() {
            @Override
            public void run() {
                poster.post(Event.obtain(type));
            }
        });
        task.start();
        task.join();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
