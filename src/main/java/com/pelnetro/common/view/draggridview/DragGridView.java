/*
 * ACTION_DOWN records the pressed cell and posts startDrag after dragResponseMS; moving past the
 * touch slop, or lifting, cancels it. Once a drag starts, each move calls moveTo, which moves the
 * item within the adapter's list, and UP or CANCEL ends the drag with onFinish. The parent stays
 * blocked from intercepting for the whole drag.
 */
package com.pelnetro.common.view.draggridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.List;

/**
 * A grid whose items are reordered by a long press and a drag: the item under the finger moves
 * through the adapter's list as it passes other cells. With {@link #setHasLoadMore(boolean)} the
 * last cell is the "add" cell, which neither moves nor takes an item.
 */
public class DragGridView extends GridView {

    public interface OnGridViewItemDragListener {
        void onChange(int from, int to);

        void onFinish(int to);

        void onNothingClick();

        void onLongClick(int position);

        void onDragToLast(int position);
    }

    private DragGridViewAdapter<?> dragAdapter;
    private OnGridViewItemDragListener listener;
    private ViewGroup parent;
    private long dragResponseMS = 1000;
    private boolean hasLoadMore;
    private final int touchSlop;

    private boolean dragging;
    /**
     * Adapter positions; INVALID_POSITION means no cell.
     */
    private int downPosition = INVALID_POSITION;
    private int dragPosition = INVALID_POSITION;
    private int hoverPosition = INVALID_POSITION;
    private float downX, downY;

    private final Runnable startDrag = new Runnable() {
        @Override
        public void run() {
            dragging = true;
            dragPosition = downPosition;
            hoverPosition = downPosition;
            // The children lose the gesture, so no click follows the drag.
            MotionEvent cancel = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0);
            // The cancel goes straight to the superclass, so this class's own dispatchTouchEvent
            // does not read it as the end of the drag.
            DragGridView.super.dispatchTouchEvent(cancel);
            cancel.recycle();
            if (parent != null) {
                // Keeps a scrolling parent from turning the drag's moves into a scroll.
                parent.requestDisallowInterceptTouchEvent(true);
            }
            if (listener != null) {
                listener.onLongClick(dragPosition);
            }
        }
    };

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** The scrolling container that must not take the gesture while an item is dragged. */
    public void setParent(ViewGroup parent) {
        this.parent = parent;
    }

    public void setDragAdapter(DragGridViewAdapter<?> adapter) {
        dragAdapter = adapter;
        setAdapter(adapter);
    }

    /** How long a press lasts before the item starts to move. */
    public void setDragResponseMS(long dragResponseMS) {
        this.dragResponseMS = dragResponseMS;
    }

    public void setHasLoadMore(boolean hasLoadMore) {
        this.hasLoadMore = hasLoadMore;
    }

    public void setOnItemDragListener(OnGridViewItemDragListener listener) {
        this.listener = listener;
    }

    private boolean isAddCell(int position) {
        return hasLoadMore && position == getCount() - 1;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downPosition = pointToPosition(x, y);
                // Clears any start still pending from an earlier gesture before a new one may be
                // posted.
                removeCallbacks(startDrag);
                // Empty space, the add cell, and a grid set up without setDragAdapter never start
                // a drag.
                if (downPosition != INVALID_POSITION && !isAddCell(downPosition) && dragAdapter != null) {
                    postDelayed(startDrag, dragResponseMS);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    moveTo(pointToPosition(x, y));
                    // During a drag the moves are consumed and never reach GridView, so it neither
                    // scrolls nor presses items.
                    return true;
                }
                // Moving beyond the slop before the timer fires counts as a scroll, so the pending
                // drag is cancelled.
                if (Math.abs(ev.getX() - downX) > touchSlop || Math.abs(ev.getY() - downY) > touchSlop) {
                    removeCallbacks(startDrag);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(startDrag);
                if (dragging) {
                    dragging = false;
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(false);
                    }
                    if (listener != null) {
                        listener.onFinish(dragPosition);
                    }
                    return true;
                }
                // onNothingClick fires only when both the press and the release fall on no cell.
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && downPosition == INVALID_POSITION
                        && pointToPosition(x, y) == INVALID_POSITION && listener != null) {
                    listener.onNothingClick();
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @SuppressWarnings("unchecked")
    private void moveTo(int target) {
        // Moves within the same cell or over gaps are ignored, so the list changes once for each
        // cell crossed.
        if (target == INVALID_POSITION || target == hoverPosition) {
            return;
        }
        hoverPosition = target;
        // Over the add cell the item stays where it is and only onDragToLast is reported;
        // hoverPosition keeps that report from repeating until the finger leaves the cell.
        if (isAddCell(target)) {
            if (listener != null) {
                listener.onDragToLast(dragPosition);
            }
            return;
        }
        List<Object> list = (List<Object>) dragAdapter.getDataList();
        // Remove-then-insert shifts the items in between: dragging 1 to 3 in [A,B,C,D,E] gives
        // [A,C,D,B,E].
        list.add(target, list.remove(dragPosition));
        dragAdapter.notifyDataSetChanged();
        if (listener != null) {
            listener.onChange(dragPosition, target);
        }
        // The dragged item now sits at target, so the next move starts from there.
        dragPosition = target;
    }
}
