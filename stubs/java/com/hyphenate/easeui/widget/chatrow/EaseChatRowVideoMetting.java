/* Stand-in for EaseUI's custom chat row (not served): a shared video meeting card. */
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;

public class EaseChatRowVideoMetting extends EaseChatRow {

    public EaseChatRowVideoMetting(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected String cardLine() {
        return "[视频会议] " + attribute("startTime") + " - " + attribute("endTime") + " (" + attribute("num") + ")";
    }
}
