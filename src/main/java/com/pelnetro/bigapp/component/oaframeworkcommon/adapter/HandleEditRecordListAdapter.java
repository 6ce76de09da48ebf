/*
 * Fills each row of a modification log with five texts taken straight from the record: the field
 * name, its value before and after the change, the time of the change and the user who made it.
 * There is no branching, so every row shows all five views.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnetro.bigapp.component.oaframeworkcommon.R;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.ModifyLogDTO;

import java.util.List;

public class HandleEditRecordListAdapter extends BaseQuickAdapter<ModifyLogDTO,BaseViewHolder>{
    public HandleEditRecordListAdapter(int layoutResId, @Nullable List<ModifyLogDTO> data) {
        super(layoutResId, data);
    }

    /**
     * Values are passed through unchanged, and a null value leaves its text view blank.
     */
    @Override
    protected void convert(BaseViewHolder helper, ModifyLogDTO item) {
      helper.setText(R.id.item_edit_record_title_value,item.getModifyName());
      helper.setText(R.id.item_edit_record_sourcevalue_value,item.getPrimeval());
      helper.setText(R.id.item_edit_record_valueafteredit_value,item.getModifiedValue());
      helper.setText(R.id.item_edit_record_operationtime_value,item.getModifyTime());
      helper.setText(R.id.item_edit_record_operator_value,item.getModifyUserName());
    }
}
