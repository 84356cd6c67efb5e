/*
 * Each method builds a fresh SimpleDateFormat with Locale.CHINA, so no formatter is shared between
 * calls or threads, which SimpleDateFormat does not support.
 */
package brivario.project.rentalhouse.app.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates travel as text: days as "yyyy-MM-dd", times as "yyyy-MM-dd HH:mm:ss".
 */
public class CalendarUtils {
    public static final String DATE = "yyyy-MM-dd";
    public static final String TIME = "yyyy-MM-dd HH:mm:ss";

    public static String getCurrentTime() {
        return getCurrentTime(TIME);
    }

    public static String getCurrentTime(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    public static String getCurrentDate() {
        return getCurrentTime(DATE);
    }

    public static String getCurrentHms() {
        return getCurrentTime("HH:mm:ss");
    }

    /* 按格式解析为毫秒，无法解析时为0 */
    public static long formatDate(String date, String pattern) {
        try {
            // Because NullPointerException is also caught, a null date gives 0 as well.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(date).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /**
     * Parses with the given pattern, shifts one Calendar field and formats back with the same
     * pattern. Input that cannot be parsed starts from 0 ms, the epoch, in the device's time zone.
     */
    private static String add(String date, String pattern, int field, int amount) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(formatDate(date, pattern));
        // Calendar.add keeps the day in range: adding one month to a 31st lands on the last day of
        // a shorter next month.
        calendar.add(field, amount);
        return new SimpleDateFormat(pattern, Locale.CHINA).format(calendar.getTime());
    }

    public static String addHour(String time, int hours) {
        return add(time, TIME, Calendar.HOUR_OF_DAY, hours);
    }

    public static String addYear(String date, int years) {
        return add(date, DATE, Calendar.YEAR, years);
    }

    public static String addMonth(String date, int months) {
        return add(date, DATE, Calendar.MONTH, months);
    }

    public static String addDay(String date, int days) {
        return add(date, DATE, Calendar.DAY_OF_MONTH, days);
    }

    /* 比较两个日期，a早于b为负，相同为0，晚于为正 */
    public static int compare(String a, String b) {
        // Only the date part is compared. Text that fails to parse counts as 0, so it sorts before
        // any parsed date after the epoch.
        return Long.compare(formatDate(a, DATE), formatDate(b, DATE));
    }
}
