// Replacement for the haibin CalendarView library (not served by any registry): only the calls the
// code makes. A month calendar: the week bar and month view classes come from the layout
// attributes week_bar_view and month_view; it selects a day (today at first), reports it to the
// OnCalendarSelectListener, shows the marks given by setSchemeDate, and offers a month picker for
// a year (showYearSelectLayout).
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalendarView extends LinearLayout {

    /**
     * The week always starts on Sunday in this stub; the library takes the first weekday from the
     * view's week_start attribute.
     */
    private static final int WEEK_START = java.util.Calendar.SUNDAY;

    /**
     * This stub has no date range, so onCalendarOutOfRange is never called; the library calls it
     * for a day outside the range set on the view.
     */
    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    private final WeekBar mWeekBar;
    private final MonthView mMonthView;
    private final LinearLayout mYearLayout;
    private final Calendar mToday = Calendar.of(java.util.Calendar.getInstance());
    private Calendar mSelected = mToday;
    private int mShownYear = mToday.getYear();
    private int mShownMonth = mToday.getMonth();
    private Map<String, Calendar> mSchemes = new HashMap<>();
    private OnCalendarSelectListener mSelectListener;
    private OnYearChangeListener mYearListener;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        String weekBarClass = null;
        String monthViewClass = null;
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if ("week_bar_view".equals(attrs.getAttributeName(i))) {
                weekBarClass = attrs.getAttributeValue(i);
            } else if ("month_view".equals(attrs.getAttributeName(i))) {
                monthViewClass = attrs.getAttributeValue(i);
            }
        }
        mWeekBar = weekBarClass == null ? new WeekBar(context) : (WeekBar) create(weekBarClass, context);
        // Without a month_view attribute, create gets null and this throws
        // IllegalArgumentException; the library falls back to its own default month view.
        mMonthView = (MonthView) create(monthViewClass, context);
        mYearLayout = new LinearLayout(context);
        mYearLayout.setOrientation(VERTICAL);
        mYearLayout.setVisibility(GONE);
        addView(mWeekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mMonthView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mYearLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mWeekBar.onWeekStartChange(WEEK_START);
        mWeekBar.onDateSelected(mSelected, WEEK_START, false);
        showMonth();
    }

    private static Object create(String className, Context context) {
        try {
            return Class.forName(className).getConstructor(Context.class).newInstance(context);
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot create " + className, e);
        }
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        mSelectListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        mYearListener = listener;
    }

    public int getCurYear() {
        return mToday.getYear();
    }

    public int getCurMonth() {
        return mToday.getMonth();
    }

    public int getCurDay() {
        return mToday.getDay();
    }

    /** Marks keyed by Calendar.toString(); each day drawn takes the schemes of its entry. */
    public void setSchemeDate(Map<String, Calendar> schemes) {
        mSchemes = schemes;
        showMonth();
    }

    public void scrollToCurrent() {
        select(Calendar.of(java.util.Calendar.getInstance()), false);
    }

    /** Shows the twelve months of the year; a tap on one shows that month. */
    public void showYearSelectLayout(final int year) {
        mYearLayout.removeAllViews();
        for (int month = 1; month <= 12; month++) {
            TextView item = new TextView(getContext());
            item.setText(year + "年" + month + "月");
            item.setGravity(Gravity.CENTER);
            item.setPadding(0, 24, 0, 24);
            final int chosen = month;
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    java.util.Calendar c = java.util.Calendar.getInstance();
                    c.set(year, chosen - 1, 1);
                    select(Calendar.of(c), false);
                }
            });
            mYearLayout.addView(item);
        }
        mWeekBar.setVisibility(GONE);
        mMonthView.setVisibility(GONE);
        mYearLayout.setVisibility(VISIBLE);
    }

    void moveMonth(int step) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(mShownYear, mShownMonth - 1 + step, 1);
        Calendar first = Calendar.of(c);
        select(first.getYear() == mToday.getYear() && first.getMonth() == mToday.getMonth() ? mToday : first, false);
    }

    void select(Calendar calendar, boolean isClick) {
        int oldYear = mShownYear;
        mSelected = Calendar.of(calendar.toJava());
        mShownYear = mSelected.getYear();
        mShownMonth = mSelected.getMonth();
        mYearLayout.setVisibility(GONE);
        mWeekBar.setVisibility(VISIBLE);
        mMonthView.setVisibility(VISIBLE);
        showMonth();
        mWeekBar.onDateSelected(mSelected, WEEK_START, isClick);
        if (oldYear != mShownYear && mYearListener != null) {
            mYearListener.onYearChange(mShownYear);
        }
        if (mSelectListener != null) {
            mSelectListener.onCalendarSelect(mSelected, isClick);
        }
    }

    private void showMonth() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(mShownYear, mShownMonth - 1, 1);
        c.add(java.util.Calendar.DAY_OF_MONTH, -((c.get(java.util.Calendar.DAY_OF_WEEK) - WEEK_START + 7) % 7));
        List<Calendar> items = new ArrayList<>();
        for (int i = 0; i < 42; i++) {
            Calendar day = Calendar.of(c);
            day.setCurrentMonth(day.getMonth() == mShownMonth);
            day.mergeSchemes(mSchemes.get(day.toString()));
            items.add(day);
            c.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        mMonthView.setup(this, items, mSelected);
    }
}
