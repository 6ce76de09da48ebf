/*
 * Formats and parses dates with SimpleDateFormat in the default locale, and wraps one Calendar per
 * instance for year, month and day access. An instance starts at the current time, or at the
 * parsed string when it parses. getMonth reports 1 to 12 while setTime takes Calendar's 0-based
 * month. Static helpers give null (parseDate) or an empty string (parseDateStrToStr, getWeek) for
 * input that does not parse, rather than throwing.
 */
package com.pelnetro.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具; 实例持有一个日历时间 (默认为当前时间), 月份对外从 1 开始
 */
public class DateUtil {

    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";
    /**
     * Indexed by Calendar.DAY_OF_WEEK − 1; Calendar numbers Sunday as 1, so index 0 is Sunday.
     */
    private static final String[] WEEKS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    private final Calendar calendar = Calendar.getInstance();

    public DateUtil() {
    }

    /**
     * A null or unparsable date leaves the calendar at the current time instead of failing.
     */
    public DateUtil(String date, String pattern) {
        Date d = parseDate(date, pattern);
        if (d != null) {
            calendar.setTime(d);
        }
    }

    public int getYear() {
        return calendar.get(Calendar.YEAR);
    }

    public int getMonth() {
        // Calendar months start at 0, so the first month reads as 1 here.
        return calendar.get(Calendar.MONTH) + 1;
    }

    public int getDay() {
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * @param month 从 0 开始
     */
    public void setTime(int year, int month, int day, int hour, int minute, int second) {
        // The month goes straight to Calendar, so it is 0-based: month 1 means the second month.
        calendar.set(year, month, day, hour, minute, second);
        // Calendar.set keeps the milliseconds from creation time, so they are zeroed to make
        // getNowtime exact to the second.
        calendar.set(Calendar.MILLISECOND, 0);
    }

    /**
     * Returns the held calendar time in epoch milliseconds; it equals the current time only while
     * the instance is unchanged.
     */
    public long getNowtime() {
        return calendar.getTimeInMillis();
    }

    public static String getDateTimeByLong(long time, String pattern) {
        return getTime(new Date(time), pattern);
    }

    public static String getTime(Date date, String pattern) {
        // A new formatter on each call means no SimpleDateFormat instance is shared between
        // threads.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static String getNowDateTime(String pattern) {
        return getTime(new Date(), pattern);
    }

    public static String getNowDateTime() {
        return getNowDateTime(DEFAULT_PATTERN);
    }

    /**
     * @return 解析失败时为 null
     */
    public static Date parseDate(String date, String pattern) {
        if (date == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    public static Date parsedate(String date, String pattern) {
        return parseDate(date, pattern);
    }

    public static String parseDateStrToStr(String date, String fromPattern, String toPattern) {
        Date d = parseDate(date, fromPattern);
        return d == null ? "" : getTime(d, toPattern);
    }

    public static String getWeek(String date, String pattern) {
        Date d = parseDate(date, pattern);
        if (d == null) {
            return "";
        }
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        return WEEKS[c.get(Calendar.DAY_OF_WEEK) - 1];
    }
}
