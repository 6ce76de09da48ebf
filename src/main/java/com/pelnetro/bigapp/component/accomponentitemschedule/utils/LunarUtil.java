/*
 * Converts a Gregorian Calendar's instant to a lunar month, day and leap flag once, in the
 * constructor. toString renders those three values as text, and dayName can also be called on its
 * own.
 */
package com.pelnetro.bigapp.component.accomponentitemschedule.utils;

import android.icu.util.ChineseCalendar;

import java.util.Calendar;

/**
 * 农历日期，例如 "冬月初八"（月名 + 日名）
 */
public class LunarUtil {

    private static final String[] MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] TENS = {"初", "十", "廿", "三"};
    private static final String[] DIGITS = {"十", "一", "二", "三", "四", "五", "六", "七", "八", "九"};

    private final int month;
    private final int day;
    private final boolean leap;

    /**
     * ChineseCalendar.MONTH is zero-based, so it indexes MONTHS directly: 0 gives 正 and 10 gives
     * 冬. IS_LEAP_MONTH is 1 for a leap month, which toString marks with 闰.
     */
    public LunarUtil(Calendar calendar) {
        ChineseCalendar lunar = new ChineseCalendar(calendar.getTime());
        month = lunar.get(ChineseCalendar.MONTH);
        day = lunar.get(ChineseCalendar.DAY_OF_MONTH);
        leap = lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 1;
    }

    /**
     * Expects a lunar day from 1 to 30.
     */
    public static String dayName(int day) {
        // Whole tens are special-cased because the table lookup below would give 十十 for 10 and 廿十
        // for 20.
        if (day == 10) {
            return "初十";
        } else if (day == 20) {
            return "二十";
        } else if (day == 30) {
            return "三十";
        }
        // The tens digit picks the prefix and the units digit the suffix: 8 is TENS[0]+DIGITS[8] =
        // 初八, and 21 is TENS[2]+DIGITS[1] = 廿一.
        return TENS[day / 10] + DIGITS[day % 10];
    }

    @Override
    public String toString() {
        return (leap ? "闰" : "") + MONTHS[month] + "月" + dayName(day);
    }
}
