/*
 * Builds a horizontal row of sign-in buttons, one per entry of the type list given at
 * construction, and turns a tap into a SignInService sign-in for that type. No button exists until
 * setLayoutId runs, and each call rebuilds the row. The sign-in result reaches the listener
 * through signIn: a completed sign-in becomes onSuccess with the profile map and the tapped type,
 * and an error becomes onFail.
 */
package com.pelnetro.common.share.thirdlogin;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import thirdparty.signin.SignInService;

/**
 * One button per configured third-party sign-in type; a tap signs in with that service and hands
 * the account's profile to the listener.
 */
public class ThirdLoginView extends LinearLayout {

    public interface OnThirdLoginListener {
        void onSuccess(Map<String, String> map, String type);

        void onFail(int errorCode, String message);

        void onCancel();
    }

    private final Activity activity;
    private final List<String> loginTypes;
    private OnThirdLoginListener listener;

    public ThirdLoginView(Activity activity, List<String> loginTypes) {
        super(activity);
        this.activity = activity;
        // The list is kept as given, so the buttons reflect its contents at the moment setLayoutId
        // runs.
        this.loginTypes = loginTypes;
        setOrientation(HORIZONTAL);
    }

    /** Builds the buttons from this item layout (a TextView shows the type). */
    public void setLayoutId(int layoutId) {
        // Clearing first lets a later call swap the item layout without leaving the old buttons in
        // the row.
        removeAllViews();
        for (final String type : loginTypes) {
            // Inflating against this view with attachToRoot false gives the item this layout's
            // LayoutParams; addView attaches it below.
            View item = LayoutInflater.from(activity).inflate(layoutId, this, false);
            // Only a root TextView gets the type as its text; any other root view keeps its
            // inflated content.
            if (item instanceof TextView) {
                ((TextView) item).setText(type);
            }
            // The captured final loop variable gives each button its own type.
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    signIn(type);
                }
            });
            addView(item);
        }
    }

    public void setOnThirdLoginListener(OnThirdLoginListener listener) {
        this.listener = listener;
    }

    private void signIn(final String type) {
        SignInService.signIn(activity, type, new SignInService.Listener() {
            @Override
            public void onComplete(Map<String, String> profile) {
                // The listener is read when the result arrives, so one set after the tap still
                // gets it; with none set the result is dropped.
                if (listener != null) {
                    listener.onSuccess(profile, type);
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                if (listener != null) {
                    listener.onFail(errorCode, message);
                }
            }
        });
    }
}
