/* Stand-in for EaseUI (the Hyphenate chat SDK's UI kit, not served): one message in a chat: the sender's name, the text and
   the card's line (see the subclasses). */
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.EaseUserUtils;

public class EaseChatRow extends LinearLayout {

    protected final EMMessage message;
    protected final int position;
    protected final BaseAdapter adapter;

    public EaseChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context);
        this.message = message;
        this.position = position;
        this.adapter = adapter;
        setOrientation(VERTICAL);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        addLine(EaseUserUtils.getUserInfo(message.getFrom()).getNickname());
        addLine(message.getBody().getMessage());
        String card = cardLine();
        if (card != null) {
            addLine(card);
        }
    }

    private void addLine(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        addView(view);
    }

    /** The line under the text that tells the card's kind; none for a plain message. */
    protected String cardLine() {
        return null;
    }

    protected String attribute(String key) {
        try {
            return message.getStringAttribute(key);
        } catch (Exception e) {
            return "";
        }
    }
}
