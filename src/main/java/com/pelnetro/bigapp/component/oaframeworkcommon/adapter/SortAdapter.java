/*
 * Shows a list of category tabs with one highlighted position. setCheckedPosition stores the index
 * and rebinds every row. Each holder compares its own position with it to choose the selected
 * state, a background drawable and a 16sp or 15sp text size.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.pelnetro.bigapp.component.oaframeworkcommon.R;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.Tab;
import com.pelnetro.common.adapter.RvAdapter;
import com.pelnetro.common.adapter.RvHolder;
import com.pelnetro.common.adapter.RvListener;

import java.util.List;

/**
 * Description:分类排序
 *
 */

public class SortAdapter extends RvAdapter<Tab> {
    public SortAdapter(Context context, List<Tab> data, RvListener listener) {
        super(context, data, listener);
    }

    /**
     * Starts at 0, so the first tab is highlighted until another position is set.
     */
    private int checkedPosition;

    public void setCheckedPosition(int checkedPosition) {
        this.checkedPosition = checkedPosition;
        // A full refresh is needed because both the old and the new highlighted rows must rebind.
        notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId(int type) {
        return R.layout.item_tab_sort_list_new;
    }

    @Override
    protected RvHolder getHolder(View view, int type) {
        return new SortHolder(view, type, listener);
    }

    private class SortHolder extends RvHolder<Tab> {
        private TextView tvName;
        private View mView, newTips;

        SortHolder(View view, int type, RvListener listener) {
            super(view, type, listener);
            this.mView = view;
            tvName = (TextView) view.findViewById(R.id.tv_sort);
            newTips = view.findViewById(R.id.view_new_tips);
        }

        @Override
        public void bindHolder(Tab data, int position) {
            tvName.setText(data.getNameCn());
            // The new-item marker is hidden for every tab.
            newTips.setVisibility(View.GONE);
            if (position == checkedPosition) {
                mView.setSelected(true);
                tvName.setBackground(mContext.getResources().getDrawable(R.drawable.shape_tab_item_bg_new));
                tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
            } else {
                // The plain state is set explicitly because recycled holders may still carry the
                // highlight.
                tvName.setBackground(null);
                mView.setSelected(false);
                tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
            }
        }
    }
}
