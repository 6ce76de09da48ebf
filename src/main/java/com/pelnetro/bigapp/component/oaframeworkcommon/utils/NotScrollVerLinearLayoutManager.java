/*
 * Wraps LinearLayoutManager unchanged except for one override; each constructor forwards its
 * arguments to the matching parent constructor.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;

/**
 * 不可竖直滚动的 LinearLayoutManager
 */

public class NotScrollVerLinearLayoutManager extends LinearLayoutManager{
    public NotScrollVerLinearLayoutManager(Context context) {
        super(context);
    }

    public NotScrollVerLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public NotScrollVerLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Returning false for every orientation means RecyclerView ignores vertical drags and flings,
     * while horizontal scrolling keeps the inherited behaviour.
     */
    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
