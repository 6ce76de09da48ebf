/*
 * Adapter for a form's opinion list that shows at most maxOpinionSize rows, two by default. Delete
 * taps are reported through an OnItemDeleteClickListener with the row position and the opinion id.
 * The adapter keeps its own reference to the list, so the row cap is computed against whichever
 * list was last passed in.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnetro.bigapp.component.oaframeworkcommon.R;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.OpinionListDTO;
import com.pelnetro.common.interfaces.OnMultiClickListener;

import java.util.List;

/**
 * 表单意见列表适配器
 * 点击删除事件回调中，string为删除的意见id
 */
public class FlowOpinionListAdapter extends BaseQuickAdapter<OpinionListDTO, BaseViewHolder> {
    private Activity mActivity;
    /**
     * This is the same list the base adapter holds; setNewData updates both.
     */
    private List<OpinionListDTO> data;

    /**
     * 最大显示意见条数
     */
    private int maxOpinionSize = 2;
    public FlowOpinionListAdapter(Activity activity,@Nullable List<OpinionListDTO> data) {
        super(R.layout.item_flow_handle_send_opinions, data);
        mActivity = activity;
        this.data = data;
    }

    @Override
    public int getItemCount() {
        if (data == null) {
            return 0;
        }
        // Caps the visible rows: with five opinions and the default cap of two this returns 2, and
        // with one opinion it returns 1.
        if (data.size() >= maxOpinionSize) {
            return maxOpinionSize;
        }
        return data.size();
    }

    @Override
    public void setNewData(@Nullable List<OpinionListDTO> data) {
        this.data = data;
        super.setNewData(data);
    }

    @Override
    protected void convert(final BaseViewHolder baseViewHolder, final OpinionListDTO item) {
        TextView opinionNameReception =(TextView) baseViewHolder.getView(R.id.opinion_name);
        opinionNameReception.setText(item.getOpinion());
        baseViewHolder.getView(R.id.opinion_del_view).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // getAdapterPosition is read at tap time, so the reported position is the row's
                // current place rather than the one it had when it was bound.
                onItemDeleteClickListener.deleteItem(baseViewHolder.getAdapterPosition(),item.getId());
            }
        });
    }
    /**
     * 意见删除操作
     */
    private OnItemDeleteClickListener onItemDeleteClickListener;
    public interface OnItemDeleteClickListener{
        void deleteItem(int positon,String opinionId);
    }
    public OnItemDeleteClickListener getOnItemDeleteClickListener() {
        return onItemDeleteClickListener;
    }

    public void setOnItemDeleteClickListener(OnItemDeleteClickListener onItemDeleteClickListener) {
        this.onItemDeleteClickListener = onItemDeleteClickListener;
    }

    public int getMaxOpinionSize() {
        return maxOpinionSize;
    }

    /**
     * A new cap takes effect the next time the list asks for its item count.
     */
    public void setMaxOpinionSize(int maxOpinionSize) {
        this.maxOpinionSize = maxOpinionSize;
    }
}
