/*
 * Binds signed-entry rows with a text-only avatar: the icon name, or else the user name's first
 * character, or hidden when both are empty. The name, department and a labelled sign time follow.
 * No photo is ever loaded.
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

import java.util.List;

public class HandleHasSignInfoListAdapter extends BaseQuickAdapter<SignTabDTO, BaseViewHolder> {
    public HandleHasSignInfoListAdapter(int layoutResId, @Nullable List<SignTabDTO> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SignTabDTO item) {
        TextView textView = helper.getView(R.id.item_hassigned_info_list_jiangle_name_image);
        String userName = item.getUserName();
        // Visibility is reset first because a recycled row may have hidden the avatar in the
        // empty-name case.
        textView.setVisibility(View.VISIBLE);

        // For example, an empty icon name with user name "Zhao" shows "Z". substring takes one
        // UTF-16 unit.
        if(!TextUtils.isEmpty(item.getIconName())){
            textView.setText(item.getIconName());
        }else{
            if (!TextUtils.isEmpty(userName)) {
                textView.setText(userName.substring(0, 1));
            }else{
                textView.setVisibility(View.GONE);
            }
        }

        // The background is set even when the avatar is hidden. Gender 2 gets the female shape,
        // and anything else gets the default.
        if (item.getGender() == 1) {
            textView.setBackground(mContext.getResources().getDrawable(R.drawable.rs_shape_avatar_bg));
        } else if (item.getGender() == 2) {
            textView.setBackground(mContext.getResources().getDrawable(R.drawable.rs_shape_avatar_bg_female));
        } else {
            textView.setBackground(mContext.getResources().getDrawable(R.drawable.rs_shape_avatar_bg));
        }
        helper.setText(R.id.item_hassigned_info_list_jiangle_name, item.getUserName());
        helper.setText(R.id.item_hassigned_info_list_jiangle_dept, item.getDeptName());
        // The label is always prefixed, and string concatenation turns a null date into the word
        // null after the label.
        helper.setText(R.id.item_hassigned_info_list_jiangle_time, "签收时间："+ item.getDateStr());
    }
}
