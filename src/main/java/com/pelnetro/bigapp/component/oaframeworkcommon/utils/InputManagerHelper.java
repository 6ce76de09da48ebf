/*
 * Scrolls a root container up when the soft keyboard rises so that a chosen bottom view stays
 * above it, and back to zero when the keyboard hides. Set up in order: attachToActivity, then
 * bind, which registers the layout listener, with offset optional before or after. Each layout
 * pass runs onGlobalLayout.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Keeps a bottom bar above the soft keyboard: while the keyboard covers the bar, the bound root
 * is scrolled up by the covered height plus the offset (dp).
 */
public class InputManagerHelper implements ViewTreeObserver.OnGlobalLayoutListener {
    private final Activity activity;
    private ViewGroup root;
    private View bottom;
    private int offsetPx;

    private InputManagerHelper(Activity activity) {
        this.activity = activity;
    }

    public static InputManagerHelper attachToActivity(Activity activity) {
        return new InputManagerHelper(activity);
    }

    public InputManagerHelper bind(ViewGroup root, View bottom) {
        this.root = root;
        this.bottom = bottom;
        activity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(this);
        return this;
    }

    public InputManagerHelper offset(int dp) {
        // Converts dp to pixels by screen density and truncates, for example 10 dp at density 2.75
        // gives 27 px; offsetPx stays 0 if this is never called.
        offsetPx = (int) (dp * activity.getResources().getDisplayMetrics().density);
        return this;
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        View decor = activity.getWindow().getDecorView();
        decor.getWindowVisibleDisplayFrame(visible);
        // The keyboard counts as shown when more than a quarter of the window sits below the
        // visible frame: for a height of 2000, visible.bottom 1200 leaves 800, which is more than
        // 500.
        boolean keyboardShown = decor.getRootView().getHeight() - visible.bottom > decor.getRootView().getHeight() / 4;
        int scroll = 0;
        if (keyboardShown) {
            int[] location = new int[2];
            bottom.getLocationInWindow(location);
            // Adding the current scroll gives the unscrolled edge, because getLocationInWindow
            // already reflects the scroll: bottom at 1800 plus 120 tall gives 1920; with a 27 px
            // offset and visible.bottom 1200 the scroll becomes 747.
            int bottomEdge = location[1] + bottom.getHeight() + root.getScrollY();
            scroll = Math.max(0, bottomEdge + offsetPx - visible.bottom);
        }
        // Scrolling only on a change avoids starting another layout pass that would call this
        // again for nothing.
        if (root.getScrollY() != scroll) {
            root.scrollTo(0, scroll);
        }
    }
}
