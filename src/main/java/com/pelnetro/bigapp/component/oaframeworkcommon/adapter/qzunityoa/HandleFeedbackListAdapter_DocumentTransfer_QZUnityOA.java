/*
 * Binds each Feedback row in a document-transfer feedback list: an avatar, name, content and time,
 * plus an action button that depends on whether the entry has been receipted. The receipt button
 * sends a GET to FLOW_RECEIPT with the entry id appended. After success and the user's
 * confirmation, the row is marked read and redrawn so that it shows the check button. The check
 * button opens FeedBackDetailActivity with the entry id under "keyData".
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.adapter.qzunityoa;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.oaframeworkcommon.OAInnochinaServiceConfig;
import com.pelnetro.bigapp.component.oaframeworkcommon.R;
import com.pelnetro.bigapp.component.oaframeworkcommon.activity.FeedBackDetailActivity;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.Feedback;
import com.pelnetro.common.custom.CustomDialog;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.utils.UniversalImageLoaderUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class HandleFeedbackListAdapter_DocumentTransfer_QZUnityOA extends BaseQuickAdapter<Feedback, BaseViewHolder> {

    public HandleFeedbackListAdapter_DocumentTransfer_QZUnityOA(int layoutId, @Nullable List<Feedback> data) {
        super(layoutId, data);
    }

    @Override
    protected void convert(final BaseViewHolder viewHolder, final Feedback item) {

        final String photoPath = item.getPhotoPath();
        CircleImageView mUserPhoto = viewHolder.getView(R.id.item_opinion_list_image);
        TextView mUserPhotoTxt = viewHolder.getView(R.id.item_opinion_list_name_image);
        Button mReceiptButton = (Button) viewHolder.getView(R.id.receipt_button);
        Button mCheckButton = (Button) viewHolder.getView(R.id.check_button);

        final String userName = item.getUserName();
        // Buttons show only when isShowButton is true. An entry with readStatus "0" gets the
        // receipt button and any other status gets the check button; without isShowButton both are
        // hidden.
        if (item.isShowButton()) {
            if ("0".equals(item.getReadStatus())) {
                mReceiptButton.setVisibility(View.VISIBLE);
                mCheckButton.setVisibility(View.GONE);
            } else {
                mReceiptButton.setVisibility(View.GONE);
                mCheckButton.setVisibility(View.VISIBLE);
            }
        } else {
            mReceiptButton.setVisibility(View.GONE);
            mCheckButton.setVisibility(View.GONE);
        }

        // Both listeners are set on every bind, even for a hidden button, and they close over the
        // item bound at this time.
        mReceiptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppHttpUtils.getJson(mContext, OAInnochinaServiceConfig.FLOW_RECEIPT + item.getId(), new AppHttpResultHandler<Object>() {
                    @Override
                    public void onSuccess(Object result, JsonObject bodyObject) {
                        super.onSuccess(result, bodyObject);
                        // The read status changes only when the dialog's confirm button is
                        // pressed, not on the network success itself. The redraw then swaps the
                        // receipt button for the check button.
                        new CustomDialog.Builder(mContext).setTitle("回执成功").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                item.setReadStatus("1");
                                // The position is read when confirm is pressed, so the row redrawn
                                // is wherever this holder sits at that moment.
                                notifyItemChanged(viewHolder.getLayoutPosition());
                            }
                        }).create().show();
                    }

                    @Override
                    public boolean onFail(JsonObject bodyObject) {
                        // Both failure paths show the same 回执失败 toast and then return the base
                        // handler's result.
                        ToastUtils.show(mContext, "回执失败");
                        return super.onFail(bodyObject);
                    }

                    @Override
                    public boolean onSysFail(JsonObject bodyObject) {
                        ToastUtils.show(mContext, "回执失败");
                        return super.onSysFail(bodyObject);
                    }
                }, "");
            }
        });
        mCheckButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(mContext, FeedBackDetailActivity.class);
                i.putExtra("keyData", item.getId());
                mContext.startActivity(i);
            }
        });
        // With no photo path a text avatar shows getIconName. Gender 2 picks the female
        // background, while 1 and any other value pick the default one.
        if(TextUtils.isEmpty(photoPath)) {
            // 无头像
            mUserPhoto.setVisibility(View.GONE);
            mUserPhotoTxt.setVisibility(View.VISIBLE);
            mUserPhotoTxt.setText(item.getIconName());
            if (item.getGender() == 1) {
                mUserPhotoTxt.setBackground(mContext.getResources().getDrawable(R.drawable.rs_shape_avatar_bg));
            } else if (item.getGender() == 2) {
                mUserPhotoTxt.setBackground(mContext.getResources().getDrawable(R.drawable.rs_shape_avatar_bg_female));
            } else {
                mUserPhotoTxt.setBackground(mContext.getResources().getDrawable(R.drawable.rs_shape_avatar_bg));
            }
        }else {
            mUserPhoto.setVisibility(View.VISIBLE);
            mUserPhotoTxt.setVisibility(View.GONE);
            UniversalImageLoaderUtils.displayImage(item.getPhotoPath(),mUserPhoto,R.drawable.img_default_1_1);
        }

        viewHolder.setText(R.id.item_opinion_list_name,item.getUserName());
        // Receipt lines are added only when a receipt user exists and the buttons are off. For
        // example, empty content with a receipt user set gives 无, then the 回执人, 回执内容 and 回执时间
        // lines.
        if(!TextUtils.isEmpty(item.getReceiptUser()) && !item.isShowButton() ){
            viewHolder.setText(R.id.item_opinion_list_content,
                    (TextUtils.isEmpty(item.getContent()) ? "无" : item.getContent())+"\n" +
                            "回执人："+item.getReceiptUser()+"\n" +
                            "回执内容："+item.getReceiptContent()+"\n" +
                            "回执时间："+item.getReceiptTimeStr());
        } else {
            viewHolder.setText(R.id.item_opinion_list_content,
                    TextUtils.isEmpty(item.getContent()) ? "无" : item.getContent());
        }

        viewHolder.setText(R.id.item_opinion_list_time,item.getCreateTime());
    }
}
