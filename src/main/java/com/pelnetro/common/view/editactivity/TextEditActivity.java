/*
 * Opens with a title, hint, starting text and length limit taken from the Intent built by
 * startActionForResult. It keeps a remaining-characters counter in step with every edit, and on
 * save it hands the text back with RESULT_OK and closes. The limit comes from setRemainWordCount
 * if that was called before onCreate; otherwise it comes from the Intent, with 140 as the default.
 */
package com.pelnetro.common.view.editactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelnetro.common.R;
import com.pelnetro.common.activity.CommonActivity;

/**
 * Edits a longer text with a length limit and a "remaining words" count; the save button in the
 * title bar returns the text under "KEY_CONTENT".
 */
public class TextEditActivity extends CommonActivity {

    private static final String KEY_TITLE = "KEY_TITLE";
    /**
     * Used both for the starting text in the request and for the edited text in the result.
     */
    private static final String KEY_CONTENT = "KEY_CONTENT";
    private static final String KEY_MAX_LENGTH = "KEY_MAX_LENGTH";
    private static final String KEY_HINT = "KEY_HINT";

    private int mMaxLength;
    private EditText mEditContent;
    private TextView mRemainCount;
    private TextView mSaveButton;

    public static void startActionForResult(Activity activity, String title, String content, int maxLength,
                                            int requestCode, String hint) {
        Intent intent = new Intent(activity, TextEditActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_CONTENT, content);
        intent.putExtra(KEY_MAX_LENGTH, maxLength);
        intent.putExtra(KEY_HINT, hint);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_edit);
        Intent intent = getIntent();
        setCenterTitle(intent.getStringExtra(KEY_TITLE));
        // A positive value already set through setRemainWordCount wins. Zero or less counts as
        // unset, so the Intent's limit is used, or 140 when it has none.
        if (mMaxLength <= 0) {
            mMaxLength = intent.getIntExtra(KEY_MAX_LENGTH, 140);
        }
        mEditContent = (EditText) findViewById(R.id.edit_content);
        mRemainCount = (TextView) findViewById(R.id.text_remain_count);
        // The filter stops input beyond the limit, so the remaining count shown while typing stays
        // at zero or above.
        mEditContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mMaxLength)});
        mEditContent.setHint(intent.getStringExtra(KEY_HINT));
        mEditContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after each change, including the setText below, so the counter follows
                // every edit.
                showRemainCount();
            }
        });
        String content = intent.getStringExtra(KEY_CONTENT);
        // A missing extra becomes an empty text, so the counter starts at the full limit.
        mEditContent.setText(content == null ? "" : content);
        // Puts the cursor after the last character.
        mEditContent.setSelection(mEditContent.getText().length());
        // Called directly as well, so the counter is set even if no change event fired.
        showRemainCount();

        mSaveButton = (TextView) findViewById(R.id.right_fit);
        mSaveButton.setText(R.string.text_edit_save);
        mSaveButton.setVisibility(View.VISIBLE);
        mSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent result = new Intent();
                // The result is always the current text, and is empty if the field was cleared.
                result.putExtra(KEY_CONTENT, mEditContent.getText().toString());
                setResult(RESULT_OK, result);
                finish();
            }
        });
    }

    private void showRemainCount() {
        // For example, a limit of 140 with 100 characters shown gives 40.
        mRemainCount.setText(String.valueOf(mMaxLength - mEditContent.getText().length()));
    }

    /** The length limit; set before onCreate it replaces the one given at start. */
    public void setRemainWordCount(int maxLength) {
        mMaxLength = maxLength;
    }

    /** The save button of the title bar. */
    public TextView getSaveButton() {
        return mSaveButton;
    }
}
