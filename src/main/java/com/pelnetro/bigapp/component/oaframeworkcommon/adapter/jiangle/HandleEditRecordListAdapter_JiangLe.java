/*
 * Binds the outer edit-record list: each row shows one field name and hosts a nested list of that
 * field's modification logs, drawn by HandleEditRecordDetailListAdapter_JiangLe. The field-name
 * data and modifyLogList are parallel lists, matched by adapter position.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.adapter.jiangle;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnetro.bigapp.component.oaframeworkcommon.R;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.ModifyLogDTO;

import java.util.List;

/**
 * <p>修改详情列表数据加载适配器<p>
 */
public class HandleEditRecordListAdapter_JiangLe extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Logs grouped per field; must be set before rows bind, with one inner list for every field
     * name, in the same order.
     */
    private List<List<ModifyLogDTO>> modifyLogList;
    public HandleEditRecordListAdapter_JiangLe(@LayoutRes int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.item_edit_record_jiangle_edit_field, item);
        RecyclerView recyclerView = helper.getView(R.id.item_edit_record_jiangle_rv);
        // A new layout manager and detail adapter are created on each bind, so a recycled row
        // never shows the previous field's logs.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        HandleEditRecordDetailListAdapter_JiangLe adapter = new HandleEditRecordDetailListAdapter_JiangLe(R.layout.item_edit_record_detail_jiangle,modifyLogList.get(helper.getAdapterPosition()));
        recyclerView.setAdapter(adapter);
    }

    public List<List<ModifyLogDTO>> getModifyLogList() {
        return modifyLogList;
    }

    public void setModifyLogList(List<List<ModifyLogDTO>> modifyLogList) {
        this.modifyLogList = modifyLogList;
    }
}
