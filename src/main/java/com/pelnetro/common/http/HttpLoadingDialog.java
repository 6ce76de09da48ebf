/*
 * Loading dialog built in code, with no title: a spinner followed by the message in one padded
 * row.
 */
package com.pelnetro.common.http;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 请求中的加载框: 转圈 + 提示文字
 */
public class HttpLoadingDialog extends Dialog {

    public HttpLoadingDialog(Activity activity, String message) {
        super(activity);
        // requestWindowFeature has to run before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(activity);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // Converts 16 dp to pixels; for example, density 3.0 gives 48 px on every side.
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(activity));
        TextView text = new TextView(activity);
        text.setText(message);
        text.setPadding(padding, 0, 0, 0);
        layout.addView(text);
        setContentView(layout);
        // Touching outside does not close the dialog. Back still does, because cancelable stays at
        // its default.
        setCanceledOnTouchOutside(false);
    }
}
