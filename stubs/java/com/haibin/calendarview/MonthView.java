// Replacement for the haibin CalendarView library (not served by any registry): only the calls the
// code makes. Six weeks of one month; each cell is drawn through the hooks that subclasses
// override (onDrawSelected, onDrawScheme, onDrawText). A tap selects a day; a horizontal swipe
// moves to the next or previous month.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

public abstract class MonthView extends View {

    /**
     * Colours and text sizes of these paints are fixed in this stub; the library sets them from
     * the view's layout attributes.
     */
    protected Paint mCurMonthTextPaint = textPaint(0xff333333, 16);
    protected Paint mOtherMonthTextPaint = textPaint(0xffe1e1e1, 16);
    protected Paint mCurMonthLunarTextPaint = textPaint(0xffcfcfcf, 10);
    protected Paint mOtherMonthLunarTextPaint = textPaint(0xffe1e1e1, 10);
    protected Paint mSchemeTextPaint = textPaint(0xff333333, 16);
    protected Paint mSchemeLunarTextPaint = textPaint(0xffcfcfcf, 10);
    protected Paint mSelectTextPaint = textPaint(Color.WHITE, 16);
    protected Paint mSelectedLunarTextPaint = textPaint(Color.WHITE, 10);
    protected Paint mCurDayTextPaint = textPaint(0xff489dff, 16);
    protected Paint mCurDayLunarTextPaint = textPaint(0xff489dff, 10);
    protected Paint mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected float mTextBaseLine;
    protected int mItemWidth;
    protected int mItemHeight;

    private List<Calendar> mItems;
    private Calendar mSelected;
    private CalendarView mParent;
    private float mDownX;

    public MonthView(Context context) {
        super(context);
        mSelectedPaint.setStyle(Paint.Style.FILL);
        mSelectedPaint.setColor(0xff489dff);
    }

    private Paint textPaint(int color, int sp) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(sp * getContext().getResources().getDisplayMetrics().scaledDensity);
        return paint;
    }

    void setup(CalendarView parent, List<Calendar> items, Calendar selected) {
        mParent = parent;
        mItems = items;
        mSelected = selected;
        invalidate();
    }

    protected boolean isSelected(Calendar calendar) {
        return calendar.equals(mSelected);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        mItemWidth = width / 7;
        // The row height is fixed at 56dp here; the library takes it from the calendar_height
        // attribute.
        mItemHeight = (int) (56 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(width, mItemHeight * 6);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mItems == null || mItemWidth == 0) {
            return;
        }
        Paint.FontMetrics metrics = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - metrics.descent + (metrics.bottom - metrics.top) / 2;
        onPreviewHook();
        for (int i = 0; i < mItems.size(); i++) {
            Calendar calendar = mItems.get(i);
            int x = (i % 7) * mItemWidth;
            int y = (i / 7) * mItemHeight;
            boolean selected = isSelected(calendar);
            boolean hasScheme = calendar.hasScheme();
            if (selected) {
                // The value onDrawSelected returns is ignored here, so a selected day with a
                // scheme always gets onDrawScheme; in the library a false return skips the scheme
                // drawing for that day.
                onDrawSelected(canvas, calendar, x, y, hasScheme);
            }
            if (hasScheme) {
                onDrawScheme(canvas, calendar, x, y);
            }
            onDrawText(canvas, calendar, x, y, hasScheme, selected);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mDownX = event.getX();
        } else if (event.getAction() == MotionEvent.ACTION_UP && mItems != null && mItemWidth > 0) {
            float dx = event.getX() - mDownX;
            if (Math.abs(dx) > mItemWidth * 2) {
                mParent.moveMonth(dx < 0 ? 1 : -1);
            } else {
                int index = (int) (event.getY() / mItemHeight) * 7 + (int) (event.getX() / mItemWidth);
                if (index >= 0 && index < mItems.size()) {
                    mParent.select(mItems.get(index), true);
                }
            }
        }
        return true;
    }

    protected void onPreviewHook() {
    }

    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);
}
