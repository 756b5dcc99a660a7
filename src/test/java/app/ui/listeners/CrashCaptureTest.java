package app.ui.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dorsalia.elf.activity.CrashReportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CrashCaptureTest {

    /**
     * The handler that AnalyticsInitializer installs writes the crash log and opens the crash screen, whose preview
     * shows the log as a page (its HTML holds '#' and '%', which a data URL would cut or break).
     */
    @Test
    public void uncaughtExceptionLeavesLogAndStartsCrashAction() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CacheDirProvider.init(app);
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        try {
            AnalyticsInitializer.init(app);
            Thread.getDefaultUncaughtExceptionHandler()
                    .uncaughtException(Thread.currentThread(), new IllegalStateException("crash test"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AnalyticsInitializer.CRASH_ACTION, started.getAction());
        assertEquals(CrashReportActivity.class.getName(),
                app.getPackageManager().resolveActivity(started, 0).activityInfo.name);
        File log = new File(started.getStringExtra(KeyTable.getKeyName(0x2000164)));
        String text = new String(Files.readAllBytes(log.toPath()), "UTF-8");
        assertTrue(text, text.startsWith("build.package_name=com.dorsalia.elf"));
        assertTrue(text, text.contains("java.lang.IllegalStateException: crash test"));

        CrashReportActivity screen = Robolectric.buildActivity(CrashReportActivity.class, started).setup().get();
        screen.findViewById(com.dorsalia.elf.R.id.preview_current_crash_logs_btn).performClick();
        ShadowWebView preview = shadowOf(CrashReportActivity.getPreviewWebView(screen));
        for (int i = 0; i < 50 && preview.getLastLoadDataWithBaseURL() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(preview.getLastLoadDataWithBaseURL().data.contains("IllegalStateException"));
    }
}
