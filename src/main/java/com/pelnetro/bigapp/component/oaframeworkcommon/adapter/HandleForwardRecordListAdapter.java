/*
 * Shows forward records by reusing the sign/distribute row layout, filling in the avatar, the
 * receiver's name and the forward time. The layout's content line and sign-status image are hidden
 * on every row.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnetro.bigapp.component.oaframeworkcommon.R;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.ForwardListDTO;
import com.pelnetro.common.utils.UniversalImageLoaderUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class HandleForwardRecordListAdapter extends BaseQuickAdapter<ForwardListDTO, BaseViewHolder> {
    public HandleForwardRecordListAdapter(int layoutResId, @Nullable List<ForwardListDTO> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ForwardListDTO item) {
        String path = item.getPhotoPath();

        CircleImageView iv = helper.getView(R.id.item_sign_distribute_iv);
        TextView textView = helper.getView(R.id.item_sign_distribute_name_image);
        // With no photo path, the photo is hidden and the icon name is shown as a text avatar.
        // With a path, the photo loads with the 1:1 placeholder.
        if (TextUtils.isEmpty(path)) {
            iv.setVisibility(View.GONE);
            textView.setVisibility(View.VISIBLE);
            textView.setText(item.getIconName());

            // Gender 2 uses the female background, while 1 and any other value use the default.
            if (item.getGender() == 1) {
                textView.setBackground(mContext.getResources().getDrawable(R.drawable.rs_shape_avatar_bg));
            } else if (item.getGender() == 2) {
                textView.setBackground(mContext.getResources().getDrawable(R.drawable.rs_shape_avatar_bg_female));
            } else {
                textView.setBackground(mContext.getResources().getDrawable(R.drawable.rs_shape_avatar_bg));
            }
        } else {
            iv.setVisibility(View.VISIBLE);
            textView.setVisibility(View.GONE);
            UniversalImageLoaderUtils.displayImage(item.getPhotoPath(), iv, R.drawable.img_default_1_1);
        }
        // The name slot holds the receiving user's name.
        helper.setText(R.id.item_sign_distribute_name, item.getReceiveUserName());

        // These two views are hidden unconditionally, and nothing in this adapter makes them
        // visible again.
        helper.getView(R.id.item_sign_distribute_content_tv).setVisibility(View.GONE);
        ImageView ivSign = helper.getView(R.id.item_sign_distribute_sign_iv);
        ivSign.setVisibility(View.GONE);
        TextView tvTime = helper.getView(R.id.item_sign_distribute_time_tv);
        // The forward time gets a fixed label prefix and is hidden when empty. It is shown again
        // otherwise, because the row may be recycled.
        if (TextUtils.isEmpty(item.getForwardTime())) {
            tvTime.setVisibility(View.GONE);
        } else {
            tvTime.setVisibility(View.VISIBLE);
            tvTime.setText("转发时间：" + item.getForwardTime());
        }

    }
}
