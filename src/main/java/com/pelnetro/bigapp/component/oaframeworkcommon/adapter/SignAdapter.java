/*
 * Shows one row per receipt record: an avatar, the user's name, and either a receipt time with a
 * state icon or, for records flagged doUrge, a button that reports the record to a registered
 * callback. The avatar is a loaded photo when a photo path exists, and otherwise a text badge with
 * a gender-based background.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.adapter;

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

public class SignAdapter extends BaseQuickAdapter<ReceiptRecordDTO, BaseViewHolder> {

    public void setCollectionClickCallback(CollectionClickCallback collectionClickCallback) {
        this.collectionClickCallback = collectionClickCallback;
    }

    /**
     * Nullable; with no callback set, the button click does nothing.
     */
    CollectionClickCallback collectionClickCallback;

    public SignAdapter(@Nullable List<ReceiptRecordDTO> data) {
        super(R.layout.item_distribute_state, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, ReceiptRecordDTO item) {
        ImageView photoIv = holder.getView(R.id.photo_iv);
        TextView photoTv = holder.getView(R.id.photo_tv);
        ImageView stateIv = holder.getView(R.id.state_iv);
        TextView nameTv = holder.getView(R.id.name_tv);
        TextView accessTv = holder.getView(R.id.access_tv);
        Button collectionBtn = holder.getView(R.id.collection_btn);
        // Both avatar views are toggled in each branch because rows are recycled and may still
        // show the other variant.
        if (TextUtils.isEmpty(item.getPhotoPath())) {
            photoTv.setVisibility(View.VISIBLE);
            photoIv.setVisibility(View.GONE);
            photoTv.setText(item.getIconName());
            // Gender 2 selects the female background; 1 and every other value, including 0, fall
            // back to the default background.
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
            // img_default_photo is passed to the image loader as its default image resource.
            UniversalImageLoaderUtils.displayImage(item.getPhotoPath(), photoIv, R.drawable.img_default_photo);
        }
        nameTv.setText(item.getUserName());



        // Each branch sets the visibility of all three state views, so a reused row does not keep
        // the previous record's layout.
        if (item.isDoUrge()) {
            stateIv.setVisibility(View.GONE);
            accessTv.setVisibility(View.GONE);
            collectionBtn.setVisibility(View.VISIBLE);
            collectionBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(collectionClickCallback!=null){
                        collectionClickCallback.collectionClick(item);
                    }
                }
            });
        } else {
            stateIv.setVisibility(View.VISIBLE);
            accessTv.setVisibility(View.VISIBLE);
            collectionBtn.setVisibility(View.GONE);
            // An empty or null receipt time writes an empty string rather than leaving stale text
            // from a recycled row; otherwise the time is shown after the 接收时间 label.
            accessTv.setText(TextUtils.isEmpty(item.getReceiptTime()) ? "" : "接收时间：" + item.getReceiptTime());
        }
    }



    public interface CollectionClickCallback {

        void collectionClick(ReceiptRecordDTO receiptRecord);
    }
}
