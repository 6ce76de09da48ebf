/*
 * Binds each Feedback to a list row with an avatar, user name, creation time and content. convert
 * picks one of two avatar forms: when the photo path is null or empty it hides the round image and
 * shows the icon name as text on a background picked by gender; otherwise it hides the text and
 * loads the photo into the round image, with img_default_1_1 as placeholder. Both avatar views get
 * their visibility set on every bind, so a recycled row never keeps the previous item's avatar
 * form.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.adapter.jiangle;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnetro.bigapp.component.oaframeworkcommon.R;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.Feedback;
import com.pelnetro.common.utils.UniversalImageLoaderUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class FeedbackInfoListAdapter_JiangLe extends BaseQuickAdapter<Feedback, BaseViewHolder> {

    public FeedbackInfoListAdapter_JiangLe(int layoutResId, @Nullable List<Feedback> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Feedback item) {
        String photoPath = item.getPhotoPath();
        CircleImageView circleImageView = (CircleImageView) helper.getView(R.id.item_opinion_list_image);
        TextView tvImg = (TextView) helper.getView(R.id.item_opinion_list_name_image);
        if (TextUtils.isEmpty(photoPath)) {
            circleImageView.setVisibility(View.GONE);
            tvImg.setVisibility(View.VISIBLE);
            tvImg.setText(item.getIconName());
            // Gender 2 gets the female-named background, while 1 and any other value, including 0,
            // fall to rs_shape_avatar_bg.
            if (item.getGender()==1) {
                tvImg.setBackground(mContext.getResources().getDrawable(R.drawable.rs_shape_avatar_bg));
            } else if (item.getGender()==2) {
                tvImg.setBackground(mContext.getResources().getDrawable(R.drawable.rs_shape_avatar_bg_female));
            }else{
                tvImg.setBackground(mContext.getResources().getDrawable(R.drawable.rs_shape_avatar_bg));
            }
        } else {
            circleImageView.setVisibility(View.VISIBLE);
            tvImg.setVisibility(View.GONE);
            UniversalImageLoaderUtils.displayImage(item.getPhotoPath(), circleImageView, R.drawable.img_default_1_1);
        }
        helper.setText(R.id.item_opinion_list_name, item.getUserName());
        helper.setText(R.id.item_opinion_list_time, item.getCreateTime());
        helper.setText(R.id.item_opinion_list_content, item.getContent());
    }
}
