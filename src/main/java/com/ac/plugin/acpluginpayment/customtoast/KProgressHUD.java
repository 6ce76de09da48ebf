/*
 * Builds a title-less, non-cancellable Dialog on a translucent dark window, with an optional
 * indicator above a white label. Callers chain create, the setters and show, then dismiss.
 * setStyle makes a spinner or a horizontal bar and routes it through setCustomView, which keeps at
 * most one view above the label. setMaxProgress and setProgress act only on the bar made by
 * setStyle.
 */
package com.ac.plugin.acpluginpayment.customtoast;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 居中的提示框：转圈、进度条或自定义图标，下面一行文字
 */
public class KProgressHUD {

    public enum Style {
        SPIN_INDETERMINATE, ANNULAR_DETERMINATE
    }

    private final Dialog dialog;
    private final LinearLayout content;
    private final TextView label;
    private ProgressBar progressBar;

    private KProgressHUD(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        // 20dp converted to pixels: density 2.0 gives 40px on each side.
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        label = new TextView(context);
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        content.addView(label);
        dialog.setContentView(content);
        dialog.setCancelable(false);
        setWindowColor(Color.parseColor("#B0000000"));
    }

    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    public KProgressHUD setStyle(Style style) {
        progressBar = style == Style.SPIN_INDETERMINATE ? new ProgressBar(dialog.getContext())
                : new ProgressBar(dialog.getContext(), null, android.R.attr.progressBarStyleHorizontal);
        return setCustomView(progressBar);
    }

    public KProgressHUD setCustomView(View view) {
        // The label is the only child until a view is added at index 0, so more than one child
        // means an old indicator sits at 0 and is swapped out.
        if (content.getChildCount() > 1) {
            content.removeViewAt(0);
        }
        content.addView(view, 0);
        return this;
    }

    public KProgressHUD setLabel(String text) {
        label.setText(text);
        // A null or empty text hides the label, so the box shows only the indicator.
        label.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
        return this;
    }

    public KProgressHUD setCancellable(boolean cancellable) {
        dialog.setCancelable(cancellable);
        return this;
    }

    public KProgressHUD setMaxProgress(int max) {
        // There is no bar before setStyle, and then the call does nothing; call setStyle first.
        if (progressBar != null) {
            progressBar.setMax(max);
        }
        return this;
    }

    public void setProgress(int progress) {
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
    }

    public KProgressHUD setWindowColor(int color) {
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(color));
        return this;
    }

    public KProgressHUD show() {
        dialog.show();
        return this;
    }

    public void dismiss() {
        // Skipping the dismiss when the dialog is not showing lets this be called more than once.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
