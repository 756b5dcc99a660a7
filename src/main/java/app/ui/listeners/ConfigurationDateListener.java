/*
 * Turns a picked date string into the countdown's calendar time and then refreshes the activity's
 * target time.
 */
package app.ui.listeners;

import com.dorsalia.elf.activity.ConfigurationActivity;

import java.text.ParseException;
import java.util.Date;

public final class ConfigurationDateListener implements DateParseCallback {
    public ConfigurationDateListener(ConfigurationActivity activity) { this.activity = activity; }
    final ConfigurationActivity activity;
    @Override public final void onDateSet(String dateText) {
        try {
            // On text that DateTimePicker.dateFormat can't parse, the stack trace is printed and
            // neither the calendar nor the target time changes.
            Date date = DateTimePicker.dateFormat.parse(dateText);
            ConfigurationActivity.getCountdown(activity).calendar.setTime(date);
            ConfigurationActivity.updateTargetTime(activity);
        } catch (ParseException e) { e.printStackTrace(); }
    }
}
