/*
 * A week header for the calendar. It inflates its labels from custom_week_bar, highlights the
 * label of the selected date's weekday, and renames the labels when the first day of the week
 * changes. onDateSelected and onWeekStartChange are called by the calendar library.
 */
package com.pelnetro.bigapp.component.accomponentitemschedule.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.WeekBar;
import com.pelnetro.bigapp.component.accomponentitemschedule.R;

/**
 * 自定义星期栏
 */
public class CustomWeekBar extends WeekBar {

    /**
     * The index of the currently highlighted label. It starts at 0 and is cleared before each new
     * highlight, so only one label stays selected.
     */
    private int mPreSelectedIndex;

    public CustomWeekBar(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.custom_week_bar, this, true);
        setBackgroundColor(Color.WHITE);
    }

    /**
     * 星期栏内容发生改变
     *
     * @param calendar  calendar
     * @param index     index
     * @param isClick   isClick
     */
    @Override
    protected void onDateSelected(Calendar calendar, int index, boolean isClick) {
        getChildAt(mPreSelectedIndex).setSelected(false);
        // The library maps the date and position to a child index that follows the current week
        // start.
        int currentSelectedIndex = getViewIndexByCalendar(calendar, index);
        getChildAt(currentSelectedIndex).setSelected(true);
        mPreSelectedIndex = currentSelectedIndex;
    }

    /**
     * 日历起始天
     * @param weekStart 起始天星期
     */
    @Override
    protected void onWeekStartChange(int weekStart) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tv = (TextView)getChildAt(i);
            tv.setText(getWeekString(i, weekStart));
        }
    }

    /**
     * Rotates the label array by week start. A value of 1 uses it as is. A value of 2 shifts
     * forward by one, with index 6 wrapping to 0. Any other value shifts back by one, with index 0
     * wrapping to 6. For example, with weekStart 2, index 0 shows weekArray[1].
     */
    private String getWeekString(int index, int weekStart){
        String[] weekArray = getContext().getResources().getStringArray(R.array.chinese_week_string_array);
        if(weekStart == 1){
            return weekArray[index];
        }else if(weekStart == 2){
            return weekArray[index == 6 ? 0 : index+1];
        }else{
            return weekArray[index==0 ? 6 : index-1];
        }
    }

}
