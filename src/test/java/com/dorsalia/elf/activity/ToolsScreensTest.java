package com.dorsalia.elf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.dorsalia.elf.R;
import com.dorsalia.elf.view.CountDownProgressView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.ui.listeners.BaseApplication;
import app.ui.listeners.CountdownActivityContext;
import app.ui.listeners.KeyTable;
import app.ui.listeners.ProgressCallback;
import app.ui.listeners.ReportConstants;

/** The container screen, the splash skip countdown, the debug screens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ToolsScreensTest {

    @Test
    public void containerShowsThePageNamedInTheIntent() {
        Intent intent = new Intent(ReportConstants.CONTEXT_CONTAINER_KEY)
                .putExtra(KeyTable.getKeyName(33554786), CountdownActivityContext.class.getName());
        assertEquals(ContextContainerActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name);
        Activity shown = Robolectric.buildActivity(ContextContainerActivity.class, intent).setup().get();
        assertNotNull(shown.findViewById(R.id.countdown_saved_text));

        intent.putExtra(KeyTable.getKeyName(33554786), "no.such.Page");
        assertTrue(Robolectric.buildActivity(ContextContainerActivity.class, intent).create().get().isFinishing());
    }

    @Test
    public void skipCountdownRunsToTheEnd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CountDownProgressView view = new CountDownProgressView(activity);
        activity.setContentView(view);
        final List<Integer> percents = new ArrayList<>();
        view.setProgressListener(new ProgressCallback() {
            @Override
            public void onProgress(int percent) {
                percents.add(percent);
            }
        });
        view.setDefaultTime(3000);
        view.setTimeMillis(3000);
        view.restartTasks();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(100, (int) percents.get(percents.size() - 1));
        assertEquals(-1, CountDownProgressView.getRemainingSeconds(view));
    }

    @Test
    public void debugScreenOpensTheSecond() {
        TestActivity1 first = Robolectric.buildActivity(TestActivity1.class).setup().get();
        first.findViewById(R.id.btn_test2).performClick();
        assertEquals(TestActivity2.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
    }
}
