/*
 * Opens a video meeting detail screen when a meeting chat bubble is tapped: onCreateChatRow
 * supplies the EaseChatRowVideoMetting view, and onBubbleClick reads the mettingId attribute and
 * invokes the AC router with it. Any exception on the way is posted to BugReporter.
 */
package com.hyphenate.easeui.widget.presenter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.appcan.router.ACRouter;
import com.appcan.router.RouterCallback;
import com.appcan.router.uri.ACUri;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowVideoMetting;
import com.pelnetro.common.exception.BugReporter;

public class EaseChatVideoMettingPresenter extends EaseChatRowPresenter {

    @Override
    protected EaseChatRow onCreateChatRow(Context cxt, EMMessage message, int position, BaseAdapter adapter) {
        return new EaseChatRowVideoMetting(cxt, message, position, adapter);
    }

    @Override
    public void onBubbleClick(EMMessage message) {
        try {
            ((EMTextMessageBody) message.getBody()).getMessage();
            String mettingId = message.getStringAttribute("mettingId");
            String s = "ACComponentItemXYLink://method/startMeetingDetail?id=" + mettingId;
            // The empty callback drops the Boolean result, so a failed route is not reported from
            // here.
            ACRouter.getACRouter().getmClient().invoke(getContext(), new ACUri(s), new RouterCallback<Boolean>() {
                @Override
                public void callback(RouterCallback.Result<Boolean> result) {
                }
            });

        } catch (Exception e) {
            BugReporter.getInstance().postException(e);
        }
    }

}
