package com.dorsalia.elf;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dorsalia.elf.activity.MainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.ui.listeners.AppConfig;
import standin.StandInServer;

/**
 * The README's start command (not part of the test run): starts the stand-in server, points the
 * app at it, opens the app from its launcher intent under Robolectric and follows the screens it
 * opens, printing each one and the text it shows. Robolectric does the host's part: it creates
 * the activities that the app starts and runs the main looper.
 *
 * <pre>mvn -B -q test -Dtest=AppStart</pre>
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    private static StandInServer server;

    /** Before the app starts, so that the client it builds at start sends every request here. */
    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start(0);
        AppConfig.host = "http://127.0.0.1:" + server.port();
        System.setProperty("elf.host", AppConfig.host);
        System.out.println("stand-in server: " + AppConfig.host);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("elf.host");
        AppConfig.host = null;
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = null;
        // Each screen that the app starts is opened in turn, until one starts no other.
        while (intent != null) {
            screen = open(app, intent);
            intent = shadowOf(app).getNextStartedActivity();
        }
        if (screen instanceof MainActivity) {
            RadioGroup tabs = (RadioGroup) screen.findViewById(R.id.main_tabs);
            for (int i = 1; i < tabs.getChildCount(); i++) {
                tabs.getChildAt(i).performClick();
                settle();
                print(screen, "tab " + i);
            }
        }
    }

    private static Activity open(Application app, Intent intent) throws Exception {
        String name = intent.getComponent() != null ? intent.getComponent().getClassName()
                : app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        print(activity, null);
        return activity;
    }

    /** Runs the main looper for a moment, so that posted work and server answers arrive. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void print(Activity activity, String part) {
        List<String> shown = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), shown);
        System.out.println("screen: " + activity.getClass().getSimpleName()
                + (part == null ? "" : " (" + part + ")") + (activity.isFinishing() ? ", finished" : ""));
        System.out.println("  shows: " + shown);
    }

    private static void collect(View view, List<String> shown) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            shown.add("list of " + ((RecyclerView) view).getAdapter().getItemCount());
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            shown.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), shown);
            }
        }
    }
}
