/*
 * Builds and shows the app's confirm dialog. Builder collects a title, a message and two optional
 * buttons. create inflates the layout, hides each empty text view and each button given no text,
 * and wires each shown button to call its listener with the matching button constant and then
 * dismiss. showFillScreen widens the window only after show.
 */
package com.pelnetro.common.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.pelnetro.common.R;

/**
 * The app's dialog (style curDialog). {@link Builder} makes the confirm dialog: title, optional
 * message, and up to two buttons that run their listener and close it.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /** Shows the dialog as wide as the screen. */
    public void showFillScreen() {
        show();
        Window window = getWindow();
        // getWindow can return null, so the resize is skipped in that case.
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Setters return the builder so calls chain; nothing is built until create, and each create
     * makes a new dialog from the current values.
     */
    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        /**
         * Resolves the string resource through the builder's context at call time, then stores it
         * as the string form does.
         */
        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            return setPositiveButton(context.getString(textId), listener);
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            return setNegativeButton(context.getString(textId), listener);
        }

        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context, R.style.curDialog);
            // Inflated with no parent, so the root's layout_width and layout_height from the XML
            // are not applied.
            View layout = LayoutInflater.from(context).inflate(R.layout.layout_custom_dialog, null);
            TextView titleView = (TextView) layout.findViewById(R.id.custom_dialog_title);
            TextView messageView = (TextView) layout.findViewById(R.id.custom_dialog_message);
            titleView.setText(title);
            // TextUtils.isEmpty treats null and "" alike, so an unset or empty title or message is
            // hidden rather than shown blank.
            titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
            messageView.setText(message);
            messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
            bindButton(dialog, (Button) layout.findViewById(R.id.custom_dialog_positive), positiveText,
                    positiveListener, DialogInterface.BUTTON_POSITIVE);
            bindButton(dialog, (Button) layout.findViewById(R.id.custom_dialog_negative), negativeText,
                    negativeListener, DialogInterface.BUTTON_NEGATIVE);
            dialog.setContentView(layout);
            return dialog;
        }

        private static void bindButton(final CustomDialog dialog, Button button, String text,
                final DialogInterface.OnClickListener listener, final int which) {
            // Only a null text hides the button; an empty string still shows a button with no
            // label, unlike the rule for title and message.
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A button with text but no listener just dismisses; the listener runs before
                    // dismiss, so it still sees the dialog showing.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    }
                    dialog.dismiss();
                }
            });
        }
    }
}
