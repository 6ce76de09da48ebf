/*
 * Adds an InputFilter to an EditText that removes emoji-like characters as they are typed or
 * pasted, keeping the field's existing filters.
 */
package com.pelnetro.common.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import java.util.Arrays;

/**
 * 过滤输入框中的 emoji 表情
 */
public class EmojiFilterUtil {

    public static void filter(EditText editText) {
        InputFilter[] old = editText.getFilters();
        // The existing filters are copied and stay in front, so adding this one keeps limits such
        // as a maximum length.
        InputFilter[] filters = Arrays.copyOf(old, old.length + 1);
        filters[old.length] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder sb = new StringBuilder();
                boolean changed = false;
                // Walks by code point, not by char, so a surrogate pair is judged and dropped as
                // one character.
                for (int i = start; i < end; ) {
                    int cp = Character.codePointAt(source, i);
                    int type = Character.getType(cp);
                    // Dropped: any code point above the Basic Multilingual Plane, any character of
                    // the other-symbol category, and an unpaired surrogate.
                    if (Character.isSupplementaryCodePoint(cp) || type == Character.OTHER_SYMBOL || type == Character.SURROGATE) {
                        changed = true;
                    } else {
                        sb.appendCodePoint(cp);
                    }
                    i += Character.charCount(cp);
                }
                // Null tells the framework to accept the source unchanged, keeping its spans; a
                // plain string is returned only when something was removed.
                return changed ? sb.toString() : null;
            }
        };
        editText.setFilters(filters);
    }
}
