/*
 * Binds one comment in the opinion column list: an avatar, the author's name, the comment text, an
 * optional proxy-registrant line and the creation time. The avatar logic matches the edit-log
 * detail rows: a photo when a path exists, otherwise a text avatar.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.adapter.jiangle;

import android.support.annotation.LayoutRes;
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

/**
 * <p>意见栏评论列表数据加载适配器<p>
 */
public class HandleOpinionListAdapter_JiangLe_Reception extends BaseQuickAdapter<Opinion, BaseViewHolder> {

    public HandleOpinionListAdapter_JiangLe_Reception(@LayoutRes int layoutResId, @Nullable List<Opinion> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Opinion item) {
        String photoPath = item.getPhotoPath();
        CircleImageView imageView = helper.getView(R.id.item_opinion_list_image);
        TextView nameImage = helper.getView(R.id.item_opinion_list_name_image);
        String userName = item.getUserName();
        if (TextUtils.isEmpty(photoPath)) {
            // Visibility is set both ways in each branch since recycled rows keep the state of
            // whatever item they showed last.
            imageView.setVisibility(View.GONE);
            nameImage.setVisibility(View.VISIBLE);
            // The text avatar uses the icon name, else the user name's first character (e.g. "Ab"
            // shows "A"), and is hidden when both are empty.
            if (!TextUtils.isEmpty(item.getIconName())) {
                nameImage.setText(item.getIconName());
            } else if (!TextUtils.isEmpty(userName)) {
                nameImage.setText(userName.substring(0, 1));
            } else {
                nameImage.setVisibility(View.GONE);
            }
            // Gender 2 selects the female background; 1 and every other value use the default.
            if (item.getGender() == 1) {
                nameImage.setBackground(mContext.getResources().getDrawable(R.drawable.rs_shape_avatar_bg));
            } else if (item.getGender() == 2) {
                nameImage.setBackground(mContext.getResources().getDrawable(R.drawable.rs_shape_avatar_bg_female));
            } else {
                nameImage.setBackground(mContext.getResources().getDrawable(R.drawable.rs_shape_avatar_bg));
            }
        } else {
            imageView.setVisibility(View.VISIBLE);
            nameImage.setVisibility(View.GONE);
            UniversalImageLoaderUtils.displayImage(item.getPhotoPath(), imageView, R.drawable.img_default_1_1);
        }

        helper.setText(R.id.item_opinion_list_name, item.getUserName());
        helper.setText(R.id.item_opinion_list_content, item.getContent());
        // The proxy line appears only when a representative name exists and is then prefixed with
        // its label, so a name "Ab" shows "代登人：Ab"; otherwise it is hidden so a reused row drops
        // an earlier value.
        if (TextUtils.isEmpty(item.getRepresentName())) {
            helper.getView(R.id.item_opinion_list_representer).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.item_opinion_list_representer).setVisibility(View.VISIBLE);
            helper.setText(R.id.item_opinion_list_representer, "代登人：" + item.getRepresentName());
        }
        helper.setText(R.id.item_opinion_list_time, item.getCreateTime());
    }
}
