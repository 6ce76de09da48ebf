/*
 * ViewPager subclass that adds nothing of its own.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** The ViewPager of the detail pages' tabs. */
public class ControlViewpger extends ViewPager {
    public ControlViewpger(Context context) {
        super(context);
    }

    /**
     * The constructor Android uses when it inflates the view from a layout XML file.
     */
    public ControlViewpger(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
