package com.pelnetro.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text view for the icons of the title bars and lists. The icon strings are plain text
 * placeholders, so it draws them with the normal typeface.
 */
public class FontIconText extends TextView {

    public FontIconText(Context context) {
        super(context);
    }

    public FontIconText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FontIconText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
