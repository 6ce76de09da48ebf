/*
 * Builds the bottom sheet's content each time show is called. One row per DialogBean is inflated
 * into the container, and the scroll area's height is capped when there are more rows than the
 * limit. The window is then pinned to the bottom at full width. Because the content is rebuilt on
 * every show from the stored list, changes to that list appear the next time the dialog is shown.
 */
package com.pelnetro.common.custom;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelnetro.common.R;

import java.util.List;

/**
 * A list of choices that slides up from the bottom, with a cancel row. Tapping a choice runs its
 * listener and closes the dialog.
 */
public class PopItemsBottomDialog extends Dialog {

    private final Activity activity;
    private final List<DialogBean> items;
    /**
     * Zero by default, which means no limit.
     */
    private int maxItemCount;

    public PopItemsBottomDialog(Activity activity, List<DialogBean> items) {
        super(activity, R.style.curDialog);
        this.activity = activity;
        this.items = items;
    }

    /** At most this many rows show at once; the rest scroll. */
    public void setMaxItemHeight(int maxItemCount) {
        this.maxItemCount = maxItemCount;
    }

    @Override
    public void show() {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View root = inflater.inflate(R.layout.layout_pop_items_bottom_dialog, null);
        LinearLayout container = (LinearLayout) root.findViewById(R.id.pop_items_container);
        container.removeAllViews();
        for (final DialogBean bean : items) {
            TextView row = (TextView) inflater.inflate(R.layout.item_pop_items_bottom_dialog, container, false);
            row.setText(bean.getText());
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // dismiss runs before the listener, so a listener that opens another dialog or
                    // screen does so with this one already closing.
                    dismiss();
                    if (bean.listener != null) {
                        bean.listener.onClick(v);
                    }
                }
            });
            container.addView(row);
        }
        // The cap applies only when a limit is set and exceeded: with 8 items, a limit of 5 and a
        // 48px row height, the scroll area becomes 240px tall; with 5 or fewer items it wraps its
        // content.
        if (maxItemCount > 0 && items.size() > maxItemCount) {
            ScrollView scroll = (ScrollView) root.findViewById(R.id.pop_items_scroll);
            int rowHeight = activity.getResources().getDimensionPixelSize(R.dimen.common_pop_item_height);
            scroll.getLayoutParams().height = rowHeight * maxItemCount;
        }
        root.findViewById(R.id.pop_items_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Content is set before super.show so the dialog shows with it; gravity and size are set
        // afterwards, on the window that is now showing.
        setContentView(root);
        super.show();
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public static class DialogBean {
        private String text;
        private String id;
        private View.OnClickListener listener;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setOnClickListener(View.OnClickListener listener) {
            this.listener = listener;
        }
    }
}
