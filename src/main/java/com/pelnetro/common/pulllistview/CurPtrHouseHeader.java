/*
 * Acts as a pull-to-refresh header whose text tracks the refresh cycle. It shows pull after a
 * reset or while dragging short of the trigger, release once the drag passes it, refreshing while
 * loading, and complete when loading ends. RecyclerViewFragment installs it as both header view
 * and UI handler, so the frame calls these methods.
 */
package com.pelnetro.common.pulllistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.pelnetro.common.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * The pull-to-refresh header of the lists: a line of text that follows the pull.
 */
public class CurPtrHouseHeader extends TextView implements PtrUIHandler {

    public CurPtrHouseHeader(Context context) {
        this(context, null);
    }

    public CurPtrHouseHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // 16 dp in pixels: at density 2.0 the padding is 32 px above and below.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        setTextColor(context.getResources().getColor(R.color.common_text_grey));
        setText(R.string.common_ptr_pull);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        setText(R.string.common_ptr_pull);
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        setText(R.string.common_ptr_pull);
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        setText(R.string.common_ptr_refreshing);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        setText(R.string.common_ptr_complete);
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
        // Only during a touch-driven pull in prepare state; with offsetToRefresh at 120 px, a pull
        // at 130 px shows release and one at 80 px shows pull.
        if (status == PtrFrameLayout.PTR_STATUS_PREPARE && isUnderTouch) {
            setText(indicator.getCurrentPosY() >= indicator.getOffsetToRefresh()
                    ? R.string.common_ptr_release : R.string.common_ptr_pull);
        }
    }
}
