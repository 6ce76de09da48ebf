/*
 * Binds feedback-tab rows that always use a text avatar and never load a photo. The avatar shows
 * the icon name, or else the first character of the user name, or is hidden when both are empty.
 * Name, department, content, remark and date are then filled, and the remark container is shown
 * only when a remark exists.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnetro.bigapp.component.oaframeworkcommon.R;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.FeedBackTabDTO;

import java.util.List;

public class HandleFeedbackListInfoListAdapter extends BaseQuickAdapter<FeedBackTabDTO, BaseViewHolder> {
    public HandleFeedbackListInfoListAdapter(int layoutResId, @Nullable List<FeedBackTabDTO> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FeedBackTabDTO item) {
        TextView textView = helper.getView(R.id.item_feedback_list_info_meeting_jiangle_name_image);
        String userName = item.getUserName();
        // Visibility is reset to VISIBLE first, because a recycled row may have been hidden by the
        // empty-name case below.
        textView.setVisibility(View.VISIBLE);

        // The icon name comes first. Otherwise the first character of the user name is used, so
        // "Alice" gives "A". If both are empty the avatar is gone. substring(0, 1) takes a single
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

        helper.setText(R.id.item_feedback_list_info_meeting_jiangle_name, item.getUserName());
        helper.setText(R.id.item_feedback_list_info_meeting_jiangle_dept, item.getDeptName());
        helper.setText(R.id.item_feedback_list_info_meeting_jiangle_content_tv, item.getContent());
        // Only the remark container is toggled. The remark text is written either way, so an empty
        // remark sits blank inside a hidden view.
        if (!TextUtils.isEmpty(item.getRemark())) {
            helper.getView(R.id.item_feedback_list_info_meeting_jiangle_remark_view).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.item_feedback_list_info_meeting_jiangle_remark_view).setVisibility(View.GONE);
        }
        helper.setText(R.id.item_feedback_list_info_meeting_jiangle_remark_tv, item.getRemark());
        helper.setText(R.id.item_feedback_list_info_meeting_jiangle_time_tv, item.getDateStr());
    }
}
