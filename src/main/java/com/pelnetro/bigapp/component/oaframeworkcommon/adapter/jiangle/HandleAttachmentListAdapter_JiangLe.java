/*
 * Binds Attachment items to rows with a type icon and file name, and makes each row open its file
 * on tap. The icon follows the numeric status code, while the tap action follows the file type
 * string. Image types open the image preview and pdf opens the PDF viewer, both with a download
 * URL built from the service URL and the item's path; any other type only shows a toast. Both
 * screens are started from mContext cast to Activity, so the adapter must be created with an
 * Activity context.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.adapter.jiangle;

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
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class HandleAttachmentListAdapter_JiangLe extends BaseQuickAdapter<Attachment, BaseViewHolder> {

    public HandleAttachmentListAdapter_JiangLe(int layoutResId, @Nullable List<Attachment> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final Attachment item) {
        ImageView iconImageView = (ImageView) helper.getView(R.id.item_attachment_icon);
        if (item.getFileStatusCode() == 1) {//word
            iconImageView.setImageResource(R.drawable.rs_file_icon_word);
        } else if (item.getFileStatusCode() == 2) {//pdf
            iconImageView.setImageResource(R.drawable.rs_file_icon_pdf);
        } else if (item.getFileStatusCode() == 3) {//excel
            iconImageView.setImageResource(R.drawable.rs_file_icon_excel);
        } else if (item.getFileStatusCode() == 6) {//ppt
            iconImageView.setImageResource(R.drawable.rs_file_icon_ppt);
        } else {//其他
            iconImageView.setImageResource(R.drawable.rs_file_icon_default);
        }
        TextView textView = (TextView) helper.getView(R.id.item_attachment_text);
        textView.setText(item.getFileName());
        // The listener is set again on each bind, replacing the one left by the row's previous
        // item, so a recycled row opens the current file.
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getFilePath is appended after the ? unchanged, so it must already be in
                // query-string form.
                String fileUrl = CommonConfig.getServiceUrl() + "/tongplatform/business/government-enterprise/affairs/v1/third-attchment/download?" + item.getFilePath();
                // Matching ignores case, so PNG or Jpeg also count; a null file type matches
                // nothing and reaches the toast. The preview gets a one-item list and starts at
                // index 0.
                if ("png".equalsIgnoreCase(item.getFileType())
                        || "jpg".equalsIgnoreCase(item.getFileType())
                        || "gif".equalsIgnoreCase(item.getFileType())
                        || "jpeg".equalsIgnoreCase(item.getFileType())
                        || "bmp".equalsIgnoreCase(item.getFileType())) {
                    List<String> list = new ArrayList<>();
                    list.add(fileUrl);
                    OAImagePreviewActivity.startAction(((Activity)mContext), 0, list);
                } else if ("pdf".equalsIgnoreCase(item.getFileType())) {
                    // An empty size is sent as 0, and a non-empty one goes through Long.parseLong,
                    // so it must hold only digits.
                    DocumentMaterialPDFActivity.startAction(((Activity)mContext), item.getFileName(), fileUrl, TextUtils.isEmpty(item.getFileSize())?0:Long.parseLong(item.getFileSize()));
                } else {
                    ToastUtils.show(mContext,"暂不能查看该附件");
                }
            }
        });
    }

}
