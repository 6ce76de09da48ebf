/*
 * Binds the signer list for a distributed document: avatar, name, and either a signed state with
 * receipt time or, for entries flagged for urging, a collection button. The button forwards the
 * row's item to a CollectionClickCallback registered by the host through
 * setCollectionClickCallback; with no callback set, taps do nothing.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.adapter.jiangle;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnetro.bigapp.component.oaframeworkcommon.R;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.ReceiptRecordDTO;
import com.pelnetro.common.utils.UniversalImageLoaderUtils;

import java.util.List;

/**
 * <p>签收人列表适配器<p>
 */
public class SignAdapter_JiangLe extends BaseQuickAdapter<ReceiptRecordDTO, BaseViewHolder> {

    /**
     * Receives the item whose collection button was tapped.
     */
    public interface CollectionClickCallback {
        void collectionClick(ReceiptRecordDTO dto);
    }

    CollectionClickCallback collectionClickCallback;

    public void setCollectionClickCallback(CollectionClickCallback collectionClickCallback) {
        this.collectionClickCallback = collectionClickCallback;
    }

    public SignAdapter_JiangLe(@Nullable List<ReceiptRecordDTO> data) {
        super(R.layout.item_distribute_state, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final ReceiptRecordDTO item) {
        ImageView photoIv = helper.getView(R.id.photo_iv);
        TextView photoTv = helper.getView(R.id.photo_tv);
        ImageView stateIv = helper.getView(R.id.state_iv);
        TextView nameTv = helper.getView(R.id.name_tv);
        TextView accessTv = helper.getView(R.id.access_tv);
        Button collection_btn = helper.getView(R.id.collection_btn);
        //如果头像为空就用文字显示
        if (TextUtils.isEmpty(item.getPhotoPath())) {
            // Both views are toggled in each branch because rows are recycled; the text avatar
            // shows the icon name as given, and gender 2 picks the female background.
            photoTv.setVisibility(View.VISIBLE);
            photoIv.setVisibility(View.GONE);
            photoTv.setText(item.getIconName());
            if (item.getGender() == 1) {
                photoTv.setBackground(mContext.getResources().getDrawable(R.drawable.rs_shape_avatar_bg));
            } else if (item.getGender() == 2) {
                photoTv.setBackground(mContext.getResources().getDrawable(R.drawable.rs_shape_avatar_bg_female));
            } else {
                photoTv.setBackground(mContext.getResources().getDrawable(R.drawable.rs_shape_avatar_bg));
            }
        } else {
            photoTv.setVisibility(View.GONE);
            photoIv.setVisibility(View.VISIBLE);
            UniversalImageLoaderUtils.displayImage(item.getPhotoPath(), photoIv, R.drawable.img_default_photo);
        }
        nameTv.setText(item.getUserName());
        // The signed state depends only on receipt time: any non-empty value shows the signed tag,
        // while empty or null shows the not-signed tag.
        if (!TextUtils.isEmpty(item.getReceiptTime())) {
            stateIv.setBackgroundResource(R.drawable.rs_img_tag_signed);
        } else {
            stateIv.setBackgroundResource(R.drawable.rs_img_tag_not_signed);
        }
        // Urge-flagged rows hide the tag and time and show the button instead; the tag chosen
        // above is still set but not visible.
        if(item.isDoUrge()){
            stateIv.setVisibility(View.GONE);
            accessTv.setVisibility(View.GONE);
            collection_btn.setVisibility(View.VISIBLE);
            collection_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback is read at click time, so one set after binding still takes
                    // effect.
                    if(collectionClickCallback != null){
                        collectionClickCallback.collectionClick(item);
                    }
                }
            });
        } else {
            stateIv.setVisibility(View.VISIBLE);
            accessTv.setVisibility(View.VISIBLE);
            collection_btn.setVisibility(View.GONE);
            // The time text is cleared when there is no receipt time, so a recycled row never
            // shows another signer's time; e.g. "10:30" shows as "接收时间：10:30".
            accessTv.setText(TextUtils.isEmpty(item.getReceiptTime()) ? "" : "接收时间：" + item.getReceiptTime());
        }
    }
}
