/*
 * A dialog with a title, an optional caller-supplied content view and a confirm/cancel button bar,
 * sized to 80% of the screen width. The fluent setters only store values. init runs from onCreate
 * and reads those values when the dialog is first created, so every setter must be called before
 * show. Confirm only calls its listener and leaves the dialog open. Cancel closes the dialog
 * through onBackPressed and then calls its listener.
 */
package com.pelnetro.bigapp.component.accomponentitemcommonopinion.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnetro.bigapp.component.accomponentitemcommonopinion.R;

public class CustomEditDialog extends Dialog {
    /**
     * An empty string means "not set"; init shows 提示 in place of an empty title.
     */
    private String title = "";
    private String confirmBtnText = "";
    private String cancelBtnText = "";
    private OnConfirmClickListener onConfirmClickListener;
    private OnCancelClickListener onCancelClickListener;
    private View customView;
    /**
     * Used in init to inflate both layouts and to read the screen width.
     */
    private Context context;

    public CustomEditDialog(Context context) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
    }

    /**
     * 设置对话框的标题栏。默认为“提示”
     *
     * @param title 对话框的标题栏。
     * @return
     */
    public CustomEditDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * 设置自定义的对话框布局内容，会显示在标题栏与按钮栏之间。
     *
     * @param view
     * @return
     */
    public CustomEditDialog setView(View view) {
        this.customView = view;
        return this;
    }

    /**
     * 设置对话框的确认按钮显示文字以及点击事件。
     * 必须同时设置了取消按钮信息时才有效果。
     *
     * @param confirmBtnText
     * @param onConfirmClickListener
     * @return
     */
    public CustomEditDialog setConfirmButton(String confirmBtnText, OnConfirmClickListener onConfirmClickListener) {
        // The listener is always used; only the button text depends on the cancel text also being
        // non-empty.
        this.confirmBtnText = confirmBtnText;
        this.onConfirmClickListener = onConfirmClickListener;
        return this;
    }

    /**
     * 设置对话框的取消按钮显示文字以及点击事件。
     * 必须同时设置了确认按钮信息时才有效果。
     *
     *
     * @param cancelBtnText
     * @param onCancelClickListener
     * @return
     */
    public CustomEditDialog setCancelButton(String cancelBtnText, OnCancelClickListener onCancelClickListener) {
        this.cancelBtnText = cancelBtnText;
        this.onCancelClickListener = onCancelClickListener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * 初始化
     */
    public void init() {
        // 获取Dialog布局
        LayoutInflater inflater = LayoutInflater.from(context);
        View linearLayout = inflater.inflate(R.layout.dialog_add, null);
        this.setContentView(linearLayout);

        LinearLayout mLinearLayout = linearLayout.findViewById(R.id.llcontainer);



        // The custom view is added before the button bar, so it sits between the title and the
        // buttons; below SDK 16 (JELLY_BEAN) it is not added at all.
        if (customView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mLinearLayout.addView(customView);
            }
        }
        // 包含按钮的布局
        View buttonLayout = inflater.inflate(R.layout.dialog_bottom, null);
        mLinearLayout.addView(buttonLayout);

        TextView dialog_title = linearLayout.findViewById(R.id.title);
        Button btn_confirm = buttonLayout.findViewById(R.id.opinion_dialog_ok);
        Button btn_cancle = buttonLayout.findViewById(R.id.opinion_dialog_cancle);

        // 设置Dialog标题：自定义title或默认title
        dialog_title.setText(TextUtils.isEmpty(title) ? "提示" : title);
        // 设置确认按钮点击文字、监听等
        if (!TextUtils.isEmpty(confirmBtnText) && !TextUtils.isEmpty(cancelBtnText)) {
            btn_confirm.setText(confirmBtnText);
            btn_cancle.setText(cancelBtnText);
        }

        // One listener class serves both buttons and chooses the action by view id.
        btn_confirm.setOnClickListener(new CustomDialogClickListener());
        btn_cancle.setOnClickListener(new CustomDialogClickListener());

        // 定义Dialog布局和参数
        Window dialog_window = this.getWindow();
        WindowManager.LayoutParams lp = dialog_window.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        // Only the width changes: on a screen 1080 pixels wide it becomes (int)(1080 * 0.8) = 864
        // pixels. The height is left as it was.
        lp.width = (int) (d.widthPixels * 0.8); // 设置宽度为屏幕的0.8，根据实际需要微调
        dialog_window.setAttributes(lp);
    }

    /**
     * 确认按钮点击事件回调
     *
     */
    public interface OnConfirmClickListener {
        void doConfirm();
    }

    /**
     * 取消按钮点击事件回调
     *
     */
    public interface OnCancelClickListener {
        void doCancel();
    }

    /**
     * 确认按钮和取消按钮监听事件实现
     *
     */
    private class CustomDialogClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Confirm does not dismiss the dialog; doConfirm must close it if that is wanted.
            if (id == R.id.opinion_dialog_ok) {
                if (onConfirmClickListener != null) {
                    onConfirmClickListener.doConfirm();
                }
            } else if (id == R.id.opinion_dialog_cancle) {
                // onBackPressed runs before doCancel, so the dialog is already cancelled (if it is
                // cancelable) when the listener runs.
                onBackPressed();
                if (onCancelClickListener != null) {
                    onCancelClickListener.doCancel();
                }
            }
        }
    }
}
