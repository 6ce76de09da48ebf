/*
 * Binds each ServiceListDTO to one grid cell: its name, its icon, an image corner badge and a text
 * count badge. The item's remind style type decides which badge shows. Type 4 shows its content as
 * text and hides the image badge. The 更多 entry (getMore() == 1) gets a local icon instead of a
 * remote one.
 */
package com.pelnetro.bigapp.component.accomponentitemcommonservice.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnetro.bigapp.component.accomponentitemcommonservice.R;
import com.pelnetro.common.service.RemindStyleTypeEnum;
import com.pelnetro.common.service.ServiceListDTO;
import com.pelnetro.common.utils.StringUtil;
import com.pelnetro.common.utils.UniversalImageLoaderUtils;

/**
 * 常用服务适配器
 */
public class CommonServiceAdapter extends BaseQuickAdapter<ServiceListDTO, BaseViewHolder> {

    public CommonServiceAdapter() {
        super(R.layout.item_common_service, null);
    }


    @Override
    protected void convert(BaseViewHolder helper, final ServiceListDTO item) {
        if (item == null) {
            return;
        }
        helper.getView(R.id.content);
        TextView namtextView = helper.getView(R.id.tvName);
        ImageView icon = helper.getView(R.id.imgIcon);
        ImageView newImg = helper.getView(R.id.img_new_tag);

        // NONE and TIPS hide the image badge. CORNER_SIGN shows it and loads the badge picture,
        // with icon_new_tag as the fallback. A code that getTypeByCode does not map leaves the
        // visibility the recycled view already had.
        if (newImg != null) {
            RemindStyleTypeEnum remindStyleTypeEnum = RemindStyleTypeEnum.getTypeByCode(item.getRemindStyleType());
            if (remindStyleTypeEnum != null) {
                switch (remindStyleTypeEnum) {
                    case NONE:
                    case TIPS:
                        newImg.setVisibility(View.GONE);
                        break;
                    case CORNER_SIGN:
                        newImg.setVisibility(View.VISIBLE);
                        String url = item.getRemindStylePicUrl();
                        if (!StringUtil.isEmpty(url)) {
                            UniversalImageLoaderUtils.displayImage(url, newImg, R.drawable.icon_new_tag);
                        }
                        break;
                }
            }

        }
        TextView new_tag_text = helper.getView(R.id.text_new_tag);
        // Type 4 overrides the image badge; a content of "0" hides the text, so a zero count shows
        // no badge at all.
        if (item.getRemindStyleType() == 4) {
            if ("0".equals(item.getRemindStyleContent())) {
                new_tag_text.setVisibility(View.GONE);
            } else {
                new_tag_text.setVisibility(View.VISIBLE);
            }
            newImg.setVisibility(View.GONE);
            new_tag_text.setText(item.getRemindStyleContent());
        } else {
            new_tag_text.setVisibility(View.GONE);
        }


        if (item.getMore() == 1) {
            UniversalImageLoaderUtils.displayLoaclImage(icon, R.drawable.icon_category_more);
        } else {
            // The default icon is set only while the view has no tag, which is its first bind.
            // Later binds keep the previous picture until the new URL loads. The tag holds the
            // formatted URL requested at size 80.
            if (icon.getTag() == null) {
                UniversalImageLoaderUtils.displayLoaclImage(icon, R.drawable.icon_my_custom_default);
            }
            String getUrl = UniversalImageLoaderUtils.getFormatUrl(item.getIconUrl(), 80);
            icon.setTag(getUrl);
            UniversalImageLoaderUtils.displayImage(getUrl, icon, R.drawable.icon_my_custom_default);

        }
        namtextView.setText(item.getName());
    }


}
