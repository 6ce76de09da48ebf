/*
 * RecyclerView that decides on every touch event whether its parent may intercept the gesture. It
 * keeps the previous event's coordinates and compares each move against them. A mainly horizontal
 * step keeps the parent out, and a mainly vertical step hands interception back, which
 * FixScrollerPtrFrameLayout uses to pick its dispatch path.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class FixScrollerRecyclerView extends RecyclerView {
    /**
     * 滑动处理
     */
    public FixScrollerRecyclerView(Context context) {
        super(context);
    }

    public FixScrollerRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FixScrollerRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * These hold the previous event's position and are updated at the end of every dispatch, so
     * the deltas are per-event steps rather than the distance from ACTION_DOWN.
     */
    private int lastXIntercepted;
    private int lastYIntercepted;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: // 记录起始坐标 父控件设置不拦截事件，否则子控件无法滑动
                // Blocking the parent on ACTION_DOWN stops it from claiming the gesture before the
                // first move can be judged.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaX = x - lastXIntercepted;
                int deltaY = y - lastYIntercepted;
                // For example, a step of dx=12, dy=5 blocks the parent, while dx=5, dy=5 is a tie
                // and releases it, as does any purely vertical step.
                if (Math.abs(deltaX) > Math.abs(deltaY)) { // 当左右滑动时，父控件不拦截，由子控件处理自己的滑动，否则交给父控件处理
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
            default:
                break;
        }
        lastXIntercepted = x;
        lastYIntercepted = y;
        return super.dispatchTouchEvent(event);
    }
}
