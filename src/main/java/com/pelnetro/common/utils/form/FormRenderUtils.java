package com.pelnetro.common.utils.form;

import android.app.Activity;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnetro.common.R;

/**
 * Renders form fields as rows (label and value) into a container. A row layout holds the
 * TextViews form_field_label and form_field_value.
 */
public class FormRenderUtils {
    private final Activity activity;
    private final ViewGroup container;

    public FormRenderUtils(Activity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
    }

    /**
     * Adds one row showing labelCn and value, with the given visibility. Every field type is
     * shown as text.
     *
     * @return the TextView that shows the value
     */
    public TextView getAndAddTextView(String labelCn, String value, String fieldName, String fieldType,
                                      @LayoutRes int rowLayout, int visibility) {
        View row = LayoutInflater.from(activity).inflate(rowLayout, container, false);
        ((TextView) row.findViewById(R.id.form_field_label)).setText(labelCn);
        TextView valueView = row.findViewById(R.id.form_field_value);
        valueView.setText(value);
        row.setVisibility(visibility);
        container.addView(row);
        return valueView;
    }
}
