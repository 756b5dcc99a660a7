package app.ui.listeners;

import com.dorsalia.timepickdialog.lib.OnItemSelectedListener;

import java.util.List;

/** A new year on the wheel: February gets 28 or 29 days, then the picker's listener hears the new time. */
public final class YearSelectedListener implements OnItemSelectedListener {
    final DateTimePicker picker;
    final List<String> bigMonths;
    final List<String> littleMonths;

    public YearSelectedListener(DateTimePicker picker, List<String> bigMonths, List<String> littleMonths) {
        this.picker = picker;
        this.bigMonths = bigMonths;
        this.littleMonths = littleMonths;
    }

    @Override
    public final void onSelected(int index) {
        int year = index + picker.startYear;
        int month = picker.monthWheel.getCurrentItem() + 1;
        MonthSelectedListener.setDayCount(picker, year, month, bigMonths, littleMonths);
        DateTimePicker.notifyTimeChanged(picker);
    }
}
