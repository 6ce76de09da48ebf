/*
 * Builds the 21-day strip shown in the schedule view: three Sunday-to-Saturday weeks with today in
 * the middle week. getDades works out how far today is from Sunday, then adds earlier days, today
 * (flagged current and selected), and later days, oldest first. getDateInfo sets each entry to
 * midnight and attaches LunarUtil's text. The last entry is then moved to 23:59:59 so its time
 * covers the whole final day.
 */
package com.pelnetro.bigapp.component.accomponentitemschedule.utils;

import com.pelnetro.bigapp.component.accomponentitemschedule.params.SchduleDateInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class DateInfoUtils {
    public static ArrayList<SchduleDateInfo> getDades() {

        ArrayList<SchduleDateInfo> lists = new ArrayList<>();
        Date date = new Date();

        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so day is the number of days since
        // Sunday (0–6), and nextDay is the number of days left until Saturday.
        int day = cal.get(Calendar.DAY_OF_WEEK) - 1;
        int nextDay = 6 - day;

        //之前的日期
        for (int i = 7 + day; i > 0; i--) {
            lists.add(getDateInfo(addDayDate(date, -i)));
        }

        //当前日期
        SchduleDateInfo schduleDateInfo = getDateInfo(date);
        schduleDateInfo.setCurrentDay(true);
        schduleDateInfo.setSelect(true);
        lists.add(schduleDateInfo);

        //往后的日期
        for (int i = 0; i < nextDay + 7; i++) {
            lists.add(getDateInfo(addDayDate(date, +(i + 1))));
        }


        // The last entry is at midnight from getDateInfo. Its hour, minute and second are raised
        // to 23:59:59, and its milliseconds stay 0.
        SchduleDateInfo schduleDateInfoLast = lists.get(lists.size() - 1);
        Date thisDate = schduleDateInfoLast.getDate();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(thisDate);

        // 最后一天取到当天结束
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        schduleDateInfoLast.setDate(calendar.getTime());

        return lists;
    }

    private static SchduleDateInfo getDateInfo(Date date) {
        SchduleDateInfo schduleDateInfo = new SchduleDateInfo();

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so adding 1 gives 1–12. Year, month and day are read before
        // the time fields are cleared, and clearing those fields does not change them.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // Clearing the time fields makes every entry's date exactly midnight in the default time
        // zone.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        schduleDateInfo.setYear(year);
        schduleDateInfo.setMonth(month);
        schduleDateInfo.setDay(day);
        schduleDateInfo.setDate(calendar.getTime());
        // LunarUtil receives the midnight calendar, and its toString() text becomes the entry's
        // lunar label.
        LunarUtil lunarUtil = new LunarUtil(calendar);
        String lunar = lunarUtil.toString();
        schduleDateInfo.setLunarCalendar(lunar);
        return schduleDateInfo;
    }

    /**
     * Adds number days through Calendar.DATE, which carries over into month and year, so Jan 31 +
     * 1 gives Feb 1. A negative number goes backwards, and the time of day is kept.
     */
    public static Date addDayDate(Date date, int number) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.DATE, number);
        return c.getTime();
    }

    /**
     * Prints the list size, which is 21, followed by each entry's lunar text.
     */
    public static void main(String[] args) {

        ArrayList<SchduleDateInfo> lists = getDades();
        System.out.println(lists.size());
        for (int i = 0; i < lists.size(); i++) {
            System.out.println(lists.get(i).getLunarCalendar());
        }

    }

}
