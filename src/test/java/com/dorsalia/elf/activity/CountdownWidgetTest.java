package com.dorsalia.elf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.dorsalia.elf.R;
import com.dorsalia.elf.provider.CountdownWidgetProvider;
import com.dorsalia.elf.service.CountdownService;
import com.dorsalia.timepickdialog.lib.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import app.ui.listeners.BaseApplication;

/** A countdown set up from the widget and applied by a touch on the apply button (on the screen) makes the service push its name and remaining time to the widget. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CountdownWidgetTest {

    @Test
    public void widgetShowsTheSavedCountdown() throws Exception {
        final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        final int id = widgets.createWidget(CountdownWidgetProvider.class, R.layout.countdown_widget);
        Intent configure = new Intent(RuntimeEnvironment.getApplication(), ConfigurationActivity.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        ConfigurationActivity activity = Robolectric.buildActivity(ConfigurationActivity.class, configure).setup().get();
        ((EditText) activity.findViewById(R.id.name_editText)).setText("Exam");
        ((RadioButton) activity.findViewById(R.id.radio_white)).setChecked(true);
        WheelView year = (WheelView) activity.findViewById(R.id.year);
        year.setCurrentItem(2040 - 1990);
        year.onItemSelected();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        ViewGroup form = (ViewGroup) activity.findViewById(R.id.timepicker).getParent();
        QQBeautifyFinishActivityTest.touch(activity, form.getChildAt(form.getChildCount() - 1));
        Intent start = shadowOf(activity).getNextStartedService();
        assertEquals(CountdownService.class.getName(), start.getComponent().getClassName());
        final ServiceController<CountdownService> service = Robolectric.buildService(CountdownService.class, start).create().startCommand(0, 1);
        try {
            final Field pushed = CountdownService.class.getDeclaredField("remoteViews");
            pushed.setAccessible(true);
            assertTrue(ToolsTestSupport.await(new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    shadowOf(CountdownService.getHandler(service.get()).getLooper()).idle();
                    return pushed.get(service.get()) != null;
                }
            }));
            View widget = ((RemoteViews) pushed.get(service.get())).apply(activity, null);
            assertEquals("Exam", ((TextView) widget.findViewById(R.id.name_textView)).getText().toString());
            TextView left = (TextView) widget.findViewById(R.id.countdown_textView);
            assertTrue(left.getText().length() > 0);
            assertTrue(!left.getText().toString().equals(activity.getString(R.string.countdownContent_default_desktop)));
            assertEquals(0xffffffff, left.getCurrentTextColor());
        } finally {
            service.destroy();
        }
    }
}
