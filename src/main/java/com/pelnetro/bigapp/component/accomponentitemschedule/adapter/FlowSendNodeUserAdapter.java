/*
 * Binds each NodeUserDTO to one list row: the name, the phone, an optional position line, a badge
 * holding the first letter of the name, and a checkbox whose selected state follows the item's
 * select flag. The adapter keeps no state of its own, and the library calls convert for each row
 * it shows.
 */
package com.pelnetro.bigapp.component.accomponentitemschedule.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnetro.bigapp.component.accomponentitemschedule.R;
import com.pelnetro.bigapp.component.accomponentitemschedule.dto.NodeUserDTO;

import java.util.List;

public class FlowSendNodeUserAdapter extends BaseQuickAdapter<NodeUserDTO, BaseViewHolder> {

    public FlowSendNodeUserAdapter(List<NodeUserDTO> data) {
        super(R.layout.ent_schedule_item_user, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NodeUserDTO item) {
        TextView tvNodeUserName = helper.getView(R.id.personal);
        TextView tvNodeUserPosition = helper.getView(R.id.job);
        TextView tvNodeUserPhone = helper.getView(R.id.phone);
        TextView tvUserPhotoMan = helper.getView(R.id.tv_user_photo_man);
        TextView tvUserPhotoWoman = helper.getView(R.id.tv_user_photo_woman);
        helper.setVisible(R.id.expend,false);
        tvNodeUserName.setText(item.getUserName());
        // Rows are recycled, so both branches set visibility. A null or empty position hides the
        // line instead of leaving blank space.
        if(TextUtils.isEmpty(item.getPosition())){
            tvNodeUserPosition.setVisibility(View.GONE);
        }else{
            tvNodeUserPosition.setVisibility(View.VISIBLE);
            tvNodeUserPosition.setText(item.getPosition());
        }
        tvNodeUserPhone.setText(item.getPhone());
        // The male badge is always the one shown and the female badge is always hidden, whatever
        // the item holds.
        tvUserPhotoMan.setVisibility(View.VISIBLE);
        tvUserPhotoWoman.setVisibility(View.GONE);
        // The name must have at least one character, because substring(0,1) needs it.
        tvUserPhotoMan.setText(item.getUserName().substring(0,1));

        View cbCheck = helper.getView(R.id.cb_check);
        cbCheck.setVisibility(View.VISIBLE);
        // The selected state is set in both branches, so a recycled row never keeps the previous
        // row's check.
        if(item.isSelect()){
            cbCheck.setSelected(true);
        }else{
            cbCheck.setSelected(false);
        }
        cbCheck.setBackgroundResource(R.drawable.checkbox_size20);
    }
}
