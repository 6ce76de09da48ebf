/*
 * Opens cloud-file chat messages in a matching viewer. onCreateChatRow supplies
 * EaseChatRowYunFile, and onBubbleClick takes the message text as the title plus the type and url
 * attributes, then dispatches on type to a PDF viewer, a video player or a single-image preview.
 * An empty URL, an unmatched type or an exception each end in a toast instead of a viewer.
 */
package com.hyphenate.easeui.widget.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowYunFile;
import com.pelnetro.common.activity.DocumentMaterialPDFActivity;
import com.pelnetro.common.bigimage.ImagePreviewActivity;
import com.pelnetro.common.detail.video.VideoPreActivity;
import com.pelnetro.common.utils.ToastUtils;

import java.util.ArrayList;

public class EaseChatYunFilePresenter extends EaseChatRowPresenter {

    @Override
    protected EaseChatRow onCreateChatRow(Context cxt, EMMessage message, int position, BaseAdapter adapter) {
        return new EaseChatRowYunFile(cxt, message, position, adapter);
    }

    @Override
    public void onBubbleClick(EMMessage message) {
        try {
            String content = ((EMTextMessageBody) message.getBody()).getMessage();
            String type = message.getStringAttribute("type");
            String fileUrl = message.getStringAttribute("url");
            // Checked before the type, so a missing URL shows the cannot-open toast even for a
            // supported type.
            if (TextUtils.isEmpty(fileUrl)) {
                ToastUtils.show(getContext(), "无法打开的文件");
                return;
            }
            // Types are matched case-sensitively; for example "PDF" falls through to the
            // unsupported-type toast.
            if (type.equals("pdf")) {
                DocumentMaterialPDFActivity.startAction(getContext(), content, fileUrl);
            } else if (type.equals("video")) {
                VideoPreActivity.startAction(getContext(), content, fileUrl, "");
            } else if (type.equals("voice")) {
                // Voice files reuse the video player with the same empty final argument.
                VideoPreActivity.startAction(getContext(), content, fileUrl, "");
            } else if (type.equals("image")) {
                ArrayList<String> paths = new ArrayList<>();
                paths.add(fileUrl);
                // A one-element list with start index 0 previews just this image.
                ImagePreviewActivity.startAction(getContext(), 0, paths);
            } else {
                ToastUtils.show(getContext(), "不支持在线打开的文件类型");
            }
        } catch (Exception e) {
            // Failures here, such as a non-text body, are printed and shown as a toast.
            e.printStackTrace();
            ToastUtils.show(getContext(), "无法打开的文件");
        }
    }

}
