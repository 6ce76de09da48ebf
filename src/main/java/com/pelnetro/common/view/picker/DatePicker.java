/*
 * Collects the title, button texts, range, starting selection, minute step and one pick listener
 * through setters. show then builds a bottom dialog: a bar of cancel, title, optional up-to-now
 * and sure buttons sits above a row of NumberPicker wheels. The wheels start at the selection
 * clamped into the range. Each year or month change calls refreshRanges, which limits months and
 * days to the range and to the month's length. Cancel, sure and up-to-now each dismiss the dialog.
 * Sure and up-to-now pass the date through deliver, which stores it as the new selection and calls
 * whichever listener was set.
 */
package com.pelnetro.common.view.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.pelnetro.common.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import cn.qqtheme.framework.util.DateUtils;

/**
 * A bottom popup of wheels that picks a date: mode 0 year-month-day, 1 year-month, 3
 * year-month-day hour:minute. The picked values reach the listener zero-padded ("2024", "03", "05").
 */
public class DatePicker {

    /**
     * Mode values for the constructor. Every mode except YEAR_MONTH gets a day wheel, and only
     * YEAR_MONTH_DAY_HOUR_MINUTE adds hour and minute wheels.
     */
    public static final int YEAR_MONTH_DAY = 0;
    public static final int YEAR_MONTH = 1;
    public static final int YEAR_MONTH_DAY_HOUR_MINUTE = 3;

    public interface OnYearMonthDayPickListener {
        void onDatePicked(String year, String month, String day);
    }

    public interface OnYearMonthPickListener {
        void onDatePicked(String year, String month);
    }

    public interface OnYearMonthDayWeekHourMinutePickListener {
        void onDatePicked(String year, String month, String day, String hour, String minute);
    }

    public interface OnDateCancelListener {
        void cancel();
    }

    private final Activity activity;
    private final int mode;
    private String titleText = "";
    private String cancelText;
    private boolean hasUpToNow;
    private boolean sameMonth;
    /**
     * Stays at 1 or more, because setIntervalMin raises smaller values to 1. The minute wheel
     * divides by it.
     */
    private int intervalMin = 1;
    // start and end: year, month, day (day 0 = to the end of the month)
    private int[] start = {1900, 1, 1};
    private int[] end = {2100, 12, 31};
    // year, month, day, hour, minute
    private final int[] selected = new int[5];
    /**
     * Holds whichever of the three listener types was set last; deliver checks its type to choose
     * the call.
     */
    private Object pickListener;
    private OnDateCancelListener cancelListener;

    /**
     * Created again on each show and read by refreshRanges and the sure button. Hour and minute
     * stay null unless the mode has them, and day is null in YEAR_MONTH.
     */
    private NumberPicker yearWheel, monthWheel, dayWheel, hourWheel, minuteWheel;

    public DatePicker(Activity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
        Calendar now = Calendar.getInstance();
        // Starts at the current date and time; Calendar months are 0-based, hence the +1.
        setSelectedItem(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH),
                now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public void setTitleText(@StringRes int titleRes) {
        this.titleText = activity.getString(titleRes);
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public void setRangeStart(int year, int month, int day) {
        start = new int[]{year, month, day};
    }

    public void setRangeEnd(int year, int month, int day) {
        end = new int[]{year, month, day};
    }

    public void setRangeEnd(int year, int month) {
        // A day of 0 lets the range run to the last day of that month, which clamp and
        // refreshRanges work out with daysIn.
        end = new int[]{year, month, 0};
    }

    public void setSelectedItem(int year, int month) {
        setSelectedItem(year, month, 1);
    }

    public void setSelectedItem(int year, int month, int day) {
        setSelectedItem(year, month, day, 0, 0);
    }

    /** As {@link #setSelectedItem(int, int, int)}; the flag was the wheels' scroll animation. */
    public void setSelectedItem(int year, int month, int day, boolean smooth) {
        setSelectedItem(year, month, day);
    }

    public void setSelectedItem(int year, int month, int day, int hour, int minute) {
        selected[0] = year;
        selected[1] = month;
        selected[2] = day;
        selected[3] = hour;
        selected[4] = minute;
    }

    public void setSelectedItem(int year, int month, int day, int hour, int minute, boolean smooth) {
        setSelectedItem(year, month, day, hour, minute);
    }

    /** Whether a "至今" (up to now) button picks the current date. */
    public void setHasUpToNow(boolean hasUpToNow) {
        this.hasUpToNow = hasUpToNow;
    }

    /** Step of the minute wheel. */
    public void setIntervalMin(int intervalMin) {
        this.intervalMin = Math.max(1, intervalMin);
    }

    /** Whether year and month stay at the selected month, so that only the day can change. */
    public void setSameMonth(boolean sameMonth) {
        this.sameMonth = sameMonth;
    }

    public void setOnDatePickListener(OnYearMonthDayPickListener listener) {
        pickListener = listener;
    }

    public void setOnDatePickListener(OnYearMonthPickListener listener) {
        pickListener = listener;
    }

    public void setOnDatePickListener(OnYearMonthDayWeekHourMinutePickListener listener) {
        pickListener = listener;
    }

    public void setOnDateCancelListener(OnDateCancelListener listener) {
        cancelListener = listener;
    }

    public void show() {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(activity);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        // Falls back to the library's cancel string when setCancelText was not called.
        TextView cancel = button(cancelText != null ? cancelText : activity.getString(R.string.picker_cancel));
        TextView title = button(titleText);
        title.setTextColor(Color.DKGRAY);
        TextView sure = button(activity.getString(R.string.picker_sure));
        bar.addView(cancel);
        // Zero width with weight 1 gives the title all the space between the buttons.
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        if (hasUpToNow) {
            TextView upToNow = button(activity.getString(R.string.picker_up_to_now));
            bar.addView(upToNow);
            upToNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Calendar now = Calendar.getInstance();
                    // Uses the current date and time without checking them against the range.
                    dialog.dismiss();
                    deliver(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH),
                            now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
                }
            });
        }
        bar.addView(sure);
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(activity);
        wheels.setGravity(Gravity.CENTER);
        yearWheel = wheel(wheels);
        monthWheel = wheel(wheels);
        dayWheel = mode == YEAR_MONTH ? null : wheel(wheels);
        if (mode == YEAR_MONTH_DAY_HOUR_MINUTE) {
            hourWheel = wheel(wheels);
            hourWheel.setMinValue(0);
            hourWheel.setMaxValue(23);
            hourWheel.setValue(selected[3]);
            minuteWheel = wheel(wheels);
            // There are 59 / step + 1 entries. For a step of 15 that is 3 + 1 = 4 entries: 00, 15,
            // 30 and 45.
            String[] minutes = new String[(59 / intervalMin) + 1];
            for (int i = 0; i < minutes.length; i++) {
                minutes[i] = DateUtils.fillZero(i * intervalMin);
            }
            minuteWheel.setMinValue(0);
            minuteWheel.setMaxValue(minutes.length - 1);
            minuteWheel.setDisplayedValues(minutes);
            // The wheel holds an index, not a minute. A selected minute of 40 with step 15 gives
            // index 2, shown as 30, and min keeps the index on the last entry.
            minuteWheel.setValue(Math.min(selected[4] / intervalMin, minutes.length - 1));
        }
        root.addView(wheels);

        // Only year and month changes alter which months and days are allowed, so the day wheel
        // gets no listener.
        NumberPicker.OnValueChangeListener refresher = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                refreshRanges();
            }
        };
        yearWheel.setOnValueChangedListener(refresher);
        monthWheel.setOnValueChangedListener(refresher);
        // A selection outside the range moves to its nearest end before the wheels are set.
        int[] first = clamp(selected[0], selected[1], selected[2]);
        yearWheel.setMinValue(start[0]);
        // max keeps the maximum from dropping below the minimum when the end year lies before the
        // start year.
        yearWheel.setMaxValue(Math.max(start[0], end[0]));
        yearWheel.setValue(first[0]);
        // Month and day first get their widest bounds so the values can be set. refreshRanges then
        // narrows the bounds, and NumberPicker pulls any value outside the new bounds back inside.
        monthWheel.setMinValue(1);
        monthWheel.setMaxValue(12);
        monthWheel.setValue(first[1]);
        if (dayWheel != null) {
            dayWheel.setMinValue(1);
            dayWheel.setMaxValue(31);
            dayWheel.setValue(first[2]);
        }
        if (sameMonth) {
            yearWheel.setEnabled(false);
            monthWheel.setEnabled(false);
        }
        refreshRanges();

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (cancelListener != null) {
                    cancelListener.cancel();
                }
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // A missing day wheel gives day 1, and missing hour and minute wheels give 0. The
                // minute index is multiplied back by the step, e.g. index 2 × 15 = 30.
                deliver(yearWheel.getValue(), monthWheel.getValue(), dayWheel == null ? 1 : dayWheel.getValue(),
                        hourWheel == null ? 0 : hourWheel.getValue(),
                        minuteWheel == null ? 0 : minuteWheel.getValue() * intervalMin);
            }
        });

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent background, bottom gravity and full width make the dialog sit across
            // the bottom of the screen.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    private void deliver(int year, int month, int day, int hour, int minute) {
        // Storing the picked values means a later show opens at this date.
        setSelectedItem(year, month, day, hour, minute);
        // The year is passed unpadded, while month and day are padded to two digits.
        String y = String.valueOf(year);
        String m = DateUtils.fillZero(month);
        String d = DateUtils.fillZero(day);
        // Only one listener is called, chosen by its type. With none set, the pick is stored and
        // nothing else happens.
        if (pickListener instanceof OnYearMonthDayPickListener) {
            ((OnYearMonthDayPickListener) pickListener).onDatePicked(y, m, d);
        } else if (pickListener instanceof OnYearMonthPickListener) {
            ((OnYearMonthPickListener) pickListener).onDatePicked(y, m);
        } else if (pickListener instanceof OnYearMonthDayWeekHourMinutePickListener) {
            ((OnYearMonthDayWeekHourMinutePickListener) pickListener).onDatePicked(y, m, d,
                    DateUtils.fillZero(hour), DateUtils.fillZero(minute));
        }
    }

    /** Limits the month and day wheels to the range and to the length of the chosen month. */
    private void refreshRanges() {
        int year = yearWheel.getValue();
        // Example: with start 2020-3-15 and end 2024-6-0, year 2020 allows months 3 to 12 and year
        // 2024 allows months 1 to 6.
        monthWheel.setMinValue(year == start[0] ? start[1] : 1);
        monthWheel.setMaxValue(year == end[0] ? end[1] : 12);
        if (dayWheel != null) {
            // Read after the month bounds change, so it is the value NumberPicker has already
            // moved into range.
            int month = monthWheel.getValue();
            int last = daysIn(year, month);
            // Continuing the example, March 2020 allows days 15 to 31 and June 2024 allows days 1
            // to 30, since end day 0 means the whole month. min with last keeps a start day of 31
            // valid in a 30-day month.
            dayWheel.setMinValue(year == start[0] && month == start[1] ? Math.min(start[2], last) : 1);
            dayWheel.setMaxValue(year == end[0] && month == end[1] && end[2] > 0 ? Math.min(end[2], last) : last);
        }
    }

    private int[] clamp(int year, int month, int day) {
        int[] value = {year, month, day};
        // An end day of 0 becomes the length of the end month, e.g. 29 for 2024-2.
        int[] max = {end[0], end[1], end[2] > 0 ? end[2] : daysIn(end[0], end[1])};
        if (compare(value, start) < 0) {
            // A copy, so the returned array does not share storage with start.
            return start.clone();
        }
        if (compare(value, max) > 0) {
            return max;
        }
        return value;
    }

    /**
     * Compares year, then month, then day. For {2020,5,1} against {2020,4,30}, the first
     * difference is the month, 5 > 4, so the result is 1.
     */
    private static int compare(int[] a, int[] b) {
        for (int i = 0; i < 3; i++) {
            if (a[i] != b[i]) {
                return a[i] < b[i] ? -1 : 1;
            }
        }
        return 0;
    }

    private static int daysIn(int year, int month) {
        Calendar c = Calendar.getInstance();
        // clear drops the current time fields, so only the year, month and day 1 set below count.
        // month - 1 is needed because Calendar months start at 0.
        c.clear();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private TextView button(String text) {
        TextView view = new TextView(activity);
        // 14 dp in pixels, e.g. 28 on a screen of density 2.
        int pad = (int) (14 * activity.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(16);
        view.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
        view.setText(text);
        return view;
    }

    private NumberPicker wheel(LinearLayout parent) {
        NumberPicker picker = new NumberPicker(activity);
        // Keeping focus from the wheels' children stops the keyboard from opening to type a value.
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // The wheels stop at their ends instead of wrapping from the last value to the first.
        picker.setWrapSelectorWheel(false);
        parent.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }
}
