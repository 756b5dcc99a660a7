/*
 * Configures a countdown home-screen widget: the user picks a name, a target date and a text
 * colour, which are saved to the shared cache before CountdownService is started. Creation reads
 * the widget id, sets RESULT_OK with that id and restores any saved values. It then starts a
 * refresh loop that re-posts event 1000 and redraws the time text while targetTime is non-zero.
 * The title's right button saves and then opens ContextContainerActivity hosting
 * CountdownActivityContext. Static methods expose countdown, the target-time sync and textColor to
 * code outside the class.
 */
package com.dorsalia.elf.activity;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.dorsalia.elf.R;
import com.dorsalia.elf.model.Countdown;
import com.dorsalia.elf.service.CountdownService;

import java.util.Calendar;

import app.ui.listeners.BackgroundColorListener;
import app.ui.listeners.BaseActivity;
import app.ui.listeners.ConfigurationDateListener;
import app.ui.listeners.ReportConstants;
import app.ui.listeners.CountdownActivityContext;
import app.ui.listeners.DateTimePicker;
import app.ui.listeners.EventBus;
import app.ui.listeners.ActivityNavigator;
import app.ui.listeners.KeyTable;
import app.ui.listeners.Event;
import app.ui.listeners.Poster;
import app.ui.listeners.PickerMode;
import app.ui.listeners.TypedAccess;
import app.ui.listeners.IntCache;
import app.ui.listeners.TimeUtils;
import app.ui.listeners.ViewFinder;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description: 倒计时插件配置界面
 */
public class ConfigurationActivity extends BaseActivity {

    private int appWidgetId;

    private TypedAccess preferences;

    private EditText nameEditText;
    private TextView timeTextView;
    private RadioGroup colorGroup;

    private Countdown countdown = new Countdown();

    /**
     * 0 means no target; refreshTimeText and apply both do nothing while it stays 0.
     */
    private long targetTime = 0;

    /**
     * Opaque black; apply saves this colour unless setTextColor has changed it.
     */
    private int textColor = 0xff000000;

    private Poster eventHelper;

    private DateTimePicker timePickerHelper;


    private View timePicker;

    public static int setTextColor(ConfigurationActivity activity, int color) {
        activity.textColor = color;
        return color;
    }

    public static Countdown getCountdown(ConfigurationActivity activity) {
        return activity.countdown;
    }

    public static void updateTargetTime(ConfigurationActivity activity) {
        activity.syncTargetTime();
    }

    @RequiresApi(api = 3)
    @Override
    protected final void onActivityCreate(@Nullable Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);

        setContentView(R.layout.activity_configuration);

        eventHelper = EventBus.obtainPoster(this);

        preferences = IntCache.get(33554779);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A missing id extra gives INVALID_APPWIDGET_ID; with no extras at all, the fixed id
            // 313 is used instead.
            appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        } else {
            appWidgetId = 313;
        }

        // A fixed default date makes targetTime non-zero from the start, so the refresh loop runs
        // even before anything is saved.
        countdown.calendar.set(2015, 6, 23, 0, 0, 0);

        targetTime = countdown.calendar.getTimeInMillis();

        AppWidgetManager widgetManager = AppWidgetManager.getInstance(this);
        RemoteViews views = new RemoteViews(getPackageName(), R.layout.countdown_widget);
        // Pushes an empty widget layout, and the result intent carries the widget id that the
        // widget host expects back from a configuration activity.
        widgetManager.updateAppWidget(appWidgetId, views);

        Intent intent = new Intent();
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        setResult(RESULT_OK, intent);

        long calendarTime = preferences.getLong(33554731);
        String name = preferences.getString(33554732, "");
        int color = preferences.getInt(33554733, 0xff000000);

        // Saved values are restored only when a time was stored; the white radio is checked only
        // for exactly 0xffffffff, and black otherwise.
        if (calendarTime != 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(calendarTime);
            countdown.calendar.setTimeInMillis(calendarTime);
            timeTextView.setText(TimeUtils.formatDuration(calendarTime));
            if (color == 0xffffffff) {
                colorGroup.check(R.id.radio_white);
            } else {
                colorGroup.check(R.id.radio_black);
            }
        }

        // A saved name also re-syncs targetTime from the restored calendar and redraws the text.
        if (!TextUtils.isEmpty(name)) {
            nameEditText.setText(name);
            syncTargetTime();
        }

        // Starts the refresh loop: each delivered event 1000 calls refreshTimeText, which posts
        // the next one.
        postRefreshEvent();

        timePickerHelper = new DateTimePicker(timePicker, PickerMode.YEAR_MONTH_DAY);
        timePickerHelper.setup();
        timePickerHelper.setListener(new ConfigurationDateListener(this));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void handleEvent(Event o) {
        if (o.type == 1000) {
            refreshTimeText();
        }
    }

    @Override
    protected final void onActivityDestroy() {
        super.onActivityDestroy();
        EventBus.release(eventHelper, this);
    }

    @Override
    public final void bindViews(ViewFinder finder) {
        super.bindViews(finder);
        nameEditText = (EditText) finder.findViewById(R.id.name_editText);
        timeTextView = (TextView) finder.findViewById(R.id.time_textView);
        colorGroup = (RadioGroup) finder.findViewById(R.id.rg_color);
        colorGroup.check(R.id.radio_black);
        timePicker = findViewById(R.id.timepicker);
        // The listener is attached after the initial black check, so only later check calls can
        // reach it.
        colorGroup.setOnCheckedChangeListener(new BackgroundColorListener(this));
    }

    private void postRefreshEvent() {
        Event message = Event.obtain(1000);
        eventHelper.postDelayed(message);
    }

    private void refreshTimeText() {
        if (targetTime != 0) {
            timeTextView.setText(TimeUtils.formatDuration(targetTime));
            postRefreshEvent();
        }
    }

    public void apply(View view) {
        String name = nameEditText.getText().toString();
        // Nothing is saved or started unless a name is entered and a target exists.
        if (!TextUtils.isEmpty(name) && targetTime != 0) {
            preferences.putLong(33554731, countdown.calendar.getTimeInMillis());
            preferences.putString(33554732, name);
            preferences.putInt(33554733, textColor);

            Intent intent = new Intent(this, CountdownService.class);
            startService(intent);
        }
    }

    private void syncTargetTime() {
        targetTime = countdown.calendar.getTimeInMillis();
        refreshTimeText();
    }

    @Override
    protected final boolean onTitleRightClick() {
        // Saves first, then passes the class name under the same key that ContextContainerActivity
        // reads.
        apply(null);

        Intent intent = new Intent(ReportConstants.CONTEXT_CONTAINER_KEY);
        intent.putExtra(KeyTable.getKeyName(33554786), CountdownActivityContext.class.getName());
        ActivityNavigator.start(this, intent);
        return true;
    }
}
