/*
 * Binds each Feedback record into one row of a receipt/feedback list. The row shows a photo avatar
 * or a name badge, the content text, and a nested list of attachments. The receipt and view
 * buttons are driven by isShowButton and the read status. Tapping receipt sends a GET request. On
 * success a dialog appears, and confirming it sets the read status to "1" and rebinds the row, so
 * the row switches from the receipt button to the view button. Tapping view opens
 * FeedBackDetailActivity with the record id.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.adapter.qzunityoa;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.oaframeworkcommon.OAInnochinaServiceConfig;
import com.pelnetro.bigapp.component.oaframeworkcommon.R;
import com.pelnetro.bigapp.component.oaframeworkcommon.activity.FeedBackDetailActivity;
import com.pelnetro.bigapp.component.oaframeworkcommon.adapter.HandleAttachmentListAdapter;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.Feedback;
import com.pelnetro.common.custom.CustomDialog;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.pulllistview.SimpleDividerDecoration;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.utils.UniversalImageLoaderUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * @desc:处理反馈记录信息适配器
 */
public class HandleFeedbackListAdapter_ReceiveSend_QZUnityOA extends BaseQuickAdapter<Feedback, BaseViewHolder> {

    public HandleFeedbackListAdapter_ReceiveSend_QZUnityOA(int layoutResId, @Nullable List<Feedback> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder holder, final Feedback item) {
        //头像地址
        String image = item.getPhotoPath();
        //头像
        CircleImageView circleImageView = holder.getView(R.id.item_opinion_list_image);
        //姓名头像
        TextView nameImageView = holder.getView(R.id.item_opinion_list_name_image);
        Button receiptButton = holder.getView(R.id.receipt_button);
        Button checkButton = holder.getView(R.id.check_button);
        String name = item.getUserName();
        //显示或隐藏回执、查看按钮
        if (item.isShowButton()) {
            // The literal is compared first, so a null read status cannot throw. Only "0" counts
            // as not yet receipted; null or any other value shows the view button instead.
            if ("0".equals(item.getReadStatus())) {
                receiptButton.setVisibility(View.VISIBLE);
                checkButton.setVisibility(View.GONE);
            } else {
                receiptButton.setVisibility(View.GONE);
                checkButton.setVisibility(View.VISIBLE);
            }
        } else {
            receiptButton.setVisibility(View.GONE);
            checkButton.setVisibility(View.GONE);
        }
        //回执
        receiptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The record id is appended straight onto the FLOW_RECEIPT URL, so the constant
                // must end where the id belongs. For example, id 42 is sent to FLOW_RECEIPT +
                // "42".
                AppHttpUtils.getJson(mContext, OAInnochinaServiceConfig.FLOW_RECEIPT + item.getId(), new AppHttpResultHandler<Object>() {
                    @Override
                    public void onSuccess(Object data, JsonObject response) {
                        super.onSuccess(data, response);
                        new CustomDialog.Builder(mContext)
                                .setTitle("回执成功")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // The item is only updated in memory, and nothing is
                                        // reloaded from the server. notifyItemChanged runs convert
                                        // again for this row. isShowButton is still true and the
                                        // status is no longer "0", so the receipt button hides and
                                        // the view button appears.
                                        item.setReadStatus("1");
                                        notifyItemChanged(holder.getLayoutPosition());
                                    }
                                }).create().show();

                    }

                    @Override
                    public boolean onFail(JsonObject errorResponse) {
                        // Business failures and system failures show the same toast. Both still
                        // hand off to the base handler, whose return value is passed back.
                        ToastUtils.show(mContext, "回执失败");
                        return super.onFail(errorResponse);
                    }

                    @Override
                    public boolean onSysFail(JsonObject errorResponse) {
                        ToastUtils.show(mContext, "回执失败");
                        return super.onSysFail(errorResponse);
                    }
                },"");
            }
        });
        checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, FeedBackDetailActivity.class);
                // The detail screen receives only the record id, under the key "keyData".
                intent.putExtra("keyData",item.getId());
                mContext.startActivity(intent);
            }
        });
        //如果图片为空显示为姓名，否则显示图片
        if (TextUtils.isEmpty(image)) {
            circleImageView.setVisibility(View.GONE);
            nameImageView.setVisibility(View.VISIBLE);
            nameImageView.setText(item.getIconName());
            // Only gender 2 gets the female badge background. Gender 1, and any other value such
            // as 0 or unknown, falls through to the default background.
            if (item.getGender() == 1) {
                nameImageView.setBackground(mContext.getResources().getDrawable(R
                        .drawable.rs_shape_avatar_bg));
            } else if (item.getGender() == 2) {
                nameImageView.setBackground(mContext.getResources().getDrawable(R
                        .drawable.rs_shape_avatar_bg_female));
            } else {
                nameImageView.setBackground(mContext.getResources().getDrawable(R
                        .drawable.rs_shape_avatar_bg));
            }
        } else {
            circleImageView.setVisibility(View.VISIBLE);
            nameImageView.setVisibility(View.GONE);
            UniversalImageLoaderUtils.displayImage(item.getPhotoPath(), circleImageView, R
                    .drawable.img_default_1_1);
        }
        //姓名
        holder.setText(R.id.item_opinion_list_name, item.getUserName());
        //内容(已回执）
        if (!TextUtils.isEmpty(item.getReceiptUser())&&!item.isShowButton()){
            // The receipt block is appended only when a receipt user exists and the buttons are
            // hidden. For example, empty content with receipt user "A" gives "无" followed by lines
            // for 回执人：A, the receipt content and the receipt time. Only the content gets the "无"
            // fallback; the receipt fields are concatenated as they are.
            holder.setText(R.id.item_opinion_list_content, (TextUtils.isEmpty(item.getContent()) ? "无" : item.getContent())+
                    "\n回执人：" + item.getReceiptUser() + "\n回执内容：" + item.getReceiptContent() + "\n回执时间：" + item.getReceiptTimeStr());
        }else{
            holder.setText(R.id.item_opinion_list_content, TextUtils.isEmpty(item.getContent()) ? "无" : item.getContent());
        }
        //时间
        holder.setText(R.id.item_opinion_list_time, item.getCreateTime());
        //附件
        LinearLayout attachmentView = holder.getView(R.id.item_feedback_record_attachment_view); //附件view
        TextView fileTitle = holder.getView(R.id.item_feedback_record_title);  //title，附件（数量）
        // A null list and an empty list both hide the whole attachment block. A list of 3 files
        // shows the title "附件（3）".
        if(item.getFileList()==null || item.getFileList().size()==0){
            attachmentView.setVisibility(View.GONE);
        }else{
            attachmentView.setVisibility(View.VISIBLE);
            fileTitle.setText("附件（" + item.getFileList().size() + "）");
        }
        RecyclerView attachmentRecyclerView = holder.getView(R.id.item_feedback_record_attachment_recyclerview);
        // Rows are recycled, so the layout manager is set on every bind rather than only when the
        // view is created.
        attachmentRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The view's own id is used as a tag key to record that the divider was already added.
        // Without this check, every rebind of a recycled row would stack another divider
        // decoration.
        if (attachmentRecyclerView.getTag(R.id.item_feedback_record_attachment_recyclerview) == null) {
            attachmentRecyclerView.addItemDecoration(new SimpleDividerDecoration(mContext));
            attachmentRecyclerView.setTag(R.id.item_feedback_record_attachment_recyclerview, Boolean.TRUE);
        }
        // A fresh adapter is built on every bind from this item's file list. The list may be null,
        // but in that case the attachment block is already hidden.
        HandleAttachmentListAdapter attachmentAdapter = new HandleAttachmentListAdapter(R.layout.item_attachment,
                item.getFileList());
        attachmentRecyclerView.setAdapter(attachmentAdapter);

    }

}
