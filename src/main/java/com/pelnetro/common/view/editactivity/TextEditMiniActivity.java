package com.pelnetro.common.view.editactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelnetro.common.R;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.view.BaseInputLinearLayout;

/**
 * Edits one line ("KEY_CONTENT", with "KEY_HINT" and "KEY_TITLE"). The save button calls
 * {@link #submit(String)}; subclasses check and send the value there and then call
 * {@link #onSubmitSuccess(String)}, which returns it under "KEY_CONTENT".
 */
public class TextEditMiniActivity extends CommonActivity {

    protected BaseInputLinearLayout mLayoutInput;
    protected String mContent;
    protected String mHint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_edit_mini);
        Intent intent = getIntent();
        mContent = intent.getStringExtra("KEY_CONTENT");
        mHint = intent.getStringExtra("KEY_HINT");
        setCenterTitle(intent.getStringExtra("KEY_TITLE"));
        mLayoutInput = (BaseInputLinearLayout) findViewById(R.id.layout_text_input);
        mLayoutInput.getEditText().setHint(mHint);
        mLayoutInput.getEditText().setText(mContent);
        TextView save = (TextView) findViewById(R.id.right_fit);
        save.setText(R.string.text_edit_save);
        save.setVisibility(View.VISIBLE);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit(mLayoutInput.getEditTextContent());
            }
        });
    }

    /** Sends the value; without a subclass it is returned as it is. */
    public void submit(String content) {
        onSubmitSuccess(content);
    }

    /** Returns the value to the caller and closes. */
    public void onSubmitSuccess(String content) {
        Intent result = new Intent();
        result.putExtra("KEY_CONTENT", content);
        setResult(RESULT_OK, result);
        finish();
    }
}
