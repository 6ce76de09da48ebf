/*
 * Shows a dialog docked to the bottom of the screen, with one tappable row for each given string
 * and a cancel button. Tapping a row dismisses the dialog and passes that row's string to the
 * optional CallBack. show slides and fades the content up. dismiss plays the reverse animation and
 * closes the window only when that animation ends, while mIsAnimating keeps a second exit
 * animation from starting during the first.
 */
package com.pelnetro.bigapp.component.accomponentitemschedule.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnetro.bigapp.component.accomponentitemschedule.R;

import java.util.List;

public class ScheduleDetailBottomSheetDialog extends Dialog {

    private Context mContext;
    private View standardView;
    /**
     * The same 200 ms is used for both the enter and exit animations.
     */
    private static final int mAnimationDuration = 200;//动画执行时间
    /**
     * Becomes true in onAnimationStart of the exit animation and false in onAnimationEnd.
     */
    private boolean mIsAnimating = false;//动画是否在执行
    private TextView title;


    /**
     * All rows are built here once, so the list cannot change after construction.
     */
    public ScheduleDetailBottomSheetDialog(@NonNull Context context, List<String> list) {
        super(context, R.style.common_dialog);
        initView(context, list);
    }

    protected void initView(Context context, List<String> list) {
        mContext = context;
        // The layout is inflated without a parent, and setGravity sizes the window itself.
        standardView = LayoutInflater.from(mContext).inflate(R.layout.bottom_dialog, null);
        LinearLayout contentLayout = (LinearLayout) standardView.findViewById(R.id.content);
        // Removes anything the layout already holds in the content area before the rows are added.
        contentLayout.removeAllViews();
        standardView.findViewById(R.id.invite_club_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // The title starts hidden, and nothing in this class makes it visible.
        title = (TextView) standardView.findViewById(R.id.bottom_dialog_title);
        title.setVisibility(View.GONE);
        // Each string adds one row, and an empty list leaves only the cancel button. s is final so
        // each row's listener keeps its own text.
        for (final String s : list) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_bottom_dialog,contentLayout,false);
            TextView subTitle = (TextView) view.findViewById(R.id.item_bottom_dialog);
            subTitle.setText(s);
            subTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // dismiss only starts the exit animation, so the callback below runs before
                    // the window has actually closed.
                    dismiss();
                    // If setCallBack was never called, a tap only dismisses the dialog.
                    if (callBack != null) {
                        callBack.callBack(s);
                    }
                }
            });
            contentLayout.addView(view);
        }
        setContentView(standardView);
        // Runs after setContentView so the window attributes are set for the inflated content.
        setGravity();
    }

    protected void setGravity() {
        Window w = getWindow();
        // Removing the decor padding lets the MATCH_PARENT width reach both screen edges, and
        // Gravity.BOTTOM docks the window at the bottom.
        w.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;//宽高可设置具体大小
        lp.gravity = Gravity.BOTTOM;
        w.setAttributes(lp);
    }

    @Override
    public void show() {
        // super.show comes first so the view is attached before the enter animation starts on it.
        super.show();
        animateUp();
    }

    @Override
    public void dismiss() {
        // A window that is no longer drawn never runs the exit animation, so it is closed directly.
        if (standardView == null || !standardView.isShown()
                || standardView.getWindowVisibility() != View.VISIBLE) {
            // When the view is not shown or not visible, the window closes at once and no
            // animation runs.
            super.dismiss();
            return;
        }
        // Further dismiss calls are ignored while the exit animation runs, and its end listener
        // closes the window once.
        if (mIsAnimating) {
            return;
        }
        animateDown();
    }

    protected void animateUp() {
        if (standardView == null) {
            return;
        }
        // Moves the view from one full height below its place up to its place, while alpha goes
        // from 0 to 1, over 200 ms with deceleration.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setInterpolator(new DecelerateInterpolator());
        animationSet.setDuration(mAnimationDuration);
        // fillAfter keeps the view at its end position and full alpha after the animation.
        animationSet.setFillAfter(true);
        standardView.startAnimation(animationSet);
    }

    protected void animateDown() {
        if (standardView == null) {
            return;
        }
        // The reverse of animateUp: the view moves down by its own height while fading from 1 to
        // 0.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setInterpolator(new DecelerateInterpolator());
        animationSet.setDuration(mAnimationDuration);
        // fillAfter holds the view off-screen and transparent, so it does not snap back before the
        // window closes.
        animationSet.setFillAfter(true);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mIsAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mIsAnimating = false;
                // Posts the real close to the view's queue so it runs after this callback returns.
                // The super-qualified call reaches Dialog.dismiss directly, which avoids
                // restarting the animation through the override, and any exception it throws is
                // swallowed.
                standardView.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ScheduleDetailBottomSheetDialog.super.dismiss();
                        } catch (Exception e) {
                        }
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        standardView.startAnimation(animationSet);
    }

    public void hideTitle(){
        title.setVisibility(View.GONE);
    }

    /**
     * The optional listener, which receives the text of the tapped row.
     */
    private CallBack callBack;
    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public interface CallBack {
        /**
         * action is the exact string from the list given to the constructor.
         */
        void callBack(String action);
    }
}
