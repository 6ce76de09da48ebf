/*
 * Draws each day cell of a month page in the haibin CalendarView: a blurred rounded square for the
 * selected day, a grey one for an unselected today, a small dot for each 记 scheme, a corner 班/休
 * badge, and the day number with its lunar text below. The library calls onPreviewHook to set
 * sizes, then the per-cell hooks onDrawSelected, onDrawScheme and onDrawText. The paints are
 * fields shared by all cells and are recolored while drawing, so a color set for one cell stays
 * until a later cell sets it again. onDrawText therefore sets every text paint color on each call
 * before using it.
 */
package com.pelnetro.bigapp.component.accomponentitemschedule.calendarview;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;
import com.pelnetro.bigapp.component.accomponentitemschedule.R;

import java.util.List;

/**
 * 自定义MonthView
 */
public class CustomMonthView extends MonthView {

    /**
     * Paint for the 班/休 badge text, fixed at 8dp. Its color is chosen per cell in onDrawText.
     */
    private Paint mTextPaint = new Paint();
    private Paint mSolarTermTextPaint = new Paint();
    private Paint mPointPaint = new Paint();
    private Paint mCurrentDayPaint = new Paint();
    private Paint mSchemeBasicPaint = new Paint();
    private float mCircleRadius = 0;//圆点半径

    private int mPadding = 0;
    private float mSchemeBaseLine = 0;
    private int mRadius;
    private float mPointRadius = 0;

    public CustomMonthView(Context context) {
        super(context);

        mTextPaint.setTextSize(dipToPx(context, 8));
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setFakeBoldText(true);

        // Blue paint for lunar text on solar-term days. Its size is copied from the lunar paint in
        // onPreviewHook.
        mSolarTermTextPaint.setColor(0xff489dff);
        mSolarTermTextPaint.setAntiAlias(true);
        mSolarTermTextPaint.setTextAlign(Paint.Align.CENTER);

        mSchemeBasicPaint.setAntiAlias(true);
        mSchemeBasicPaint.setStyle(Paint.Style.FILL);
        mSchemeBasicPaint.setTextAlign(Paint.Align.CENTER);
        mSchemeBasicPaint.setFakeBoldText(true);
        mSchemeBasicPaint.setColor(Color.WHITE);

        mCurrentDayPaint.setAntiAlias(true);
        mCurrentDayPaint.setStyle(Paint.Style.FILL);
        mCurrentDayPaint.setColor(0xffeaeaea);

        mPointPaint.setAntiAlias(true);
        mPointPaint.setStyle(Paint.Style.FILL);
        mPointPaint.setTextAlign(Paint.Align.CENTER);

        mPointPaint.setColor(Color.RED);
        // mCircleRadius only positions the badge; no circle is drawn with it.
        mCircleRadius = dipToPx(getContext(), 7);
        //标志的占位符
        mPadding = dipToPx(getContext(), 3);
        mPointRadius = dipToPx(context, 2);
        Paint.FontMetrics metrics = mSchemeBasicPaint.getFontMetrics();
        // Baseline for the badge text: radius minus descent, plus half the font height, plus 1dp.
        // The metrics come from mSchemeBasicPaint at its default text size. At density 2 the
        // radius part is 14px and the extra dp is 2px.
        mSchemeBaseLine = mCircleRadius - metrics.descent + (metrics.bottom - metrics.top) / 2 + dipToPx(getContext(), 1);

        // A software layer lets the BlurMaskFilter set below take effect on this view.
        setLayerType(View.LAYER_TYPE_SOFTWARE, mSelectedPaint);
        mSelectedPaint.setMaskFilter(new BlurMaskFilter(28f, BlurMaskFilter.Blur.SOLID));

        // The view has a single layer, so this call replaces the paint passed above; the layer
        // type stays software.
        setLayerType(View.LAYER_TYPE_SOFTWARE, mSchemeBasicPaint);
        mSchemeBasicPaint.setMaskFilter(new BlurMaskFilter(28f, BlurMaskFilter.Blur.SOLID));
    }

    /**
     * 初始化一些尺寸
     */
    @Override
    protected void onPreviewHook() {
        // Solar-term text uses the same size as the current-month lunar text, which the library
        // has set by this point.
        mSolarTermTextPaint.setTextSize(mCurMonthLunarTextPaint.getTextSize());
        // The highlight half-size is 5/11 of the smaller cell side, with integer division done
        // first. For a 110×90 cell, 90/11 = 8, and 8×5 = 40, so the square is 80px wide.
        mRadius = Math.min(mItemWidth, mItemHeight) / 11 * 5;
    }

    /**
     * 绘制选中的日子
     *
     * @param selected 日历
     */
    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar selected, int x, int y, boolean isSelected) {
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;
        // The square is centered in the cell with 10px rounded corners and drawn with the blurred
        // selected paint.
        RectF rectF = new RectF(cx - mRadius, cy - mRadius, cx + mRadius, cy + mRadius);
        canvas.drawRoundRect(rectF, 10, 10, mSelectedPaint);
        return true;
    }

    /**
     * 绘制标记的事物,差不多一个时间点一个标记,可以是一个小点,一条线,三个点等等
     *
     * @param canvas   canvas
     * @param calendar 日历日历
     * @param x        日历Card x起点坐标
     * @param y        日历Card y起点坐标
     */
    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        // The dot is white on a selected cell and grey otherwise. Only schemes whose text is 记 get
        // a dot. Each dot is centered horizontally and sits three paddings (9dp) above the cell
        // bottom, so several 记 schemes overlap at one spot.
        if (isSelected(calendar)) {
            mPointPaint.setColor(Color.WHITE);
        } else {
            mPointPaint.setColor(getContext().getResources().getColor(R.color.calendar_grey));
        }
        List<Calendar.Scheme> schemes = calendar.getSchemes();
        if (schemes != null) {
            for (int i = 0; i < schemes.size(); i++) {
                String schemeStr = schemes.get(i).getScheme();
                if ("记".equals(schemeStr)) {
                    canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight - mPadding * 3, mPointRadius, mPointPaint);
                }
            }
        }
    }


    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        final int cx = x + mItemWidth / 2;
        final int cy = y + mItemHeight / 2;
        // top lifts the day number by a sixth of the cell height. The lunar text is drawn lower,
        // at y plus a tenth of the cell height.
        final int top = y - mItemHeight / 6;
        //绘制今天的背景
        if (calendar.isCurrentDay() && !isSelected) {
            RectF rectF = new RectF(cx - mRadius, cy - mRadius, cx + mRadius, cy + mRadius);
            canvas.drawRoundRect(rectF, 10, 10, mCurrentDayPaint);
            List<Calendar.Scheme> schemes = calendar.getSchemes();
            if (schemes != null) {
                for (int i = 0; i < schemes.size(); i++) {
                    String schemeStr = schemes.get(i).getScheme();
                    if ("记".equals(schemeStr)) {
                        canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight - mPadding * 3, mPointRadius, mPointPaint);
                    }
                }
            }
        }

        List<Calendar.Scheme> schemes = calendar.getSchemes();
        if (schemes != null) {
            for (int i = 0; i < schemes.size(); i++) {
                Calendar.Scheme scheme = schemes.get(i);
                String schemeStr = scheme.getScheme();
                // The badge sits near the top-right corner: x is the cell's right edge minus 7dp
                // minus 6dp, and y is the cell top plus 6dp plus the baseline. It is white when
                // selected and uses the scheme's own color otherwise.
                if ("班".equals(schemeStr) || "休".equals(schemeStr)) {
                    if (isSelected) {
                        mTextPaint.setColor(getContext().getResources().getColor(R.color.colorWhite));
                    } else {
                        mTextPaint.setColor(scheme.getShcemeColor());
                    }
                    canvas.drawText(scheme.getScheme(), x + mItemWidth - mCircleRadius - mPadding * 2, y + mPadding * 2 + mSchemeBaseLine, mTextPaint);
                }
            }
        }

        //周末颜色
        if(calendar.isWeekend() && calendar.isCurrentMonth()){
            mCurMonthTextPaint.setColor(0xff489dff);
            mCurMonthLunarTextPaint.setColor(0xff489dff);
            mSchemeTextPaint.setColor(0xff489dff);
            mSchemeLunarTextPaint.setColor(0xff489dff);
            mOtherMonthLunarTextPaint.setColor(0xff489dff);
            mOtherMonthTextPaint.setColor(0xff489dff);
        }else{
            mCurMonthTextPaint.setColor(0xff333333);
            mCurMonthLunarTextPaint.setColor(0xffcfcfcf);
            mSchemeTextPaint.setColor(0xff333333);
            mSchemeLunarTextPaint.setColor(0xffcfcfcf);
            mOtherMonthTextPaint.setColor(0xffe1e1e1);
            mOtherMonthLunarTextPaint.setColor(0xffe1e1e1);
        }

        // Today shows 今 in place of its number in all three branches below.
        String calendarDay = String.valueOf(calendar.getDay());
        if(calendar.isCurrentDay()){
            calendarDay = "今";
        }
        // There are three cases: selected, has a scheme, or plain. With a scheme, a solar term
        // switches the lunar paint to blue in any month. In the plain case, it does so only for a
        // current-month day that is not today.
        if (isSelected) {
            canvas.drawText(calendarDay,
                    cx,
                    mTextBaseLine + top,
                    mSelectTextPaint);

            canvas.drawText(calendar.getLunar(),
                    cx,
                    mTextBaseLine + y + mItemHeight / 10,
                    mSelectedLunarTextPaint);
        } else if (hasScheme) {
            canvas.drawText(calendarDay, cx,
                    mTextBaseLine + top,
                    calendar.isCurrentMonth() ? mSchemeTextPaint : mOtherMonthTextPaint);

            canvas.drawText(calendar.getLunar(), cx, mTextBaseLine + y + mItemHeight / 10,
                    !TextUtils.isEmpty(calendar.getSolarTerm()) ? mSolarTermTextPaint : mSchemeLunarTextPaint);
        } else {
            canvas.drawText(calendarDay, cx,
                    mTextBaseLine + top,
                    calendar.isCurrentDay() ? mCurDayTextPaint :
                            calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
            canvas.drawText(calendar.getLunar(), cx,
                    mTextBaseLine + y + mItemHeight / 10,
                    calendar.isCurrentDay() ? mCurDayLunarTextPaint :
                            calendar.isCurrentMonth() ? !TextUtils.isEmpty(calendar.getSolarTerm()) ? mSolarTermTextPaint : mCurMonthLunarTextPaint : mOtherMonthLunarTextPaint);
        }
    }

    /**
     * Converts dp to px with rounding. For example, 7dp at density 2.75 gives 19.25 + 0.5 = 19.75,
     * cast to 19.
     */
    private static int dipToPx(Context context, float dips) {
        return (int) (dips * context.getResources().getDisplayMetrics().density + 0.5f);
    }

}
