/* Stand-in for EaseUI's custom chat row (not served): a shared news or web page card. */
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;

public class EaseChatRowNews extends EaseChatRow {

    public EaseChatRowNews(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected String cardLine() {
        return message.getBooleanAttribute("msg_h5_share_type", false) ? "[网页] " + attribute("content") : "[资讯]";
    }
}
