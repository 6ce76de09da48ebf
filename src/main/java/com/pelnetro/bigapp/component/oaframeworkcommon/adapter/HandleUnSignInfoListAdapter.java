/*
 * Binds SignTabDTO rows for people who have not signed. Each row shows a one-text badge, the name,
 * the department and an urge button. The button's click goes through OnMultiClickListener to this
 * adapter's private doUrge.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnetro.bigapp.component.oaframeworkcommon.R;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.SignTabDTO;
import com.pelnetro.common.interfaces.OnMultiClickListener;

import java.util.List;

/**
 * 未签收名单
 */
public class HandleUnSignInfoListAdapter extends BaseQuickAdapter<SignTabDTO, BaseViewHolder> {

    public HandleUnSignInfoListAdapter(int layoutResId, @Nullable List<SignTabDTO> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, SignTabDTO item) {
        TextView imageTv = baseViewHolder.getView(R.id.item_unsigned_info_list_jiangle_name_image);
        String userName = item.getUserName();
        // The badge is made visible first because a recycled view may have been hidden by an
        // earlier row that had neither an icon name nor a user name.
        imageTv.setVisibility(View.VISIBLE);
        // Badge text is chosen in this order: iconName, then the first character of userName (for
        // example "张三" gives "张"), and otherwise the badge is hidden. substring(0, 1) is reached
        // only after userName is checked to be non-empty.
        if (!TextUtils.isEmpty(item.getIconName())) {
            imageTv.setText(item.getIconName());
        } else {
            if (!TextUtils.isEmpty(userName)) {
                imageTv.setText(userName.substring(0, 1));
            } else {
                imageTv.setVisibility(View.GONE);
            }
        }
        // 设置背景
        if (item.getGender() == 1) {//性别(1-男，2-女,其他-保密)
            // The background is set even when the badge is hidden. Any gender value other than 2
            // gets the default shape.
            imageTv.setBackground(mContext.getResources().getDrawable(R.drawable.rs_shape_avatar_bg));
        } else if (item.getGender() == 2) {
            imageTv.setBackground(mContext.getResources().getDrawable(R.drawable.rs_shape_avatar_bg_female));
        } else {
            imageTv.setBackground(mContext.getResources().getDrawable(R.drawable.rs_shape_avatar_bg));
        }
        baseViewHolder.setText(R.id.item_unsigned_info_list_jiangle_name, item.getUserName());
        baseViewHolder.setText(R.id.item_unsigned_info_list_jiangle_dept, item.getDeptName());
        // The listener is set again on each bind, so a recycled row's button belongs to the
        // current item.
        baseViewHolder.getView(R.id.item_unsigned_info_list_jiangle_urge_button).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                doUrge();

            }
        });
    }

    // 催办
    private void doUrge(){

    }
}
