package app.ui.listeners;

/** Told the picked date and time as DateTimePicker.getTime() writes it ("yyyy-M-d H:m"). */
public interface DateParseCallback {

    void onDateSet(String dateText);
}
