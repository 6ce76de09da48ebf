/*
 * Binds opinion rows with an avatar, user name, content and creation time. The avatar is the
 * loaded photo when a path exists. Otherwise it is a text avatar with the icon name, falling back
 * to the user name's first character, or hidden if both are empty. Its background follows gender.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnetro.bigapp.component.oaframeworkcommon.R;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.Opinion;
import com.pelnetro.common.utils.UniversalImageLoaderUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class HandleOpinionListAdapter extends BaseQuickAdapter<Opinion, BaseViewHolder> {
    public HandleOpinionListAdapter(int layoutResId, @Nullable List<Opinion> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Opinion item) {
        String path = item.getPhotoPath();

        CircleImageView iv = helper.getView(R.id.item_opinion_list_image);
        TextView textView = helper.getView(R.id.item_opinion_list_name_image);

        String userName = item.getUserName();
        // When the photo path is null or empty, the circular image is hidden and the text avatar
        // takes its place. The text avatar is set VISIBLE here so that a recycled row hidden
        // earlier comes back.
        if (TextUtils.isEmpty(path)) {
            iv.setVisibility(View.GONE);
            textView.setVisibility(View.VISIBLE);

            // If the icon name is empty, user name "Chen" gives "C". If both names are empty, the
            // text avatar is hidden and the row has no avatar at all.
            if(!TextUtils.isEmpty(item.getIconName())){
                textView.setText(item.getIconName());
            }else{
                if (!TextUtils.isEmpty(userName)) {
                    textView.setText(userName.substring(0, 1));
                }else{
                    textView.setVisibility(View.GONE);
                }
            }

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
        // The name, content and time are set unconditionally, with no placeholder, so null values
        // leave the views blank.
        helper.setText(R.id.item_opinion_list_name, item.getUserName());
        helper.setText(R.id.item_opinion_list_content, item.getContent());
        helper.setText(R.id.item_opinion_list_time, item.getCreateTime());
    }
}
