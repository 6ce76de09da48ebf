/*
 * Binds feedback entries into rows with the same view ids as the opinion list: avatar, user name,
 * content and creation time. The avatar is the loaded photo when a path exists, otherwise a text
 * avatar tinted by gender. Content falls back to a fixed placeholder when empty.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.adapter;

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

public class HandleFeedbackListAdapter extends BaseQuickAdapter<Feedback, BaseViewHolder> {

    public HandleFeedbackListAdapter(int layoutResId, @Nullable List<Feedback> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Feedback item) {
        String path = item.getPhotoPath();
        CircleImageView iv = helper.getView(R.id.item_opinion_list_image);
        TextView textView = helper.getView(R.id.item_opinion_list_name_image);

        String userName = item.getUserName();
        // An empty photo path gives a text avatar showing the icon name. There is no
        // first-character fallback here, unlike the opinion and flow-log adapters.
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


        helper.setText(R.id.item_opinion_list_name, item.getUserName());
        // Null or empty content shows the placeholder "无" instead of a blank line. The creation
        // time is set unconditionally, so the time view is never hidden.
        helper.setText(R.id.item_opinion_list_content, TextUtils.isEmpty(item.getContent()) ? "无" : item.getContent());
        helper.setText(R.id.item_opinion_list_time, item.getCreateTime());

    }
}
