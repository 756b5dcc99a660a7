package app.ui.listeners;

/**
 * Selects which wheels DateTimePicker shows and which text size it uses.
 */
public enum PickerMode {
  ALL,
  YEAR_MONTH_DAY,
  HOURS_MINS,
  MONTH_DAY_HOUR_MIN,
  YEAR_MONTH
}
