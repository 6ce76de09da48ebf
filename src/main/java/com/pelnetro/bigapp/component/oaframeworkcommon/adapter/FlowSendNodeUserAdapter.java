/*
 * Binds a mixed list of people and departments for choosing who a flow node is sent to. Items of
 * type 2 are cast to NodeUserDTO and items of type 3 to NodeDeptDTO. Both types use the same row
 * layout, so convert shows or hides that layout's fields by type. Each row shows a selection
 * marker whose selected state copies the item's isSelect flag.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.pelnetro.bigapp.component.oaframeworkcommon.R;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.NodeDeptDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.NodeUserDTO;

public class FlowSendNodeUserAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    public FlowSendNodeUserAdapter() {
        // Starts with no data; the type numbers registered here must match the types the entities
        // report.
        super(null);
        addItemType(2, R.layout.ent_item_choose_user);//显示用户
        addItemType(3, R.layout.ent_item_choose_user);//显示部门
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        // The view type decides the cast, so an entity reporting type 2 must be a NodeUserDTO and
        // one reporting type 3 a NodeDeptDTO.
        switch (helper.getItemViewType()) {
            case 3:
                NodeDeptDTO departmentDTO = (NodeDeptDTO) item;
                TextView personal = helper.getView(R.id.personal);
                TextView contacts = helper.getView(R.id.job);
                TextView organ = helper.getView(R.id.phone);
                //隐藏部门未隐藏展开图标
                helper.setVisible(R.id.expend, false);
                personal.setText(departmentDTO.getDeptName());
                // A department row shows only its name, so the position and phone fields are
                // hidden.
                contacts.setVisibility(View.GONE);
                organ.setVisibility(View.GONE);
                View checkPre = helper.getView(R.id.cb_check);
                checkPre.setVisibility(View.VISIBLE);
                // Selection is shown through the view's selected state, which is set on every bind
                // so a recycled row does not keep the previous item's state.
                if (departmentDTO.isSelect()) {
                    checkPre.setSelected(true);
                } else {
                    checkPre.setSelected(false);
                }
                checkPre.setBackgroundResource(R.drawable.checkbox_size20);
                break;
            case 2:
                NodeUserDTO employeesDTO = (NodeUserDTO) item;
                TextView personalUser = helper.getView(R.id.personal);
                TextView contactsUser = helper.getView(R.id.job);
                TextView organUser = helper.getView(R.id.phone);

                TextView userPhoto = helper.getView(R.id.tv_user_photo_man);
                TextView userPhotoWoman = helper.getView(R.id.tv_user_photo_woman);
                helper.setVisible(R.id.expend, false);
                personalUser.setText(employeesDTO.getUserName());
                // An empty position hides the job line; otherwise the line is made visible again,
                // because rows are recycled.
                if (TextUtils.isEmpty(employeesDTO.getPosition())) {
                    contactsUser.setVisibility(View.GONE);
                } else {
                    contactsUser.setVisibility(View.VISIBLE);
                    contactsUser.setText(employeesDTO.getPosition());
                }
                organUser.setText(employeesDTO.getPhone());
                //设置头像缩略图
                userPhoto.setVisibility(View.VISIBLE);
                // The avatar badge text is the first character of the user name.
                userPhoto.setText(employeesDTO.getUserName().substring(0,1));
                userPhotoWoman.setVisibility(View.GONE);

                View checkUser = helper.getView(R.id.cb_check);
                checkUser.setVisibility(View.VISIBLE);
                if (employeesDTO.isSelect()) {
                    checkUser.setSelected(true);
                } else {
                    checkUser.setSelected(false);
                }
                checkUser.setBackgroundResource(R.drawable.checkbox_size20);
                break;
        }

    }

}
