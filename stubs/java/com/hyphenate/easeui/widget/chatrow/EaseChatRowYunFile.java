/* Stand-in for EaseUI's custom chat row (not served): a shared file card. */
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;

public class EaseChatRowYunFile extends EaseChatRow {

    public EaseChatRowYunFile(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected String cardLine() {
        return "[文件] " + attribute("type") + " " + attribute("size");
    }
}
