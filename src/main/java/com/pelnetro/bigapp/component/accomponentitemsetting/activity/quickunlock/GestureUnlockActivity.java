/*
 * Collects a gesture as a sequence of tapped point labels from a nine-button grid, and evaluates
 * it when "确定" is pressed. One screen serves two modes chosen by an Intent extra. Create mode
 * needs two identical drawings before saving through GestureUnlockUtils. Verify mode compares
 * against the stored code. After every submit the sequence is cleared and all points are
 * re-enabled, so each attempt starts fresh.
 */
package com.pelnetro.bigapp.component.accomponentitemsetting.activity.quickunlock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.TextView;

import com.pelnetro.bigapp.component.accomponentitemsetting.R;
import com.pelnetro.bigapp.component.accomponentitemsetting.gestureunlock.util.GestureUnlockUtils;
import com.pelnetro.common.activity.CommonActivity;

/**
 * 手势密码: 依次点选九宫格中至少 4 个点, 点"确定". 创建时画两遍一致即保存; 验证时与已存的一致即
 * RESULT_OK. 返回键为 RESULT_CANCELED.
 */
public class GestureUnlockActivity extends CommonActivity {
    private static final String KEY_CREATE = "create";
    private static final int MIN_POINTS = 4;

    /**
     * Read once from the Intent in onCreate and fixed for the life of the screen.
     */
    private boolean create;
    /**
     * Held only in memory: null until the first valid drawing in create mode, and reset to null
     * when the second drawing differs.
     */
    private String firstGesture;
    /**
     * Accumulates point labels in tap order; because each point is taken once, it holds at most
     * nine distinct digits, for example "1595" is impossible but "1478" is possible.
     */
    private final StringBuilder gesture = new StringBuilder();
    private TextView tipView;

    public static void startCreateGestureUnlockAction(CommonActivity activity, int requestCode, OnResultListener listener) {
        start(activity, requestCode, listener, true);
    }

    public static void startVerifyGestureUnlockAction(CommonActivity activity, int requestCode, OnResultListener listener) {
        start(activity, requestCode, listener, false);
    }

    /**
     * Puts the listener on the caller under requestCode before starting for a result with the same
     * code. The mode travels as the KEY_CREATE boolean extra.
     */
    private static void start(CommonActivity activity, int requestCode, OnResultListener listener, boolean create) {
        activity.addOnResultListener(requestCode, listener);
        activity.startActivityForResult(new Intent(activity, GestureUnlockActivity.class).putExtra(KEY_CREATE, create), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_unlock);
        // A missing extra defaults to verify mode.
        create = getIntent().getBooleanExtra(KEY_CREATE, false);
        setCenterTitle(create ? "设置手势密码" : "验证手势密码");
        tipView = (TextView) findViewById(R.id.gesture_tip);
        tipView.setText("请依次点选至少" + MIN_POINTS + "个点");
        GridLayout grid = (GridLayout) findViewById(R.id.gesture_grid);
        // Labels run 1 to 9, one character each, so the joined string maps back to the tapped
        // points without separators.
        for (int i = 1; i <= 9; i++) {
            final Button point = new Button(this);
            point.setText(String.valueOf(i));
            point.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // a point is taken once per gesture
                    if (point.isEnabled()) {
                        point.setEnabled(false);
                        // The button's own label is appended, so the gesture string depends on
                        // these texts staying single digits.
                        gesture.append(point.getText());
                    }
                }
            });
            grid.addView(point);
        }
        Button done = (Button) findViewById(R.id.right_menu);
        done.setText("确定");
        done.setVisibility(View.VISIBLE);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submit reads the string before it is cleared on the next line; reversing the two
                // would always submit an empty gesture.
                submit(gesture.toString());
                gesture.setLength(0);
                GridLayout grid = (GridLayout) findViewById(R.id.gesture_grid);
                // Re-enables every grid child, including points untouched this time, because
                // disabling is the only record of a point being used.
                for (int i = 0; i < grid.getChildCount(); i++) {
                    grid.getChildAt(i).setEnabled(true);
                }
            }
        });
    }

    private void submit(String drawn) {
        // With fewer than 4 points, for example "123", the drawing is rejected without touching
        // firstGesture, so in create mode a short second drawing leaves the first one waiting.
        if (drawn.length() < MIN_POINTS) {
            tipView.setText("至少连接" + MIN_POINTS + "个点，请重新绘制");
        } else if (!create) {
            // The check hashes the drawing and compares it with the stored hash; a wrong drawing
            // keeps the screen open for another try.
            if (GestureUnlockUtils.getInstance().isGestureCodeRight(this, drawn)) {
                setResult(RESULT_OK);
                finish();
            } else {
                tipView.setText("手势密码错误，请重新绘制");
            }
        } else if (firstGesture == null) {
            // The first valid drawing only moves the screen to the confirm step; nothing is saved
            // yet.
            firstGesture = drawn;
            tipView.setText("请再次绘制手势密码");
        } else if (firstGesture.equals(drawn)) {
            // Stored only after two identical drawings, for example "1478" and then "1478";
            // GestureUnlockUtils hashes it before saving.
            GestureUnlockUtils.getInstance().setGestureCode(this, drawn);
            setResult(RESULT_OK);
            finish();
        } else {
            // A mismatch such as "1478" then "1475" drops the first drawing, so the user starts
            // again from the first step.
            firstGesture = null;
            tipView.setText("两次绘制不一致，请重新设置");
        }
    }
}
