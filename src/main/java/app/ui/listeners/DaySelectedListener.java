package app.ui.listeners;

import com.dorsalia.timepickdialog.lib.OnItemSelectedListener;

/** A new day on the wheel: the picker's listener hears the new time. */
public final class DaySelectedListener implements OnItemSelectedListener {
    final DateTimePicker picker;

    public DaySelectedListener(DateTimePicker picker) {
        this.picker = picker;
    }

    @Override
    public final void onSelected(int index) {
        DateTimePicker.notifyTimeChanged(picker);
    }
}
