/*
 * Builds a masked password input on the base input layout and appends a text switch that flips the
 * field between hidden and visible. Each click changes the switch's label and the field's input
 * type together. getPasswordWithRule reads the base layout's text.
 */
package view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelnetro.common.view.BaseInputLinearLayout;

/**
 * A password field with a show/hide switch. getPasswordWithRule gives the typed password when it
 * keeps the rule (6 to 20 characters, R.string.password_tip), else "".
 */
public class PasswordLinearLayout extends BaseInputLinearLayout {

    private final TextView iconShowPassword;

    public PasswordLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        final EditText editText = getEditText();
        editText.setHint("请输入密码");
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        iconShowPassword = new TextView(context);
        iconShowPassword.setText("显示");
        iconShowPassword.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Masking keeps only the variation bits, so the class bit does not disturb the
                // check of whether the text is shown now.
                boolean shown = (editText.getInputType() & InputType.TYPE_MASK_VARIATION) == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
                editText.setInputType(InputType.TYPE_CLASS_TEXT | (shown ? InputType.TYPE_TEXT_VARIATION_PASSWORD : InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD));
                iconShowPassword.setText(shown ? "显示" : "隐藏");
                // Puts the cursor back after the last character, since resetting the input type
                // can move it.
                editText.setSelection(editText.getText().length());
            }
        });
        addView(iconShowPassword);
    }

    public View getIconShowPassword() {
        return iconShowPassword;
    }

    public String getPasswordWithRule() {
        String password = getEditTextContent();
        // The bounds are inclusive: 5 characters give "", 6 or 20 give the password, and 21 give
        // "". A caller cannot tell an empty field from a broken rule.
        return password.length() >= 6 && password.length() <= 20 ? password : "";
    }
}
