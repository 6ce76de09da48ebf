package com.pelnetro.common.interfaces;

import android.view.View;

/**
 * A click listener that drops a click coming within half a second of the previous one.
 */
public abstract class OnMultiClickListener implements View.OnClickListener {

    private static final long MIN_INTERVAL = 500;
    private long lastClickTime;

    public abstract void onMultiClick(View v);

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime >= MIN_INTERVAL) {
            lastClickTime = now;
            onMultiClick(v);
        }
    }
}
