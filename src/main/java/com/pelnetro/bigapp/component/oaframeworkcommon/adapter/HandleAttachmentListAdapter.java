/*
 * Shows document attachments with an icon chosen by the numeric file status code, and opens them
 * by file extension when a row is tapped. Images go to the image preview screen, PDFs go to the
 * PDF viewer, and any other type only shows a toast. The icon and the tap action are decided by
 * different fields, so a row can show one kind of icon and open in another way.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnetro.bigapp.component.oaframeworkcommon.R;
import com.pelnetro.bigapp.component.oaframeworkcommon.activity.DocumentMaterialPDFActivity;
import com.pelnetro.bigapp.component.oaframeworkcommon.activity.OAImagePreviewActivity;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.Attachment;
import com.pelnetro.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 文书附件适配器
 * 判断不同类型文件，显示不同的文件类型图标；
 * 点击时按类型打开图片预览或PDF浏览
 */
public class HandleAttachmentListAdapter extends BaseQuickAdapter<Attachment, BaseViewHolder> {

    public HandleAttachmentListAdapter(int layoutResId, @Nullable List<Attachment> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final Attachment item) {
        ImageView attachmentImageView = (ImageView) helper.getView(R.id.item_attachment_icon);
        // Codes 1, 2, 3 and 6 pick the word, pdf, excel and ppt icons; every other code, such as
        // 4, gets the default icon.
        if (item.getFileStatusCode()==1){
            attachmentImageView.setImageResource(R.drawable.rs_file_icon_word);
        }else if (item.getFileStatusCode()==2){
            attachmentImageView.setImageResource(R.drawable.rs_file_icon_pdf);
        }else if (item.getFileStatusCode()==3){
            attachmentImageView.setImageResource(R.drawable.rs_file_icon_excel);
        }else if (item.getFileStatusCode()==6){
            attachmentImageView.setImageResource(R.drawable.rs_file_icon_ppt);
        }else {
            attachmentImageView.setImageResource(R.drawable.rs_file_icon_default);
        }
        TextView attachmentTextView = (TextView) helper.getView(R.id.item_attachment_text);
        attachmentTextView.setText(item.getFileName());
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extension match ignores case, so JPG and jpg both open the preview.
                if ("png".equalsIgnoreCase(item.getFileType()) || "jpg".equalsIgnoreCase(item.getFileType()) ||
                        "gif".equalsIgnoreCase(item.getFileType()) || "jpeg".equalsIgnoreCase(item.getFileType())
                        ||"bmp".equalsIgnoreCase(item.getFileType())){
                    // The preview gets a one-item list and start index 0, so it shows only this
                    // attachment.
                    List<String> stringList = new ArrayList<>();
                    stringList.add(item.getFilePath());
                    // mContext is cast to Activity, so the adapter must be created with an
                    // activity context.
                    OAImagePreviewActivity.startAction((Activity) mContext,0,stringList);
                }else if ("pdf".equalsIgnoreCase(item.getFileType())){
                    // An empty size is passed as 0; a non-empty size must be a decimal number for
                    // Long.parseLong.
                    DocumentMaterialPDFActivity.startAction((Activity)mContext,item.getFileName(),item.getFilePath(),
                                TextUtils.isEmpty(item.getFileSize())?0: Long.parseLong(item.getFileSize()));
                }else {
                    ToastUtils.show(mContext,"暂不能查看该附件");
                }
            }
        });
    }
}
