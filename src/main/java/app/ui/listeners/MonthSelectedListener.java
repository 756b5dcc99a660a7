package app.ui.listeners;

import com.dorsalia.timepickdialog.lib.OnItemSelectedListener;

import java.util.List;

/** A new month on the wheel: the day wheel gets that month's days, then the picker's listener hears the new time. */
public final class MonthSelectedListener implements OnItemSelectedListener {
    final DateTimePicker picker;
    final List<String> bigMonths;
    final List<String> littleMonths;

    public MonthSelectedListener(DateTimePicker picker, List<String> bigMonths, List<String> littleMonths) {
        this.picker = picker;
        this.bigMonths = bigMonths;
        this.littleMonths = littleMonths;
    }

    @Override
    public final void onSelected(int index) {
        int month = index + 1;
        int year = picker.yearWheel.getCurrentItem() + picker.startYear;
        setDayCount(picker, year, month, bigMonths, littleMonths);
        DateTimePicker.notifyTimeChanged(picker);
    }

    /** 31, 30, or 28/29 days by the month lists and the leap year rule; the day is kept within them. */
    static void setDayCount(DateTimePicker picker, int year, int month, List<String> bigMonths, List<String> littleMonths) {
        int days;
        if (bigMonths.contains(String.valueOf(month))) {
            days = 31;
        } else if (littleMonths.contains(String.valueOf(month))) {
            days = 30;
        } else if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
            days = 29;
        } else {
            days = 28;
        }
        int day = picker.dayWheel.getCurrentItem();
        picker.dayWheel.setAdapter(new NumericWheelAdapter(1, days));
        if (day > days - 1) {
            picker.dayWheel.setCurrentItem(days - 1);
        }
    }
}
