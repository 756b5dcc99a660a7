/*
 * Binds five numeric WheelView columns (year, month, day, hour, minute) found in a given view and
 * reads them back as a date-time string. setup() must run before getTime(), because the wheels
 * stay null until then. setup() also attaches the year, month and day selection listeners and
 * hands them the month-length lists. notifyTimeChanged lets other code push the current text to
 * the registered DateParseCallback. The display mode only hides columns and picks a text size;
 * every wheel keeps a value either way.
 */
package app.ui.listeners;

import android.content.Context;
import android.view.View;

import com.dorsalia.timepickdialog.R;
import com.dorsalia.timepickdialog.lib.WheelView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;

public final class DateTimePicker {

  /**
   * PickerDialog parses getTime() output with this shared pattern.
   */
  public static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
  /**
   * Year shown at wheel index 0; getTime() adds this to the year wheel's index.
   */
  int startYear = 1990;
  WheelView yearWheel, monthWheel, dayWheel;
  DateParseCallback listener;
  private WheelView hourWheel, minWheel;
  private View view;
  /**
   * The year adapter spans startYear to endYear inclusive, which gives 111 entries with these
   * defaults.
   */
  private int endYear = 2100;
  private PickerMode mode;

  /**
   * Pushes the current getTime() text to the listener and does nothing when none is registered.
   */
  static void notifyTimeChanged(DateTimePicker picker) {
    if (picker.listener != null) {
      picker.listener.onDateSet(picker.getTime());
    }
  }

  /**
   * Only stores the view and mode; the wheels are looked up later, in setup().
   */
  public DateTimePicker(View view, PickerMode mode) {
    super();
    this.view = view;
    this.mode = mode;
  }

  /**
   * Looks up each wheel by id, gives it a numeric range and a unit label, and selects 2015-06-23
   * 00:00. It then attaches the date listeners, hides columns according to the mode and sets a
   * common text size.
   */
  public final void setup() {
    // Months with 31 days and months with 30; any month in neither list (only 2) falls to the
    // 28-day branch. The year and month listeners receive the same lists.
    final String[] months_big = { "1", "3", "5", "7", "8", "10", "12" };
    final String[] months_little = { "4", "6", "9", "11" };

    final List<String> list_big = Arrays.asList(months_big);
    final List<String> list_little = Arrays.asList(months_little);
    final Context context = view.getContext();
    // 年
    yearWheel = (WheelView) view.findViewById(R.id.year);
    NumericWheelAdapter yearAdapter = new NumericWheelAdapter(startYear, endYear);
    yearWheel.setAdapter(yearAdapter);// 设置 "年"
    yearWheel.setLabel(context.getString(R.string.pickerview_year));// 添加 "年" 单位
    // The index is the year minus startYear, so 2015 - 1990 = 25 selects 2015.
    yearWheel.setCurrentItem(2015 - startYear);

    // 月
    monthWheel = (WheelView) view.findViewById(R.id.month);
    NumericWheelAdapter monthAdapter = new NumericWheelAdapter(1, 12);
    monthWheel.setAdapter(monthAdapter);
    monthWheel.setLabel(context.getString(R.string.pickerview_month));
    // Index 5 of the range 1..12 selects month 6.
    monthWheel.setCurrentItem(5);

    // 日，天数按默认的 6 月计算
    dayWheel = (WheelView) view.findViewById(R.id.day);
    // Month 6 is in the 30-day list, so this chain always ends with a 1..30 adapter.
    if (list_big.contains(String.valueOf(6))) {
      dayWheel.setAdapter(new NumericWheelAdapter(1, 31));

    } else if (list_little.contains(String.valueOf(6))) {

      dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
    } else {
      dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
    }
    dayWheel.setLabel(context.getString(R.string.pickerview_day));
    // Index 22 of the range 1..30 selects day 23.
    dayWheel.setCurrentItem(22);

    // 时
    hourWheel = (WheelView) view.findViewById(R.id.hour);
    NumericWheelAdapter hourAdapter = new NumericWheelAdapter(0, 23);
    hourWheel.setAdapter(hourAdapter);
    hourWheel.setLabel(context.getString(R.string.pickerview_hours));
    hourWheel.setCurrentItem(0);

    // 分
    minWheel = (WheelView) view.findViewById(R.id.min);
    NumericWheelAdapter minAdapter = new NumericWheelAdapter(0, 59);
    minWheel.setAdapter(minAdapter);
    minWheel.setLabel(context.getString(R.string.pickerview_minutes));
    minWheel.setCurrentItem(0);

    // 添加"年"监听
    YearSelectedListener yearListener = new YearSelectedListener(this, list_big, list_little);

    // 添加"月"监听
    MonthSelectedListener monthListener = new MonthSelectedListener(this, list_big, list_little);

    // 添加"日"监听
    DaySelectedListener dayListener = new DaySelectedListener(this);

    // The hour and minute wheels get no selection listener.
    yearWheel.setOnItemSelectedListener(yearListener);
    monthWheel.setOnItemSelectedListener(monthListener);
    dayWheel.setOnItemSelectedListener(dayListener);

    int textSize;
    // 根据显示模式来指定选择器字体的大小
    switch (mode) {
      case ALL:
        textSize = 18;
        break;
      case YEAR_MONTH_DAY:
        hourWheel.setVisibility(View.GONE);
        minWheel.setVisibility(View.GONE);
        textSize = 24;
        break;
      case HOURS_MINS:
        yearWheel.setVisibility(View.GONE);
        monthWheel.setVisibility(View.GONE);
        dayWheel.setVisibility(View.GONE);
        textSize = 24;
        break;
      case MONTH_DAY_HOUR_MIN:
        textSize = 18;
        yearWheel.setVisibility(View.GONE);
        break;
      case YEAR_MONTH:
        dayWheel.setVisibility(View.GONE);
        hourWheel.setVisibility(View.GONE);
        minWheel.setVisibility(View.GONE);
        textSize = 24;
        break;
      default:
        textSize = 6;
    }
    // Every wheel gets the same size, hidden ones included.
    dayWheel.setTextSize(textSize);
    monthWheel.setTextSize(textSize);
    yearWheel.setTextSize(textSize);
    hourWheel.setTextSize(textSize);
    minWheel.setTextSize(textSize);
  }

  /**
   * Builds "year-month-day hour:minute" from the wheel indices without zero padding; indices 25,
   * 5, 22, 0, 0 give "2015-6-23 0:0".
   */
  public final String getTime() {
    StringBuffer sb = new StringBuffer();
    sb.append(yearWheel.getCurrentItem() + startYear).append("-").append(monthWheel.getCurrentItem() + 1)
        .append("-").append(dayWheel.getCurrentItem() + 1).append(" ").append(hourWheel
        .getCurrentItem())
        .append(":").append(minWheel.getCurrentItem());
    return sb.toString();
  }

  public final void setListener(DateParseCallback listener) {
    this.listener = listener;
  }

}
