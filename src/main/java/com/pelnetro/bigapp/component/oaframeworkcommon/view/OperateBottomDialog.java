/*
 * Builds a dialog that sits at the bottom of the window, full width, showing the given buttons in
 * a four-column grid through OperateDialogAdapter. Tapping a cell closes the dialog and passes
 * that button's name, display name, parameter map and position to the listener set with
 * setOnMyItemClickListener.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;

import com.pelnetro.bigapp.component.oaframeworkcommon.adapter.OperateDialogAdapter;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.FunctionButton;
import com.pelnetro.common.R;

import java.util.List;
import java.util.Map;

/** The detail page's operation menu: a grid of the document's buttons sliding up from the bottom. */
public class OperateBottomDialog extends Dialog {
    /**
     * The same list goes to the adapter, so a click position indexes the button that is drawn in
     * that cell.
     */
    private final List<FunctionButton> buttons;
    private OnMyItemClickListener onMyItemClickListener;

    public OperateBottomDialog(Context context, List<FunctionButton> buttons) {
        super(context, R.style.curDialog);
        this.buttons = buttons;
        GridView grid = new GridView(context);
        grid.setNumColumns(4);
        grid.setBackgroundColor(Color.WHITE);
        grid.setAdapter(new OperateDialogAdapter(context, buttons));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog closes first, whether or not a listener is set, so with no listener a
                // tap just closes it.
                dismiss();
                FunctionButton button = OperateBottomDialog.this.buttons.get(position);
                if (onMyItemClickListener != null) {
                    // The button's getName value reaches the listener as its value argument.
                    onMyItemClickListener.onMyItemClick(button.getName(), button.getNameCn(), button.getDaynamicParams(), position);
                }
            }
        });
        setContentView(grid);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        // getWindow can return null, so the bottom gravity and full-width layout are applied only
        // when a window exists.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setOnMyItemClickListener(OnMyItemClickListener onMyItemClickListener) {
        this.onMyItemClickListener = onMyItemClickListener;
    }

    public interface OnMyItemClickListener {
        void onMyItemClick(String value, String buttonNameCn, Map<String, String> daynamicParams, int position);
    }
}
