/*
 * Time helpers: an absolute gap as days, hours, minutes and seconds; a short relative description
 * of a millisecond timestamp string; and current-time values, including the stamp CrashLogger uses
 * for file names.
 */
package app.ui.listeners;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 提供与时间相关的工具
 */

public final class TimeUtils {
    /**
     * 生成格式为"XX天XX小时XX分钟XX秒"的时间差，即给定时间戳与当前时间之间的间隔
     */
    public static String formatDuration(long timestamp) {
        // The gap is taken as an absolute value, so future and past timestamps format the same
        // way.
        long result;
        Date nowDate = new Date();
        if (timestamp > nowDate.getTime()) {
            result = timestamp - nowDate.getTime();
        } else {
            result = nowDate.getTime() - timestamp;
        }
        // Each unit subtracts the larger units already counted; e.g. 90061000 ms gives 1 day, 1
        // hour, 1 minute and 1 second.
        long day = result / (24 * 60 * 60 * 1000);
        long hour = (result / (60 * 60 * 1000) - day * 24);
        long min = ((result / (60 * 1000)) - day * 24 * 60 - hour * 60);
        long s = (result / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
        StringBuilder builder = new StringBuilder();
        builder.append(day).append("天");
        builder.append(hour).append("小时");
        builder.append(min).append("分钟");
        builder.append(s).append("秒");
        return builder.toString();
    }

    /**
     * 根据给出的时间戳,格式化出相对现在时间的时间描述
     */
    public static String formatRelativeTime(String timestamp) {
        String str = "";
        // The literal text "null" is treated like a missing value and yields an empty string.
        if (timestamp == null || timestamp.equals("") || timestamp.equals("null")) {
            return str;
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        // The string must be a millisecond count; a non-numeric value throws NumberFormatException
        // here, outside the try.
        String times = sdf.format(Long.valueOf(timestamp));
        Date date = null;
        try {
            // Formatting and then parsing with the same pattern drops the milliseconds from the
            // timestamp.
            date = sdf.parse(times);

            long nowTime = new Date().getTime();        //当前的毫秒数
            long time_s = date.getTime();         //时间戳对应的毫秒数

            long distance_s = (nowTime - time_s);
            // Timestamps in the future are shown as zero minutes ago.
            if (distance_s < 0) {
                return "0 分钟前";
            }
            long distance_m = distance_s / (1000 * 60);  //转成分钟
            long distance_h = distance_m / 60;//转成小时
            SimpleDateFormat TodayDaFormat = new SimpleDateFormat("HH:mm");
            SimpleDateFormat YesterDaFormat = new SimpleDateFormat("MM-dd");

            // Under an hour shows minutes, under twelve hours shows hours, and anything older
            // shows month and day; e.g. 150 minutes gives "2 小时前".
            if (distance_m < 60) {
                str = String.valueOf(distance_m) + " 分钟前";
                return str;
            }

            if (distance_h < 12) {
                str = String.valueOf(distance_h) + " 小时前";
                return str;
            }
            str = YesterDaFormat.format(date);
            return str;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * The current time as milliseconds, seconds and names for files.
     */
    public static long now() {
        return System.currentTimeMillis();
    }

    public static long currentSeconds() {
        return now() / 1000;
    }

    /** The current time as a file name, e.g. "20261216_093001_042". */
    public static String timestampName() {
        // Local time to the millisecond, used by CrashLogger for crash file names.
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date(now()));
    }

    /** Today's date, e.g. "2026-12-16". */
    public static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(now()));
    }
}
