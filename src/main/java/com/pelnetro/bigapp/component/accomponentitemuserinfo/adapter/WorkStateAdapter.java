/*
 * Binds work-status rows and keeps a single selection for WorkStateListActivity. convert draws
 * each row's name and check mark. For a checked row it records the position in mSelectedPos and,
 * if the row is custom, shows the text field filled with its remark. onclick moves the checked
 * flag from the old row to the new one and redraws both.
 */
package com.pelnetro.bigapp.component.accomponentitemuserinfo.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnetro.bigapp.component.accomponentitemuserinfo.R;
import com.pelnetro.bigapp.component.accomponentitemuserinfo.api.WorkStateListDTO;

public class WorkStateAdapter extends BaseQuickAdapter<WorkStateListDTO,BaseViewHolder> {
    /**
     * Adapter position of the checked row, or -1 when none; the activity reads it directly.
     */
    public int mSelectedPos = -1;

    public WorkStateAdapter() {
        // Starts with no data; rows arrive later through setNewData.
        super(R.layout.item_work_state, null);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, WorkStateListDTO bean) {
        if(bean == null){
            return;
        }

        TextView workState = baseViewHolder.getView(R.id.tv_work_state);
        ImageView ivCheck = baseViewHolder.getView(R.id.iv_check);
        EditText etSelfDefined = baseViewHolder.getView(R.id.et_self_defined);
        // Hidden first because row views are reused, and one that showed the field before must not
        // keep it.
        etSelfDefined.setVisibility(View.GONE);
        workState.setText(bean.getName());
        if(bean.getChecked()){
            ivCheck.setVisibility(View.VISIBLE);
            // A row the server marked checked becomes the selection as soon as it is bound.
            mSelectedPos = baseViewHolder.getAdapterPosition();
            if(bean.getSelfDefined()){
                etSelfDefined.setVisibility(View.VISIBLE);
                String remark = bean.getRemark();
                if(!TextUtils.isEmpty(remark)){
                    etSelfDefined.setText(remark);
                }
            }
        }else{
            ivCheck.setVisibility(View.GONE);
        }
    }

    /**
     * Example: with row 2 selected, tapping row 5 unchecks and redraws row 2, sets mSelectedPos to
     * 5 and redraws row 5. Tapping the selected row again only re-sets its flag and redraws
     * nothing.
     */
    public void onclick(int position) {
       /*
       1、赋值选中
       */
        WorkStateListDTO bean = getData().get(position);
        bean.setChecked(true);
        /*
       2、取消之前选中
       */
        if (mSelectedPos != position) {
            if (mSelectedPos >= 0) {
                WorkStateListDTO bean2 = getData().get(mSelectedPos);
                bean2.setChecked(false);
                notifyItemChanged(mSelectedPos);
            }

            /*
       3.修改标记
       */
            mSelectedPos = position;
            bean = getData().get(position);
            bean.setChecked(true);
            notifyItemChanged(position);
        }
    }
}
