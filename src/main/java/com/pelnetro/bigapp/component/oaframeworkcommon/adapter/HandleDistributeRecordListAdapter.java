/*
 * Binds one distribution record into each list row: a photo or text avatar, the signer's name, the
 * receive and sign times, and a status tag image. The base adapter calls convert for every visible
 * row and hands it a recycled holder. Each show/hide branch below therefore sets both states, so
 * nothing an earlier row left behind stays on screen.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnetro.bigapp.component.oaframeworkcommon.R;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.DistributeRecord;
import com.pelnetro.common.utils.UniversalImageLoaderUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * The row layout id and the starting list go straight to the base adapter, and the annotation
 * allows the list to be null.
 */
public class HandleDistributeRecordListAdapter extends BaseQuickAdapter<DistributeRecord, BaseViewHolder> {
    public HandleDistributeRecordListAdapter(int layoutResId, @Nullable List<DistributeRecord> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DistributeRecord item) {
        String path = item.getPhotoPath();

        CircleImageView iv = helper.getView(R.id.item_sign_distribute_iv);
        TextView textView = helper.getView(R.id.item_sign_distribute_name_image);
        // A null or empty photo path hides the circular image and shows a text avatar with the
        // icon name. Otherwise the photo loads into the image, with the 1:1 default drawable as
        // placeholder.
        if (TextUtils.isEmpty(path)) {
            iv.setVisibility(View.GONE);
            textView.setVisibility(View.VISIBLE);
            textView.setText(item.getIconName());

            // Gender 2 picks the female background. Gender 1 and any other value share the default
            // background, so an unknown gender still gets a filled avatar.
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

        helper.setText(R.id.item_sign_distribute_name, item.getSignUserName());
        helper.setText(R.id.item_sign_distribute_content_tv, "接收时间：" + item.getReceiveTime());
        TextView tvTime = helper.getView(R.id.item_sign_distribute_time_tv);
        // The sign-time line is hidden when the record has no sign time yet. An unsigned row then
        // shows only the receive-time line.
        if (TextUtils.isEmpty(item.getSignTime())) {
            tvTime.setVisibility(View.GONE);
        } else {
            tvTime.setVisibility(View.VISIBLE);
            helper.setText(R.id.item_sign_distribute_time_tv, "签收时间：" + item.getSignTime());
        }
        // Codes 1 and 4 both show the signed tag, 2 shows not signed and 3 shows cancelled. Any
        // other code sets no image, so the view keeps the image the recycled row last had.
        if (item.getSignStatusCode() == 1) {
            helper.setImageResource(R.id.item_sign_distribute_sign_iv, R.drawable.rs_img_tag_signed);
        } else if (item.getSignStatusCode() == 2) {
            helper.setImageResource(R.id.item_sign_distribute_sign_iv, R.drawable.rs_img_tag_not_signed);
        } else if (item.getSignStatusCode() == 3) {
            helper.setImageResource(R.id.item_sign_distribute_sign_iv, R.drawable.rs_img_tag_cancel);
        } else if (item.getSignStatusCode() == 4) {
            helper.setImageResource(R.id.item_sign_distribute_sign_iv, R.drawable.rs_img_tag_signed);
        }

    }
}
