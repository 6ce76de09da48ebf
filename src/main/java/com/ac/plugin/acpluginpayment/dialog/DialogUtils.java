/*
 * Shows two kinds of AlertDialog through one eagerly built instance. The first is a confirm dialog
 * with configurable button texts and colors. The second is a bottom-anchored list that returns the
 * tapped index to the caller. Each method builds the dialog, shows it and wires its listener in
 * one call, and nothing is kept between calls.
 */
package com.ac.plugin.acpluginpayment.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import org.json.JSONArray;

/**
 * 模态对话框和底部菜单
 */
public class DialogUtils {
    private static final DialogUtils instance = new DialogUtils();

    public static DialogUtils getInstance() {
        return instance;
    }

    public interface CommentDialogInterface {
        void success();

        void cancel();
    }

    public interface BootSheetInterface {
        void setPosition(int position);
    }

    /**
     * 标题、内容，确定按钮和（showCancel 时）取消按钮；颜色为 "#RRGGBB"，空则用默认
     */
    public void showCodeScleDialog(Context context, String title, String content, boolean showCancel, String cancelText,
                                   String cancelColor, String confirmText, String confirmColor,
                                   final CommentDialogInterface listener) {
        // setCancelable(false) blocks back and outside taps, so the dialog closes only through its
        // buttons, which call success or cancel; listener must be non-null.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(content).setCancelable(false)
                .setPositiveButton(TextUtils.isEmpty(confirmText) ? "确定" : confirmText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.success();
                    }
                });
        if (showCancel) {
            builder.setNegativeButton(TextUtils.isEmpty(cancelText) ? "取消" : cancelText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.cancel();
                }
            });
        }
        AlertDialog dialog = builder.show();
        // Button views exist only after show, so colors are set after builder.show();
        // Color.parseColor throws on text it cannot parse, such as "#12345".
        if (!TextUtils.isEmpty(confirmColor)) {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor(confirmColor));
        }
        if (showCancel && !TextUtils.isEmpty(cancelColor)) {
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor(cancelColor));
        }
    }

    /**
     * 底部菜单：点一项回调它的序号（从 0 起）；itemColor 为 "#RRGGBB"，空则黑色
     */
    public void showBottomSheet(Context context, JSONArray itemList, String itemColor, boolean showCancel,
                                final BootSheetInterface listener) {
        // A null itemList gives an empty list; optString turns each entry into text, so a number 3
        // shows as "3".
        String[] items = new String[itemList == null ? 0 : itemList.length()];
        for (int i = 0; i < items.length; i++) {
            items[i] = itemList.optString(i);
        }
        final int color = TextUtils.isEmpty(itemColor) ? Color.BLACK : Color.parseColor(itemColor);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // simple_list_item_1 is a single TextView, so the cast holds; color and centering
                // are reapplied on every bind because rows are recycled.
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setTextColor(color);
                view.setGravity(Gravity.CENTER);
                return view;
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the tapped row's index in items, so the third entry gives 2.
                listener.setPosition(which);
            }
        });
        if (showCancel) {
            // A null listener just closes the sheet without any callback.
            builder.setNegativeButton("取消", null);
        }
        AlertDialog dialog = builder.create();
        // Gravity is set on the window before show, so the sheet opens at the bottom.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
    }
}
