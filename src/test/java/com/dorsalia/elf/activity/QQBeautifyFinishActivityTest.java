package com.dorsalia.elf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dorsalia.elf.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import app.ui.listeners.AppConfig;
import app.ui.listeners.BaseApplication;
import app.ui.listeners.HttpHelper;
import standin.StandInServer;

/**
 * The patched QQ is downloaded through the stand-in server into the app's Downloads as qq.apk; the screen is
 * touched as a finger does, so a view drawn over the bar would take the tap.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class QQBeautifyFinishActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        AppConfig.host = "http://127.0.0.1:" + server.port();
        HttpHelper.init(RuntimeEnvironment.getApplication(), Executors.newCachedThreadPool());
    }

    @After
    public void tearDown() {
        AppConfig.host = null;
        server.stop();
    }

    @Test
    public void downloadsThePatchedQq() throws Exception {
        final QQBeautifyFinishActivity activity = Robolectric.buildActivity(QQBeautifyFinishActivity.class).setup().get();
        final View bar = activity.findViewById(R.id.pb_progressbar);
        final File apk = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "qq.apk");
        assertTrue(ToolsTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return retryView(activity, R.id.rl_container).getVisibility() == View.GONE;
            }
        }));
        assertEquals(80, QQBeautifyFinishActivity.getTotalBytes(activity));

        touch(activity, bar);

        assertTrue(ToolsTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(R.id.wrapper_intall_tips).getVisibility() == View.VISIBLE;
            }
        }));
        assertEquals(80, apk.length());

        touch(activity, bar); // closes the install tips over the screen
        touch(activity, bar);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(apk), install.getData());
    }

    /** A size request that finds no server shows retry; a touch on it asks again. */
    @Test
    public void retriesTheSize() throws Exception {
        int port = server.port();
        server.stop();
        final QQBeautifyFinishActivity activity = Robolectric.buildActivity(QQBeautifyFinishActivity.class).setup().get();
        assertTrue(ToolsTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return retryView(activity, R.id.refresh).getVisibility() == View.VISIBLE;
            }
        }));
        server = StandInServer.start(port);

        touch(activity, retryView(activity, R.id.refresh));

        assertTrue(ToolsTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return QQBeautifyFinishActivity.getTotalBytes(activity) == 80;
            }
        }));
    }

    private static View retryView(Activity activity, int id) {
        return activity.findViewById(R.id.loaddataView).findViewById(id);
    }

    /** Presses and lifts a finger on the window at the view's centre. */
    public static void touch(Activity activity, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
