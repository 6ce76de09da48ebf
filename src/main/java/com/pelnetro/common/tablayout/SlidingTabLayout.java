/*
 * Shows a horizontally scrollable strip of equal-width tab titles bound to a ViewPager and draws a
 * bar under the selected one. setViewPager builds the tabs, registers a page listener and selects
 * the pager's current page. From then on a tap (through setCurrentItem) and a swipe both end in
 * select, which recolours the titles, scrolls the chosen tab toward the centre and requests a
 * redraw. onDraw places the bar from mCurrentTab, so select is the place that must keep it
 * current.
 */
package com.pelnetro.common.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnetro.common.R;

import java.util.List;

/**
 * A row of tab titles over a ViewPager: tapping a title turns to its page, and the current page's
 * title is coloured and underlined.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    private final LinearLayout mTabsContainer;
    private final Paint mIndicatorPaint = new Paint();
    private final int mIndicatorHeight;
    private final int mSelectedColor;
    private final int mNormalColor;
    private ViewPager mViewPager;
    private int mCurrentTab;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Filling the viewport stretches the container to the strip's width, so weighted tabs
        // share the whole width when they fit.
        setFillViewport(true);
        // A HorizontalScrollView skips onDraw by default; without this the indicator bar would
        // never be painted.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        mTabsContainer = new LinearLayout(context);
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mSelectedColor = context.getResources().getColor(R.color.colorPrimary);
        mNormalColor = context.getResources().getColor(R.color.common_text_dark);
        mIndicatorPaint.setColor(mSelectedColor);
        // 2dp converted to pixels for this screen and truncated by the cast, e.g. 3 px at a
        // density of 1.5.
        mIndicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                context.getResources().getDisplayMetrics());
    }

    public void setViewPager(ViewPager viewPager, String[] titles) {
        mViewPager = viewPager;
        mTabsContainer.removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(titles[i]);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            // Copied into a final local so each click listener turns to its own page.
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 gives every tab an equal share of the container.
            mTabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Swipes and programmatic page changes both arrive here, keeping the highlighted tab in
        // step with the page.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // The first highlight matches whatever page the pager already shows, which need not be 0.
        select(viewPager.getCurrentItem());
    }

    /** New texts for the tabs, in order. */
    public void updateTabTitle(List<String> titles) {
        // Stops at the shorter of the two counts: extra titles are ignored and surplus tabs keep
        // their text. The cast holds because setViewPager adds only TextViews.
        for (int i = 0; i < titles.size() && i < mTabsContainer.getChildCount(); i++) {
            ((TextView) mTabsContainer.getChildAt(i)).setText(titles.get(i));
        }
    }

    public int getCurrentTab() {
        return mCurrentTab;
    }

    private void select(int position) {
        mCurrentTab = position;
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) mTabsContainer.getChildAt(i);
            tab.setTextColor(i == position ? mSelectedColor : mNormalColor);
            tab.setSelected(i == position);
        }
        // getChildAt gives null for a position outside the tabs, so the scroll is skipped instead
        // of throwing.
        View current = mTabsContainer.getChildAt(position);
        if (current != null) {
            // Centres the tab: a 200 px tab at left 500 in a 600 px strip scrolls to 500 − (600 −
            // 200) / 2 = 300; the scroll view clamps targets past either end.
            smoothScrollTo(current.getLeft() - (getWidth() - current.getWidth()) / 2, 0);
        }
        // Forces onDraw so the bar moves to the newly selected tab.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View current = mTabsContainer.getChildAt(mCurrentTab);
        if (current != null) {
            // The bar spans the tab from left to right over the bottom mIndicatorHeight pixels of
            // this view, in the selected colour.
            canvas.drawRect(current.getLeft(), getHeight() - mIndicatorHeight, current.getRight(), getHeight(),
                    mIndicatorPaint);
        }
    }
}
