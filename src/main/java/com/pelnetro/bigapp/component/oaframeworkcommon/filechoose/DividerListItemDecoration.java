/*
 * The constructor loads the drawable once. getItemOffsets then reserves the drawable's intrinsic
 * height below each row, and onDraw paints the drawable into that gap. For a non-vertical
 * orientation, the offset is zero and nothing is drawn.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.filechoose;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Draws the given drawable between the rows of a vertical list. */
public class DividerListItemDecoration extends RecyclerView.ItemDecoration {
    private final Drawable divider;
    private final int orientation;

    public DividerListItemDecoration(Context context, int orientation, int drawableId) {
        this.orientation = orientation;
        this.divider = ContextCompat.getDrawable(context, drawableId);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The orientation is fixed at construction and is not read from the layout manager, so it
        // must match the list it decorates.
        if (orientation != LinearLayoutManager.VERTICAL) {
            return;
        }
        // Left and right follow the parent's padding so the dividers line up with the content
        // area.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        // The loop stops before the last attached child, so no divider is drawn under the final
        // visible row even though space is reserved for it.
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);
            // Drawn from the child's bottom edge into the gap made by getItemOffsets. For example,
            // a row ending at 120 px with a 2 px drawable fills 120 to 122.
            int top = child.getBottom();
            divider.setBounds(left, top, right, top + divider.getIntrinsicHeight());
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only a bottom offset is set, so every row, including the last, gets the extra space.
        outRect.set(0, 0, 0, orientation == LinearLayoutManager.VERTICAL ? divider.getIntrinsicHeight() : 0);
    }
}
