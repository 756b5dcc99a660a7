package app.ui.listeners;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.dorsalia.timepickdialog.R;
import com.dorsalia.timepickdialog.lib.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The date wheels give February 29 or 28 days by the year, and the listener hears the date. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DateTimePickerTest {

    @Test
    public void dayWheelFollowsMonthAndLeapYear() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View view = LayoutInflater.from(activity).inflate(R.layout.pickerview_time, null);
        activity.setContentView(view);
        DateTimePicker picker = new DateTimePicker(view, PickerMode.YEAR_MONTH_DAY);
        picker.setup();
        final List<String> heard = new ArrayList<>();
        picker.setListener(new DateParseCallback() {
            @Override
            public void onDateSet(String dateText) {
                heard.add(dateText);
            }
        });
        WheelView year = (WheelView) view.findViewById(R.id.year);
        WheelView month = (WheelView) view.findViewById(R.id.month);
        WheelView day = (WheelView) view.findViewById(R.id.day);

        month.setCurrentItem(0);
        select(month);
        assertEquals(31, day.getItemsCount());
        day.setCurrentItem(30);

        year.setCurrentItem(2016 - 1990);
        month.setCurrentItem(1);
        select(month);
        assertEquals(29, day.getItemsCount());
        assertEquals("2016-2-29 0:0", heard.get(heard.size() - 1));

        year.setCurrentItem(2017 - 1990);
        select(year);
        assertEquals("2017-2-28 0:0", heard.get(heard.size() - 1));
    }

    /** A slow drag (half a pixel per move) turns the wheel as far as the finger went. */
    @Test
    public void slowDragTurnsTheWheel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View view = LayoutInflater.from(activity).inflate(R.layout.pickerview_time, null);
        activity.setContentView(view);
        new DateTimePicker(view, PickerMode.YEAR_MONTH_DAY).setup();
        WheelView month = (WheelView) view.findViewById(R.id.month);
        month.setCurrentItem(0);
        float y = 200;
        month.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, y, 0));
        while (y > 200 - month.itemHeight) {
            y -= 0.5f;
            month.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        assertEquals(1, month.getCurrentItem());
    }

    private static void select(WheelView wheel) {
        wheel.onItemSelected();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }
}
