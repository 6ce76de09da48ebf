/*
 * Binds evaluation entries into rows with an avatar, user name, content and evaluation time. An
 * empty photo path switches the avatar to text, whose background follows gender. Rows are
 * recycled, so each visibility branch sets both states.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnetro.bigapp.component.oaframeworkcommon.R;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.EvaluateListDTO;
import com.pelnetro.common.utils.UniversalImageLoaderUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class HandleEvaluateListAdapter extends BaseQuickAdapter<EvaluateListDTO, BaseViewHolder> {

    public HandleEvaluateListAdapter(int layoutResId, @Nullable List<EvaluateListDTO> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, EvaluateListDTO item) {
        String path = item.getPhotoPath();
        CircleImageView iv = helper.getView(R.id.item_opinion_list_image);
        TextView textView = helper.getView(R.id.item_opinion_list_name_image);

        String userName = item.getUserName();
        // When the photo path is null or empty, the circular image is hidden and the icon name is
        // shown as text. The icon name is used as is, with no fallback to the user's name.
        if (TextUtils.isEmpty(path)) {
            iv.setVisibility(View.GONE);
            textView.setVisibility(View.VISIBLE);
        textView.setText(item.getIconName());

            // Gender 2 uses the female background, while 1 and every other value use the default
            // one.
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

        helper.setText(R.id.item_opinion_list_content, item.getContent());
        TextView tvTime = helper.getView(R.id.item_opinion_list_time);
        // The time view is hidden when there is no evaluation time. It is made visible again
        // otherwise, because a recycled row may have hidden it.
        if (TextUtils.isEmpty(item.getEvaluateTime())) {
            tvTime.setVisibility(View.GONE);
        } else {
            tvTime.setVisibility(View.VISIBLE);
            tvTime.setText(item.getEvaluateTime());
        }

    }
}
