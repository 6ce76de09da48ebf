/*
 * Binds one modification log entry into a row of the edit-record detail list: an avatar, the
 * modifier's name, an old-versus-new value block and the modification time. convert first chooses
 * between a loaded photo and a text avatar, then fills the text fields. Its data is one inner list
 * handed over by HandleEditRecordListAdapter_JiangLe, which builds one of these adapters for each
 * field row.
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
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.ModifyLogDTO;
import com.pelnetro.common.utils.UniversalImageLoaderUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * <p>修改记录详情列表数据加载适配器<p>
 */
public class HandleEditRecordDetailListAdapter_JiangLe extends BaseQuickAdapter<ModifyLogDTO, BaseViewHolder> {

    public HandleEditRecordDetailListAdapter_JiangLe(@LayoutRes int layoutResId, @Nullable List<ModifyLogDTO> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ModifyLogDTO item) {
        String userPhoto = item.getUserPhoto();
        CircleImageView imageView = helper.getView(R.id.item_edit_record_detail_jiangle_image);
        TextView nameImage = helper.getView(R.id.item_edit_record_detail_jiangle_name_image);
        String modifyUserName = item.getModifyUserName();
        //如果头像为空就用文字显示
        if (TextUtils.isEmpty(userPhoto)) {
            // Both views get their visibility set in each branch because recycled rows may still
            // carry the other state from an earlier item.
            imageView.setVisibility(View.GONE);
            nameImage.setVisibility(View.VISIBLE);
            // The text avatar falls back in order: the server-given icon name, then the first
            // character of the modifier's name, and the text view is hidden when both are empty;
            // e.g. an empty icon name and the name "Ab" show "A".
            if (!TextUtils.isEmpty(item.getIconName())) {
                nameImage.setText(item.getIconName());
            } else if (!TextUtils.isEmpty(modifyUserName)) {
                nameImage.setText(modifyUserName.substring(0, 1));
            } else {
                nameImage.setVisibility(View.GONE);
            }
            // Gender 2 selects the female background; 1 and any other value share the default one.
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
            UniversalImageLoaderUtils.displayImage(userPhoto, imageView, R.drawable.img_default_1_1);
        }
        helper.setText(R.id.item_edit_record_detail_jiangle_name, modifyUserName);
        // The content reads as two lines, and an empty original value shows as a dash, so an empty
        // original value and a modified value "B" give "原值：-" then "改为：B".
        StringBuilder primeVal = new StringBuilder("原值：");
        if (!TextUtils.isEmpty(item.getPrimeval()))
            primeVal.append(item.getPrimeval());
        else
            primeVal.append("-");
        primeVal.append("\n");
        primeVal.append("改为：");
        primeVal.append(item.getModifiedValue());
        helper.setText(R.id.item_edit_record_detail_jiangle_content,primeVal.toString());
        helper.setText(R.id.item_edit_record_detail_jiangle_time, item.getModifyTime());
    }
}
