/*
 * Resizes a screen's content to stay above the soft keyboard. assistActivity attaches a
 * global-layout listener to the first child of the activity's content frame. On each layout pass
 * the bottom of the visible window frame is compared with the last value; when it changed, the
 * child's height becomes the visible height while the keyboard is up, or MATCH_PARENT otherwise,
 * and the listener is told. The instance is reachable only through that layout listener.
 */
package com.pelnetro.common.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Keeps the screen's content above the soft keyboard when the window does not resize by itself
 * (full-screen or transparent status bar): the content is shrunk to the visible height.
 */
public class SoftKeyInputHidWidget {

    public interface OnKeyboardListener {
        void onKeyboardChange(boolean shown, int keyboardHeight);
    }

    private final View mChildOfContent;
    private final OnKeyboardListener mListener;
    private int usableHeightPrevious;

    public static void assistActivity(Activity activity, OnKeyboardListener listener) {
        new SoftKeyInputHidWidget(activity, listener);
    }

    private SoftKeyInputHidWidget(Activity activity, OnKeyboardListener listener) {
        mListener = listener;
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        // Before setContentView the content frame has no child, so nothing is attached.
        if (mChildOfContent == null) {
            return;
        }
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        // The bottom edge rather than the frame height, so the usable height counts from the top
        // of the screen, including any status bar area.
        int usableHeightNow = r.bottom;
        // Skipping unchanged frames also keeps the requestLayout below from setting off this check
        // again without end; the first pass always runs, as the previous value starts at 0.
        if (usableHeightNow == usableHeightPrevious) {
            return;
        }
        int fullHeight = mChildOfContent.getRootView().getHeight();
        int keyboardHeight = fullHeight - usableHeightNow;
        // Shown when the keyboard covers more than a quarter of the root height: a 1920 px root
        // with a visible bottom of 1100 gives 820 > 480.
        boolean shown = keyboardHeight > fullHeight / 4;
        ViewGroup.LayoutParams lp = mChildOfContent.getLayoutParams();
        // Only the height in the existing layout params changes; the other params stay as the
        // layout set them.
        lp.height = shown ? usableHeightNow : ViewGroup.LayoutParams.MATCH_PARENT;
        mChildOfContent.requestLayout();
        usableHeightPrevious = usableHeightNow;
        if (mListener != null) {
            mListener.onKeyboardChange(shown, shown ? keyboardHeight : 0);
        }
    }
}
