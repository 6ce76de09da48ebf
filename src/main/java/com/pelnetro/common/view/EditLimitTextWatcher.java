/*
 * Trims any text beyond maxLength after each change and puts the cursor at the end.
 */
package com.pelnetro.common.view;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Cuts the text of an EditText back to maxLength characters.
 */
public class EditLimitTextWatcher implements TextWatcher {

    private final int maxLength;
    private final EditText editText;

    public EditLimitTextWatcher(int maxLength, EditText editText) {
        this.maxLength = maxLength;
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable text) {
        if (text.length() > maxLength) {
            // Deleting inside afterTextChanged calls the watcher again; that second pass finds the
            // text at the limit and stops.
            text.delete(maxLength, text.length());
            // For example, pasting 15 characters with a limit of 10 keeps 10, with the cursor
            // after them.
            Selection.setSelection(editText.getText(), editText.getText().length());
        }
    }
}
