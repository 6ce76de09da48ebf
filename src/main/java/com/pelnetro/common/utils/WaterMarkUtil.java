/*
 * Every entry point ends in showWatermarkViewWithLayout, which appends a full-size WaterMarkView
 * to a FrameLayout. The user-based variants first build the text from the stored login's nickname
 * and phone, and stop when no login is stored. The view tiles the text over a rotated canvas.
 */
package com.pelnetro.common.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pelnetro.innochina.entity.dto.user.LoginResultDTO;

/**
 * Covers a screen (or one frame of it) with a faint, slanted, repeated text such as the user's
 * name, on top of the content and without taking its touches.
 */
public class WaterMarkUtil {

    /** Over the whole screen, with the signed-in user's name and phone. */
    public static void useUserInfo2ShowWatermarkView(Activity activity) {
        String text = userText(activity);
        // Null means no stored login; an empty string, when both fields are null, is stopped later
        // by the isEmpty check.
        if (text != null) {
            showWatermarkView(activity, text);
        }
    }

    /** Over the frame, with the signed-in user's name and phone. */
    public static void useUserInfo2ShowWatermarkViewWithLayout(Activity activity, FrameLayout layout) {
        String text = userText(activity);
        if (text != null) {
            showWatermarkViewWithLayout(activity, layout, text);
        }
    }

    public static void showWatermarkView(Activity activity, String text) {
        // android.R.id.content is the frame that holds the activity's content view, so the mark
        // covers the whole layout.
        showWatermarkViewWithLayout(activity, (FrameLayout) activity.findViewById(android.R.id.content), text);
    }

    public static void showWatermarkViewWithLayout(Activity activity, FrameLayout layout, String text) {
        if (layout == null || TextUtils.isEmpty(text)) {
            return;
        }
        // Added as the last child, the view draws over the existing ones; each further call stacks
        // another layer.
        layout.addView(new WaterMarkView(activity, text), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private static String userText(Activity activity) {
        LoginResultDTO info = AppSessionUtils.getInstance().getLoginInfo(activity);
        if (info == null) {
            return null;
        }
        // Nickname and phone are joined with no separator, and a null part counts as empty.
        return (info.getNickname() == null ? "" : info.getNickname())
                + (info.getPhone() == null ? "" : info.getPhone());
    }

    private static class WaterMarkView extends View {
        private final String text;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        WaterMarkView(Context context, String text) {
            super(context);
            this.text = text;
            // An alpha of 40 out of 255 makes the black text about 16% opaque.
            paint.setColor(Color.argb(40, 0, 0, 0));
            paint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float textWidth = paint.measureText(text);
            // Columns are one text width plus four text sizes apart; rows are eight text sizes
            // apart.
            float stepX = textWidth + paint.getTextSize() * 4;
            float stepY = paint.getTextSize() * 8;
            canvas.save();
            // The canvas is tilted 20 degrees about the centre, and the loops run from minus one
            // to two times the width and height, so the tilted grid still reaches every corner.
            canvas.rotate(-20, getWidth() / 2f, getHeight() / 2f);
            for (float y = -getHeight(); y < getHeight() * 2; y += stepY) {
                for (float x = -getWidth(); x < getWidth() * 2; x += stepX) {
                    canvas.drawText(text, x, y, paint);
                }
            }
            canvas.restore();
        }
    }
}
