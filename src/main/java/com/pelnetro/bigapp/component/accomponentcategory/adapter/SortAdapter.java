/*
 * Binds SortBean rows to item_sort_list. The row at checkedPosition gets primary-color text on
 * white, and iv_sort_new shows when hasNew is set. checkedPosition starts at 0, so the first row
 * is highlighted until setCheckedPosition is called.
 */
package com.pelnetro.bigapp.component.accomponentcategory.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.pelnetro.bigapp.component.accomponentcategory.R;
import com.pelnetro.bigapp.component.accomponentcategory.bean.SortBean;
import com.pelnetro.common.adapter.RvAdapter;
import com.pelnetro.common.adapter.RvHolder;
import com.pelnetro.common.adapter.RvListener;

import java.util.List;

/**
 * 左侧分类列表: 选中的一行高亮, 有新服务的分类带红点
 */
public class SortAdapter extends RvAdapter<SortBean> {
    private int checkedPosition;

    public SortAdapter(Context context, List<SortBean> list, RvListener listener) {
        super(context, list, listener);
    }

    public void setCheckedPosition(int checkedPosition) {
        this.checkedPosition = checkedPosition;
        // The highlight depends on each row's position, so all rows are rebound, not just the old
        // and new ones.
        notifyDataSetChanged();
    }

    public List<SortBean> getList() {
        // Returns the adapter's own backing list, so changes to it show after the next notify.
        return list;
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_sort_list;
    }

    @Override
    protected RvHolder getHolder(View view, int viewType) {
        return new RvHolder<SortBean>(view, viewType, listener) {
            @Override
            public void bindHolder(SortBean bean, int position) {
                TextView name = (TextView) itemView.findViewById(R.id.tv_sort);
                name.setText(bean.getName());
                boolean checked = position == checkedPosition;
                name.setTextColor(ContextCompat.getColor(mContext, checked ? R.color.colorPrimary : R.color.common_text_dark));
                itemView.setBackgroundColor(checked ? 0xFFFFFFFF : 0xFFF5F5F5);
                itemView.findViewById(R.id.iv_sort_new).setVisibility(bean.isHasNew() ? View.VISIBLE : View.GONE);
            }
        };
    }
}
