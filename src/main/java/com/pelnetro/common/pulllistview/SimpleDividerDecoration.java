/*
 * Draws a 1-pixel divider below each row of a vertical RecyclerView in the common divider color.
 */
package com.pelnetro.common.pulllistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelnetro.common.R;

/**
 * A one-pixel line under each row of a vertical list.
 */
public class SimpleDividerDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int height = 1;

    public SimpleDividerDecoration(Context context) {
        paint.setColor(context.getResources().getColor(R.color.common_divider));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Reserves height pixels under each child so the line drawn in onDraw gets its own space
        // instead of covering the row.
        outRect.set(0, 0, 0, height);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // getBottom excludes the reserved offset, so the line fills exactly that gap, across
            // the width between the list's left and right padding.
            float top = child.getBottom();
            c.drawRect(left, top, right, top + height, paint);
        }
    }
}
