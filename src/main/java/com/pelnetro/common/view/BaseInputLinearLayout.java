/*
 * Builds a horizontal row in code: a single-line EditText that takes the spare width, then a
 * FontIconText clear button that empties it. A text watcher and focusChange both call
 * updateClearIcon, which shows the button only while the field has focus and holds text. The owner
 * must forward focus through focusChange, otherwise the button changes only when text changes.
 */
package com.pelnetro.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnetro.common.R;
import com.pelnetro.common.utils.ValidUtils;

/**
 * An input row: an EditText (android:hint and android:inputType are taken from the layout) and a
 * clear button that shows while the field has focus and text.
 */
public class BaseInputLinearLayout extends LinearLayout {

    /**
     * Order matters: the constructor reads index 0 as the hint and index 1 as the input type.
     */
    private static final int[] ATTRS = {android.R.attr.hint, android.R.attr.inputType};

    private final EditText mEditText;
    private final TextView mIconClearInput;
    private boolean mHasFocus;

    public BaseInputLinearLayout(Context context) {
        this(context, null);
    }

    public BaseInputLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mEditText = new EditText(context);
        mEditText.setSingleLine();
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
            mEditText.setHint(a.getText(0));
            // When inputType is missing, the field falls back to plain text.
            mEditText.setInputType(a.getInt(1, InputType.TYPE_CLASS_TEXT));
            a.recycle();
        }
        // A width of 0 with weight 1 lets the field fill whatever space the clear button leaves.
        addView(mEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mIconClearInput = new FontIconText(context);
        mIconClearInput.setText(R.string.icon_clear_input);
        // The padding is in raw pixels, not dp.
        mIconClearInput.setPadding(16, 0, 16, 0);
        mIconClearInput.setVisibility(GONE);
        mIconClearInput.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing fires afterTextChanged, which hides the button again.
                mEditText.setText("");
            }
        });
        addView(mIconClearInput);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearIcon();
            }
        });
    }

    private void updateClearIcon() {
        // mHasFocus holds the focus reported through focusChange; hasFocus is the field's own
        // current state.
        boolean focused = mHasFocus || mEditText.hasFocus();
        mIconClearInput.setVisibility(focused && mEditText.length() > 0 ? VISIBLE : GONE);
    }

    public EditText getEditText() {
        return mEditText;
    }

    public TextView getIconClearInput() {
        return mIconClearInput;
    }

    /** The trimmed text. */
    public String getEditTextContent() {
        return mEditText.getText().toString().trim();
    }

    /** The text with its spaces removed when it is a mobile number, else "". */
    public String getPhoneValidStr() {
        // Spaces are removed, so "138 1234 5678" still validates; an invalid number gives ""
        // rather than null.
        String phone = getEditTextContent().replace(" ", "");
        return ValidUtils.isPhoneValid(phone) ? phone : "";
    }

    /** The field's focus listener passes its focus here: the clear button follows it. */
    public void focusChange(boolean hasFocus) {
        mHasFocus = hasFocus;
        // The selected state lets the row's background or drawables show that it has focus.
        setSelected(hasFocus);
        updateClearIcon();
    }
}
