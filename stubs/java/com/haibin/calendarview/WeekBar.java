// Replacement for the haibin CalendarView library (not served by any registry): only the calls the
// code makes. The row of weekday names above the month; subclasses add the seven labels.
package com.haibin.calendarview;

import android.content.Context;
import android.widget.LinearLayout;

public class WeekBar extends LinearLayout {

    public WeekBar(Context context) {
        super(context);
    }

    /** Called when a day is selected; weekStart is 1 (Sunday), 2 (Monday) or 7 (Saturday). */
    protected void onDateSelected(Calendar calendar, int weekStart, boolean isClick) {
    }

    protected void onWeekStartChange(int weekStart) {
    }

    /** The column of the day's weekday, counted from weekStart. */
    protected int getViewIndexByCalendar(Calendar calendar, int weekStart) {
        int week = calendar.toJava().get(java.util.Calendar.DAY_OF_WEEK);
        return (week - weekStart + 7) % 7;
    }
}
