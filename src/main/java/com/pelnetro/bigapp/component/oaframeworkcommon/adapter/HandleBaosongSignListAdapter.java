/*
 * Binds report-receipt rows that show the receiver's avatar, name, type, report time and a
 * sign-status tag. The avatar is either a loaded photo or, when there is no photo path, a text
 * badge with a gender-based background. Fields that may be empty are shown or hidden on each bind,
 * so recycled rows take on the current item's state.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnetro.bigapp.component.oaframeworkcommon.R;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.SubmitReceiptDTO;
import com.pelnetro.common.utils.UniversalImageLoaderUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * 报送签收列表适配器
 * 显示接收人头像、名称、报送时间及签收状态标签
 */
public class HandleBaosongSignListAdapter extends BaseQuickAdapter<SubmitReceiptDTO, BaseViewHolder> {
    public HandleBaosongSignListAdapter(int layoutResId, @Nullable List<SubmitReceiptDTO> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SubmitReceiptDTO item) {
        //判断设置头像是否显示
        String userPhoto = item.getPhotoPath();
        CircleImageView avatar = helper.getView(R.id.item_sign_distribute_iv);
        TextView signDistributeNameImage = helper.getView(R.id.item_sign_distribute_name_image);
       // No photo path means a text badge from getIconName; gender 2 uses the female background,
       // and 1 or any other value uses the default one.
       if (TextUtils.isEmpty(userPhoto)){
           avatar.setVisibility(View.GONE);
           signDistributeNameImage.setVisibility(View.VISIBLE);
           signDistributeNameImage.setText(item.getIconName());
           if(item.getGender() == 1){
               signDistributeNameImage.setBackground(mContext.getResources().getDrawable(R.drawable.rs_shape_avatar_bg));
           }else if (item.getGender() == 2){
               signDistributeNameImage.setBackground(mContext.getResources().getDrawable(R.drawable.rs_shape_avatar_bg_female));
           }else {
               signDistributeNameImage.setBackground(mContext.getResources().getDrawable(R.drawable.rs_shape_avatar_bg));
           }
       }else {
           avatar.setVisibility(View.VISIBLE);
           signDistributeNameImage.setVisibility(View.GONE);
           // img_default_1_1 is the placeholder passed to the loader for this photo.
           UniversalImageLoaderUtils.displayImage(item.getPhotoPath(),avatar,R.drawable.img_default_1_1);
       }

        helper.setText(R.id.item_sign_distribute_name,item.getReceiveUserName());
        helper.setText(R.id.item_sign_distribute_content_tv,item.getType());
        // The type text is always tinted with the brand color.
        helper.setTextColor(R.id.item_sign_distribute_content_tv,mContext.getResources().getColor(R.color.brandColor));
        TextView signTimeTextView = helper.getView(R.id.item_sign_distribute_time_tv);
        // An empty sign time hides the line; otherwise the line is shown with the 报送时间 label in
        // front.
        if(TextUtils.isEmpty(item.getSignTime())){
            signTimeTextView.setVisibility(View.GONE);
        }else {
            signTimeTextView.setVisibility(View.VISIBLE);
            helper.setText(R.id.item_sign_distribute_time_tv,"报送时间："+item.getSignTime());
        }
        // Codes 1 and 4 both show the signed tag, 2 shows the not-signed tag and 3 the cancelled
        // tag; any other code sets no image here.
        if (item.getStatusCode() == 1) {
            helper.setImageResource(R.id.item_sign_distribute_sign_iv, R.drawable.rs_img_tag_signed);
        } else if (item.getStatusCode() == 2){
            helper.setImageResource(R.id.item_sign_distribute_sign_iv, R.drawable.rs_img_tag_not_signed);
        } else if (item.getStatusCode() == 3) {
            helper.setImageResource(R.id.item_sign_distribute_sign_iv, R.drawable.rs_img_tag_cancel);
        } else if (item.getStatusCode() == 4) {
            helper.setImageResource(R.id.item_sign_distribute_sign_iv, R.drawable.rs_img_tag_signed);
        }
    }
}
