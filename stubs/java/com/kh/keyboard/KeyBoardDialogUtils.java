/*
 * Stand-in for the com.kh.keyboard secure-keyboard library (not served by any registry): a dialog
 * keyboard (digits, lower-case letters, delete, login) that types into the given EditText instead of
 * the system input method. Built in code, so it uses none of the ids of com/kh/keyboard/R.java.
 * See README "Stand-ins and replacements".
 */
package com.kh.keyboard;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class KeyBoardDialogUtils {

    private static final String KEYS = "1234567890qwertyuiopasdfghjklzxcvbnm";
    private static final String DELETE = "删除";
    private static final String LOGIN = "登录";

    private final Dialog dialog;
    private EditText editText;
    private ILoginPressDown loginPressDown;

    public KeyBoardDialogUtils(Activity activity, Drawable logo, int color, String title) {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView head = new TextView(activity);
        head.setText(title);
        head.setTextColor(color);
        head.setCompoundDrawablesWithIntrinsicBounds(logo, null, null, null);
        root.addView(head);
        View.OnClickListener onKey = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                press(((Button) v).getText().toString());
            }
        };
        LinearLayout row = null;
        for (int i = 0; i < KEYS.length() + 2; i++) {
            if (i % 10 == 0) {
                row = new LinearLayout(activity);
                root.addView(row);
            }
            Button key = new Button(activity);
            key.setText(i < KEYS.length() ? String.valueOf(KEYS.charAt(i)) : i == KEYS.length() ? DELETE : LOGIN);
            key.setAllCaps(false);
            key.setOnClickListener(onKey);
            row.addView(key, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, i < KEYS.length() ? 1 : 2));
        }
        dialog = new Dialog(activity);
        dialog.setContentView(root);
    }

    public void addLoginPreDownCallBack(ILoginPressDown loginPressDown) {
        this.loginPressDown = loginPressDown;
    }

    public void show(EditText editText) {
        this.editText = editText;
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    private void press(String key) {
        Editable text = editText.getText();
        int at = Math.max(editText.getSelectionStart(), 0);
        if (LOGIN.equals(key)) {
            dismiss();
            if (loginPressDown != null) {
                loginPressDown.pressDown();
            }
        } else if (DELETE.equals(key)) {
            if (at > 0) {
                text.delete(at - 1, at);
            }
        } else {
            text.insert(at, key);
        }
    }
}
